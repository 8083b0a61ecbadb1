// Stand-in for the host game's BaseModPlugin: the hooks the host calls on a mod's plugin; they do nothing by default.
package com.fs.starfarer.api;

public class BaseModPlugin {
    public void onApplicationLoad() {}
    public void onGameLoad(boolean newGame) {}
    public void onNewGameAfterTimePass() {}
    public void onDevModeF8Reload() {}
}
