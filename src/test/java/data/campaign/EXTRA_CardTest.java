/*
 * Checks the easter-egg bounty card. Right-click must set $GR_EXTRA in sector memory, play the
 * spec's sound once and show one message. The tooltip must start with the title, design type,
 * description and notice, and end with the price line. A second tooltip, from a spec with an empty
 * description and no design type, must drop exactly those two lines.
 */
package data.campaign;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.SoundPlayerAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.SpecialItemSpecAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import host.TestHost;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class EXTRA_CardTest {
    // Right-click enables the bounty; the tooltip skips an empty description and a missing design type.
    @Test
    void cardEnablesBounty() {
        SectorAPI sector = TestHost.campaign();
        Global.setSoundPlayer(new SoundPlayerAPI());
        gr_EXTRA_Card card = new gr_EXTRA_Card();
        card.setSpec(new SpecialItemSpecAPI("Card", "Desc", "GR", "snd"));
        card.performRightClickAction();
        assertEquals(true, sector.getMemoryWithoutUpdate().get("$GR_EXTRA"));
        // The sound player records each sound as "ui <id> pitch=… volume=…", so one entry means
        // the spec's sound played once.
        assertEquals(Arrays.asList("ui snd pitch=1.0 volume=1.0"), Global.getSoundPlayer().played);
        assertEquals(Arrays.asList("彩蛋赏金已启用。"), sector.getCampaignUI().getMessageDisplay().messages);

        TooltipMakerAPI full = new TooltipMakerAPI();
        card.createTooltip(full, false, null, null);
        assertEquals(Arrays.asList("Card", "Design type: GR", "Desc", " 温馨提示： "), full.lines.subList(0, 4));
        assertTrue(full.lines.contains("用来解锁含有 [毕宿参旗-级 (原昴宿-级)] 与 [毕宿五-级] 的彩蛋赏金；"));
        assertEquals("基础价值：每单位 100,000 星币.", full.lines.get(full.lines.size() - 1));
        card.setSpec(new SpecialItemSpecAPI("Card", "", null, "snd"));
        TooltipMakerAPI bare = new TooltipMakerAPI();
        card.createTooltip(bare, false, null, null);
        // The bare tooltip keeps the title and then matches the full one from the notice onward.
        // For example, [Card, tip, …] lines up against [Card, Design type, Desc, tip, …].
        assertEquals(full.lines.subList(3, full.lines.size()), bare.lines.subList(1, bare.lines.size()));
        assertEquals(full.lines.size() - 2, bare.lines.size());
    }
}
