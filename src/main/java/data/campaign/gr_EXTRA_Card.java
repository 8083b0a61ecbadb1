/*
 * Defines a special cargo item whose tooltip text explains that it unlocks a bonus bounty and
 * states a base value. Right-clicking plays the item's sound and shows a message. It then sets the
 * sector memory flag $GR_EXTRA to true, and the item is removed because
 * shouldRemoveOnRightClickAction returns true.
 */
package data.campaign;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CargoTransferHandlerAPI;
import com.fs.starfarer.api.campaign.impl.items.BaseSpecialItemPlugin;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;

public class gr_EXTRA_Card extends BaseSpecialItemPlugin {

    protected CampaignFleetAPI player_fleet;

    @Override
    public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, CargoTransferHandlerAPI transferHandler, Object stackSource) {
        float pad = 10f;
        float padS = 2f;
        tooltip.addTitle(getName());
        String design = getDesignType();
        if (design != null) {
            Misc.addDesignTypePara(tooltip, design, pad);
        }
        // The description paragraph is added only when the spec has text, so an empty spec adds no
        // padded blank line.
        if (!spec.getDesc().isEmpty()) {
            tooltip.addPara(spec.getDesc(), Misc.getTextColor(), pad);
        }
        tooltip.addPara(" %s ", pad, Color.red, "温馨提示：");
        tooltip.addPara("这是一个舰船彩蛋拓展道具，", padS, Color.ORANGE);
        tooltip.addPara("用来解锁含有 %s 与 %s 的彩蛋赏金；", padS, Color.ORANGE, "[毕宿参旗-级 (原昴宿-级)]", "[毕宿五-级]");
        tooltip.addPara("彩蛋舰船是不被计入正常流程，仅供喜爱他们的玩家收集的旧型号舰船；", padS, Color.white);
        tooltip.addPara("由于外形设计上与 毕宿-级 十分相似，故不需要更多同类舰船的玩家可以自行出售本道具来获取星币，", Color.white, pad);
        tooltip.addPara("右键使用后，可以在信息面板(E)的赏金告示牌处找到该赏金。", Color.white, padS);

        // The value shown is a fixed string and is not read from the item spec, so a price change
        // must be edited here too.
        tooltip.addPara("基础价值：每单位 %s 星币.", padS, Color.ORANGE, "100,000");

    }

    @Override
    public float getTooltipWidth() {
        return super.getTooltipWidth();
    }

    @Override
    public boolean isTooltipExpandable() {
        return false;
    }

    @Override
    public boolean hasRightClickAction() {
        return true;
    }

    @Override
    public boolean shouldRemoveOnRightClickAction() {
        return true;
    }

    @Override
    public void performRightClickAction() {
        player_fleet = Global.getSector().getPlayerFleet();
        Global.getSoundPlayer().playUISound(getSpec().getSoundId(), 1f, 1f);
        Global.getSector().getCampaignUI().getMessageDisplay().addMessage("彩蛋赏金已启用。");
        // The flag lives in sector memory, and using a second card only sets the same value again.
        Global.getSector().getMemoryWithoutUpdate().set("$GR_EXTRA", true);
    }
}
