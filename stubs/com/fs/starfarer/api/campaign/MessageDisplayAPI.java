// Stand-in for the host game's campaign message display: records the messages shown.
package com.fs.starfarer.api.campaign;

import java.util.ArrayList;
import java.util.List;

public class MessageDisplayAPI {
    public final List<String> messages = new ArrayList<String>();

    public void addMessage(String text) { messages.add(text); }
}
