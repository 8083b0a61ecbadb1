/*
 * Hullmod with no stat effects; it overrides only its display sort order and display category
 * index.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;

public class gr_DestinySwapperTarget extends BaseHullMod {

    public int getDisplaySortOrder() {
        return 2000;
    }


    public int getDisplayCategoryIndex() {
        return 3;
    }

}
