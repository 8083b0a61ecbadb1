// Stand-in for the host game's interaction dialog: a plain handle passed to rule commands.
package com.fs.starfarer.api.campaign;

public class InteractionDialogAPI {
}
