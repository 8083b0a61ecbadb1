/*
 * Builds the extended tooltip for a hull mod and does nothing else, since this class sets no stats
 * and no combat behaviour. The single override adds two headed text sections and then four icon
 * blocks. Each icon block pairs a tactical-system icon with one band of a progress percentage and
 * the bonuses and penalties listed for that band. Every block follows the same begin-then-commit
 * sequence on the tooltip.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;

public class gr_GhostRunner extends BaseHullMod {



	@Override
	public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
		
		// With no ship instance, none of the sections below are added and the tooltip keeps only
		// what it already holds.
		if (ship == null) return;

		// Both section headings use the same purple text on a dark background, and the last float
		// is the padding above the heading.
		tooltip.addSectionHeading("超域同步", new Color(121,65,218,255), new Color(45,33,52,255), Alignment.MID, 8f);	
		tooltip.addPara("-\u9b3c\u5bbf-\u7ea7 \u53ef\u901a\u8fc7\u81ea\u7136\u589e\u957f\u4e0e\u5185\u7f6e\u6b66\u5668\u83b7\u53d6 %s ;",10f, Misc.getHighlightColor(),"超域同步进度");		
		// setHighlightColors assigns one colour to each %s in order, so the three substituted
		// values show in neutral, positive and negative colours; this overrides the single colour
		// passed to addPara.
		tooltip.addPara("-\u5f53\u8d85\u57df\u540c\u6b65\u8fdb\u5ea6 %s \u65f6\uff0c\u4f1a %s \uff0c\u53cd\u4e4b\u5219 %s ;",2f,Misc.getHighlightColor(),"低于33%","快速增长","缓慢下降").setHighlightColors(Misc.getHighlightColor(),Misc.getPositiveHighlightColor(),Misc.getNegativeHighlightColor());
     
		
		
		tooltip.addSectionHeading("\u6218\u672f\u7cfb\u7edf", new Color(121,65,218,255), new Color(45,33,52,255), Alignment.MID, 10f);
		tooltip.addPara("-\u9b3c\u5bbf-\u7ea7 \u53ef\u901a\u8fc7\u6218\u672f\u7cfb\u7edf\u6f5c\u5165\u6216\u79bb\u5f00\u8d85\u57df\u865a\u7a7a\uff0c\u6682\u505c\u8d85\u57df\u540c\u6b65\u8fdb\u5ea6\u7684\u589e\u957f\u6216\u4e0b\u964d\uff0c\u5e76\u5728\u79bb\u5f00\u65f6\u6839\u636e \u8d85\u57df\u540c\u6b65\u8fdb\u5ea6 \u83b7\u53d6\u6301\u7eed 4 \u79d2\u7684 %s ;",10f, Misc.getHighlightColor(),"\u7279\u6b8a\u589e\u76ca");	
		tooltip.addPara("-\u589e\u76ca\u751f\u6548\u671f\u95f4\uff0c\u8d85\u57df\u540c\u6b65\u8fdb\u5ea6\u4f1a %s ;",2f,Misc.getNegativeHighlightColor(),"加速衰减");
		
		//机动喷口		
		TooltipMakerAPI tip1 = tooltip.beginImageWithText("graphics/icons/hullsys/maneuvering_jets.png", 32f);		
		// beginImageWithText returns a nested tooltip placed beside a 32-pixel icon. Its
		// paragraphs appear only once addImageWithText commits the block, and each begin is
		// committed before the next one starts.
		tip1.addPara("\u5f53\u8d85\u57df\u540c\u6b65\u8fdb\u5ea6 %s \u65f6\uff0c\u6218\u672f\u7cfb\u7edf\u7ed3\u675f\u5c06\u4f7f\u9b3c\u5bbf\u83b7\u5f97 %s \uff0c\u5728\u63a5\u4e0b\u6765\u7684 4 \u79d2\u5185:",5f, Misc.getHighlightColor(),"<= 33%","姿态:机动");		
		tip1.addPara("-\u6700\u5927\u822a\u901f\u4e0e\u673a\u52a8\u6027\u63d0\u9ad8 %s ;",2f,Misc.getPositiveHighlightColor(),"25%");		
		tip1.addPara("-\u6b62\u66b4 \u4f24\u5bb3\u964d\u4f4e %s ;",2f,Misc.getNegativeHighlightColor(),"30%");		
		tooltip.addImageWithText(10f);
		//堡垒护盾
		TooltipMakerAPI tip2 = tooltip.beginImageWithText("graphics/icons/hullsys/fortress_shield.png", 32f);		
		// Across the four blocks the bands are <= 33%, above 33% up to 66%, above 66% up to 99%,
		// and exactly 100%, so no two bands overlap.
		tip2.addPara("\u5f53 %s \u8d85\u57df\u540c\u6b65\u8fdb\u5ea6 %s \u65f6\uff0c\u6218\u672f\u7cfb\u7edf\u7ed3\u675f\u5c06\u4f7f\u9b3c\u5bbf\u83b7\u5f97 %s \uff0c\u5728\u63a5\u4e0b\u6765\u7684 4 \u79d2\u5185:",5f, Misc.getHighlightColor(),"33% <", "<= 66%", "姿态:毁灭");		
		tip2.addPara("-\u6b62\u66b4 \u4f24\u5bb3\u63d0\u9ad8 %s ;",2f,Misc.getPositiveHighlightColor(),"50%");		
		tip2.addPara("-\u8230\u8239\u53d7\u5230\u7684\u4f24\u5bb3\u63d0\u9ad8 %s ;",2f,Misc.getNegativeHighlightColor(),"15%");		
		tooltip.addImageWithText(10f);
		//高能焦点
		TooltipMakerAPI tip3 = tooltip.beginImageWithText("graphics/icons/hullsys/high_energy_focus.png", 32f);		
		tip3.addPara("\u5f53 %s \u8d85\u57df\u540c\u6b65\u8fdb\u5ea6 %s \u65f6\uff0c\u6218\u672f\u7cfb\u7edf\u7ed3\u675f\u5c06\u4f7f\u9b3c\u5bbf\u83b7\u5f97 %s \uff0c\u5728\u63a5\u4e0b\u6765\u7684 4 \u79d2\u5185:",5f, Misc.getHighlightColor(),"66% <", "<= 99%", "姿态:超载");		
		tip3.addPara("-\u5e45\u80fd\u8017\u6563 \u63d0\u9ad8 %s ;",2f,Misc.getPositiveHighlightColor(),"100%");		
		tip3.addPara("-\u6700\u5927\u822a\u901f\u964d\u4f4e %s ;",2f,Misc.getNegativeHighlightColor(),"30%");		
		tooltip.addImageWithText(10f);
		//虚体壳质
		TooltipMakerAPI tip4 = tooltip.beginImageWithText("graphics/icons/hullsys/temporal_shell.png", 32f);		
		tip4.addPara("\u5f53\u8d85\u57df\u540c\u6b65\u8fdb\u5ea6 %s \u65f6\uff0c\u6218\u672f\u7cfb\u7edf\u7ed3\u675f\u5c06\u4f7f\u9b3c\u5bbf\u83b7\u5f97 %s \uff0c\u5728\u63a5\u4e0b\u6765\u7684 4 \u79d2\u5185:",5f, Misc.getHighlightColor(),"= 100%","超域强化");	
		tip4.addPara("-\u5f3a\u5316\u5e76\u8fdb\u5165 %s \uff0c\u83b7\u5f97\u524d\u4e00\u6b21\u59ff\u6001\u589e/\u51cf\u76ca\u91cf %s \u7684\u589e/\u51cf\u76ca;",2f,Misc.getHighlightColor(),"前一次进入的姿态","2倍");		
		// This overload takes the colour before the padding and has no %s, so the whole line is
		// drawn in gray as a footnote.
		tip4.addPara("-\u82e5\u4e4b\u524d\u672a\u8fdb\u5165\u4efb\u4f55\u59ff\u6001\uff0c\u5219\u9ed8\u8ba4\u5f3a\u5316\u5e76\u8fdb\u5165 \u673a\u52a8\u59ff\u6001",Misc.getGrayColor(),2f);		
		tooltip.addImageWithText(10f);
		
	}
	
}
