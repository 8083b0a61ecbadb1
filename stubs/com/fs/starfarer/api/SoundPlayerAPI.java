// Stand-in for the host game's sound player: records each sound it is asked to play.
package com.fs.starfarer.api;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

public class SoundPlayerAPI {
    public final List<String> played = new ArrayList<String>();

    public void playSound(String id, float pitch, float volume, Vector2f loc, Vector2f vel) {
        played.add("sound " + id + " pitch=" + pitch + " volume=" + volume + " at=" + loc);
    }

    public void playUISound(String id, float pitch, float volume) {
        played.add("ui " + id + " pitch=" + pitch + " volume=" + volume);
    }
}
