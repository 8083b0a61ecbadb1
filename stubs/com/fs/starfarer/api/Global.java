// Stand-in for the host game's Global: static access to what the host installed (sector, settings, engine, state).
package com.fs.starfarer.api;

import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;

import org.apache.log4j.Logger;

public class Global {
    private static SectorAPI sector;
    private static SettingsAPI settings;
    private static CombatEngineAPI combatEngine;
    private static GameState currentState;
    private static FactoryAPI factory = new FactoryAPI();
    private static SoundPlayerAPI soundPlayer = new SoundPlayerAPI();

    public static SectorAPI getSector() { return sector; }
    public static SettingsAPI getSettings() { return settings; }
    public static CombatEngineAPI getCombatEngine() { return combatEngine; }
    public static GameState getCurrentState() { return currentState; }
    public static FactoryAPI getFactory() { return factory; }
    public static SoundPlayerAPI getSoundPlayer() { return soundPlayer; }
    public static Logger getLogger(Class<?> c) { return Logger.getLogger(c); }

    // Host side: install what a run plays with.
    public static void setSector(SectorAPI s) { sector = s; }
    public static void setSettings(SettingsAPI s) { settings = s; }
    public static void setCombatEngine(CombatEngineAPI e) { combatEngine = e; }
    public static void setCurrentState(GameState s) { currentState = s; }
    public static void setSoundPlayer(SoundPlayerAPI p) { soundPlayer = p; }
}
