/*
 * Hullmod with no effects of its own; it only sets display sort order and category index.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;

public class gr_AldebaranSwapperTarget extends BaseHullMod{

    public int getDisplaySortOrder() {
        return 2000;
    }
    public int getDisplayCategoryIndex() {
        return 3;
    }
}
