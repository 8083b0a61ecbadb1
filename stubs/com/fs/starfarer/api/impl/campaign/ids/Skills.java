// Stand-in for the host game's skill ids.
package com.fs.starfarer.api.impl.campaign.ids;

public class Skills {
    public static final String HELMSMANSHIP = "helmsmanship";
    public static final String FIELD_MODULATION = "field_modulation";
    public static final String ORDNANCE_EXPERT = "ordnance_expert";
    public static final String SYSTEMS_EXPERTISE = "systems_expertise";
    public static final String GUNNERY_IMPLANTS = "gunnery_implants";
    public static final String ENERGY_WEAPON_MASTERY = "energy_weapon_mastery";
}
