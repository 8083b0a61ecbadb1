/*
 * Hull mod with no effects that only sets its listing sort order and category index.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;

public class gr_HyadesSwapperTarget extends BaseHullMod {
    @Override
    public int getDisplaySortOrder() {
        return 2000;
    }
    @Override
    public int getDisplayCategoryIndex() {
        return 3;
    }
}
