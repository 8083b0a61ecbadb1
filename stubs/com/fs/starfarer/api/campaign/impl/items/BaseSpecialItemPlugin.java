// Stand-in for the host game's BaseSpecialItemPlugin: a cargo item's behaviour, backed by the spec the host gives it.
package com.fs.starfarer.api.campaign.impl.items;

import com.fs.starfarer.api.campaign.CargoTransferHandlerAPI;
import com.fs.starfarer.api.campaign.SpecialItemSpecAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

public class BaseSpecialItemPlugin {
    public static final float TOOLTIP_WIDTH = 400f;

    protected SpecialItemSpecAPI spec;

    public String getName() { return spec.getName(); }
    public String getDesignType() { return spec.getManufacturer(); }
    public SpecialItemSpecAPI getSpec() { return spec; }
    public float getTooltipWidth() { return TOOLTIP_WIDTH; }
    public boolean isTooltipExpandable() { return false; }
    public boolean hasRightClickAction() { return false; }
    public boolean shouldRemoveOnRightClickAction() { return false; }
    public void performRightClickAction() {}
    public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, CargoTransferHandlerAPI transferHandler, Object stackSource) {}

    // Host side: the spec of the stack this plugin serves.
    public void setSpec(SpecialItemSpecAPI spec) { this.spec = spec; }
}
