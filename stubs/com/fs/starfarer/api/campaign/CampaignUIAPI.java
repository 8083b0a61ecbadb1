// Stand-in for the host game's campaign UI: only its message display.
package com.fs.starfarer.api.campaign;

public class CampaignUIAPI {
    private final MessageDisplayAPI messageDisplay = new MessageDisplayAPI();

    public MessageDisplayAPI getMessageDisplay() { return messageDisplay; }
}
