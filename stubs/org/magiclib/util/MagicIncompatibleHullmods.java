// Stand-in for MagicLib's MagicIncompatibleHullmods: removes a clashing hull mod from a variant and records a warning.
package org.magiclib.util;

import com.fs.starfarer.api.combat.ShipVariantAPI;

import java.util.ArrayList;
import java.util.List;

public class MagicIncompatibleHullmods {
    public static final List<String> warnings = new ArrayList<String>();

    public static void removeHullmodWithWarning(ShipVariantAPI variant, String removedMod, String causeMod) {
        variant.removeMod(removedMod);
        warnings.add(removedMod + " was removed: it is incompatible with " + causeMod);
    }
}
