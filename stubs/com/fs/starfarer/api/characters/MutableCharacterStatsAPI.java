// Stand-in for the host game's character stats: level, skill levels and the officer-number stat.
package com.fs.starfarer.api.characters;

import com.fs.starfarer.api.combat.MutableStat;

import java.util.LinkedHashMap;
import java.util.Map;

public class MutableCharacterStatsAPI {
    private int level;
    private final Map<String, Float> skills = new LinkedHashMap<String, Float>();
    // How many officers the character can command; the base is set by the host.
    private final MutableStat officerNumber = new MutableStat(0f);

    public void setLevel(int level) { this.level = level; }
    public void setSkillLevel(String skillId, float level) {
        if (level <= 0f) skills.remove(skillId); else skills.put(skillId, level);
    }
    public MutableStat getOfficerNumber() { return officerNumber; }

    // Host side.
    public int getLevel() { return level; }
    public float getSkillLevel(String skillId) {
        Float l = skills.get(skillId);
        return l == null ? 0f : l;
    }
    public Map<String, Float> getSkills() { return skills; }
}
