// Stand-in for the host game's special item spec: the item's name, description, manufacturer and use sound, as the host loads them.
package com.fs.starfarer.api.campaign;

public class SpecialItemSpecAPI {
    private final String name;
    private final String desc;
    private final String manufacturer;
    private final String soundId;

    public SpecialItemSpecAPI(String name, String desc, String manufacturer, String soundId) {
        this.name = name;
        this.desc = desc;
        this.manufacturer = manufacturer;
        this.soundId = soundId;
    }

    public String getName() { return name; }
    public String getDesc() { return desc; }
    public String getManufacturer() { return manufacturer; }
    public String getSoundId() { return soundId; }
}
