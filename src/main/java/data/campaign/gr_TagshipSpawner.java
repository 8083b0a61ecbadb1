/*
 * Places three unique derelict prototype ships in the campaign sector, each in a randomly chosen
 * system whose star is a black hole, and gives one of them a nearby cache holding an officer item.
 * Each public spawn method runs the same loop: draw a candidate system from
 * getRandomSystemWithBlacklist, ask BaseThemeGenerator for locations near its star, and stop at
 * the first one picked. addDerelict then creates the wreck on that location's orbit and attaches a
 * ship-recovery special and a defender override. Each call keeps its own draw counts and
 * blacklist, so state from one spawn never carries into another.
 */
package data.campaign;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.OrbitAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.SpecialItemData;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.impl.campaign.DerelictShipEntityPlugin;
import com.fs.starfarer.api.impl.campaign.ids.Factions;
import com.fs.starfarer.api.impl.campaign.ids.Tags;
import com.fs.starfarer.api.impl.campaign.procgen.DefenderDataOverride;
import com.fs.starfarer.api.impl.campaign.procgen.StarSystemGenerator;
import com.fs.starfarer.api.impl.campaign.procgen.themes.BaseThemeGenerator;
import com.fs.starfarer.api.impl.campaign.procgen.themes.SalvageSpecialAssigner;
import com.fs.starfarer.api.impl.campaign.rulecmd.salvage.special.BaseSalvageSpecial;
import com.fs.starfarer.api.impl.campaign.rulecmd.salvage.special.ShipRecoverySpecial;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.lazywizard.lazylib.MathUtils;

import util.zouyx_Math;

public class gr_TagshipSpawner {
    /**
     * The systems we cannot spawn in.
     */
    public final static Set<String> BLACKLISTED_SYSTEMS = new HashSet<>();
    /**
     * System tags that exclude a system in getRandomSystemWithBlacklist; a system carrying any one
     * of them is never picked.
     */
    public final static Set<String> BLACKLISTED_SYSTEM_TAGS = new HashSet<>();
    static {
        BLACKLISTED_SYSTEM_TAGS.add(Tags.THEME_HIDDEN);
        BLACKLISTED_SYSTEM_TAGS.add(Tags.THEME_CORE);
        BLACKLISTED_SYSTEM_TAGS.add("system_already_used_for_story");
    }
    /**
     * Location-type weighting handed to BaseThemeGenerator.getLocations; with a single entry, the
     * 999 has no other type to outweigh.
     */
    private static final LinkedHashMap<BaseThemeGenerator.LocationType, Float> WEIGHTS = new LinkedHashMap<>();
    static {
        // spawn points are picked only near the star
        WEIGHTS.put(BaseThemeGenerator.LocationType.NEAR_STAR, 999f);
    }
    protected InteractionDialogAPI dialog;
    /**
     * Passed as the distance argument to getLocations by all three spawners.
     */
    static final float MIN_DIST_FROM_HOSTILE=200;
    /**
     * Cap on how often one system may be drawn in a single spawn call; after its 100th draw its id
     * joins the local blacklist, so a system that never yields a location stalls the loop for at
     * most 100 passes.
     */
    static final int MAX_DRAWS_PER_SYSTEM=100;
    /**
     * Spawns the wreck from the "gr_Pleiades_Standard" variant with omega defenders, plus a
     * salvage cache 10 units away that yields the "gr_Pleiades_officerCache" item's officer.
     * Returns with nothing spawned if no eligible system remains.
     */
    public static void spawnPleiades(SectorAPI sector) {
        BaseThemeGenerator.EntityLocation placeToSpawn = null;
        StarSystemAPI system = null;
        WeightedRandomPicker<BaseThemeGenerator.EntityLocation> validPoints;

        // Each pass draws a system and retries until one yields a location near its star. A system
        // drawn MAX_DRAWS_PER_SYSTEM times without one is not drawn again; a null system (none
        // left) ends the spawn with nothing placed.
        Set<String> blacklist = new HashSet<>(BLACKLISTED_SYSTEMS);
        Map<String, Integer> draws = new HashMap<>();
        while (placeToSpawn == null) {
            system = getRandomSystemWithBlacklist(blacklist, BLACKLISTED_SYSTEM_TAGS, sector);
            if (system == null) {
                return;
            }
            // An unseeded Random each pass, so the chosen location is not tied to the sector seed.
            validPoints = BaseThemeGenerator.getLocations(new Random(), system, MIN_DIST_FROM_HOSTILE, WEIGHTS);
            // pick() on an empty picker returns null, which sends the loop round for another draw.
            placeToSpawn = validPoints.pick();
            // merge returns the updated count, so the test is true exactly once, on the draw that
            // reaches the cap; the blacklist is local and leaves BLACKLISTED_SYSTEMS unchanged.
            if (draws.merge(system.getId(), 1, Integer::sum) == MAX_DRAWS_PER_SYSTEM) blacklist.add(system.getId());
        }
        // A wrecked ship with a fixed name and faction; nameAlwaysKnown lets that name show before
        // the wreck is salvaged.
        ShipRecoverySpecial.PerShipData shipData = new ShipRecoverySpecial.PerShipData(Global.getSettings().getVariant("gr_Pleiades_Standard"), ShipRecoverySpecial.ShipCondition.WRECKED,"雪国扳机", "tritachyon", 0f);
        shipData.nameAlwaysKnown = true;

        // Unlike the other two spawners, this override also sets minDefenderSize to 4.
        final DefenderDataOverride defenders = new DefenderDataOverride("omega", 1f, 60f, 60f, 4);
        defenders.minDefenderSize = 4;
        final SectorEntityToken gr_Pleiades = addDerelict(system, shipData, placeToSpawn.orbit, true,defenders);
        gr_Pleiades.setDiscoverable(true);
        gr_Pleiades.setName("漂浮中的原型舰船");
        // Halves the wreck's detected range; each spawner uses its own source id, so the modifier
        // can be removed per wreck.
        gr_Pleiades.getDetectedRangeMod().modifyMult("gr_PleiadesSpawner", 0.5f);
        // The cache is set once at a point 10 units from the wreck at a random angle; the officer
        // item reaches the player through its extra salvage, added below.
        SectorEntityToken officerCache = BaseThemeGenerator.addSalvageEntity(system, "gr_Pleiades_officerCache", Factions.NEUTRAL);
        officerCache.getLocation().set(MathUtils.getPointOnCircumference(gr_Pleiades.getLocation(), 10f, zouyx_Math.RANDOM.nextFloat() * 360f));

        CargoAPI cargo = Global.getFactory().createCargo(true);
        cargo.addSpecial(new SpecialItemData("gr_officer_Pleiades", null), 1f);
        BaseSalvageSpecial.addExtraSalvage(officerCache, cargo);
    }
    /**
     * Same draw loop as spawnPleiades, but only the wreck is placed, with remnant defenders and no
     * officer cache.
     */
    public static void spawnHyades_Outframe(SectorAPI sector) {
        BaseThemeGenerator.EntityLocation placeToSpawn = null;
        StarSystemAPI system = null;
        WeightedRandomPicker<BaseThemeGenerator.EntityLocation> validPoints;

        Set<String> blacklist = new HashSet<>(BLACKLISTED_SYSTEMS);
        Map<String, Integer> draws = new HashMap<>();
        while (placeToSpawn == null) {
            system = getRandomSystemWithBlacklist(blacklist, BLACKLISTED_SYSTEM_TAGS, sector);
            if (system == null) {
                return;
            }
            validPoints = BaseThemeGenerator.getLocations(new Random(), system, MIN_DIST_FROM_HOSTILE, WEIGHTS);
            placeToSpawn = validPoints.pick();
            if (draws.merge(system.getId(), 1, Integer::sum) == MAX_DRAWS_PER_SYSTEM) blacklist.add(system.getId());
        }
        ShipRecoverySpecial.PerShipData shipData = new ShipRecoverySpecial.PerShipData(Global.getSettings().getVariant("gr_Hyades_Outframe_Standard"), ShipRecoverySpecial.ShipCondition.WRECKED,"映月", "tritachyon", 0f);
        shipData.nameAlwaysKnown = true;

        final DefenderDataOverride defenders = new DefenderDataOverride("remnant", 1f, 150f, 160f);
        final SectorEntityToken gr_Hyades_Outframe = addDerelict(system, shipData, placeToSpawn.orbit, true,defenders);
        gr_Hyades_Outframe.setDiscoverable(true);
        gr_Hyades_Outframe.setName("漂浮中的原型舰船");
        gr_Hyades_Outframe.getDetectedRangeMod().modifyMult("gr_Hyades_OutframeSpawner", 0.5f);
    }
    /**
     * Same as spawnHyades_Outframe except for the variant and ship name.
     */
    public static void spawnAldebaran(SectorAPI sector) {
        BaseThemeGenerator.EntityLocation placeToSpawn = null;
        StarSystemAPI system = null;
        WeightedRandomPicker<BaseThemeGenerator.EntityLocation> validPoints;

        Set<String> blacklist = new HashSet<>(BLACKLISTED_SYSTEMS);
        Map<String, Integer> draws = new HashMap<>();
        while (placeToSpawn == null) {
            system = getRandomSystemWithBlacklist(blacklist, BLACKLISTED_SYSTEM_TAGS, sector);
            if (system == null) {
                return;
            }
            validPoints = BaseThemeGenerator.getLocations(new Random(), system, MIN_DIST_FROM_HOSTILE, WEIGHTS);
            placeToSpawn = validPoints.pick();
            if (draws.merge(system.getId(), 1, Integer::sum) == MAX_DRAWS_PER_SYSTEM) blacklist.add(system.getId());
        }
        ShipRecoverySpecial.PerShipData shipData = new ShipRecoverySpecial.PerShipData(Global.getSettings().getVariant("gr_Aldebaran_Standard"), ShipRecoverySpecial.ShipCondition.WRECKED,"孤星", "tritachyon", 0f);
        shipData.nameAlwaysKnown = true;

        final DefenderDataOverride defenders = new DefenderDataOverride("remnant", 1f, 150f, 160f);
        final SectorEntityToken gr_Aldebaran = addDerelict(system, shipData, placeToSpawn.orbit, true,defenders);
        gr_Aldebaran.setDiscoverable(true);
        gr_Aldebaran.setName("漂浮中的原型舰船");
        gr_Aldebaran.getDetectedRangeMod().modifyMult("gr_AldebaranSpawner", 0.5f);
    }
    /**
     * Builds the list of systems not in either blacklist and not openly populated whose star is a
     * black hole, then returns one at random, or null when none qualify. The callers read null as
     * "give up".
     */
    private static StarSystemAPI getRandomSystemWithBlacklist (Set<String> blacklist, Set<String> tagBlacklist, SectorAPI sector){
        List<StarSystemAPI> validSystems = new ArrayList<>();
        for (StarSystemAPI system : sector.getStarSystems()) {
            if (blacklist.contains(system.getId())) {
                continue;
            }
            if (Misc.isOpenlyPopulated(system)) {
                continue;
            }
            boolean excluded = false;
            for (String tag : tagBlacklist) {
                if (system.hasTag(tag)) {
                    excluded = true;
                    break;
                }
            }//不在黑名单系统
            // A system with no star object is skipped when its type is single, far binary or far
            // trinary.
            if (system.getStar() == null && ((system.getType().equals(StarSystemGenerator.StarSystemType.SINGLE)) || (system.getType().equals(StarSystemGenerator.StarSystemType.BINARY_FAR)) || (system.getType().equals(StarSystemGenerator.StarSystemType.TRINARY_2FAR)))) {
                continue;
            }
            if (excluded) {
                continue;
            }

            // Only a system whose star is a black hole is accepted; every other surviving system
            // is dropped here.
            if((system.getStar()!=null)&&system.getStar().isBlackHole()) {
                validSystems.add(system);
            }
        }
        if (validSystems.isEmpty()) {
            return null;
        }
        // The integer form of getRandomNumberInRange includes both ends, so with three candidates
        // the index is 0, 1 or 2.
        int rand = MathUtils.getRandomNumberInRange(0, validSystems.size() - 1);
        return validSystems.get(rand);
    }
    /**
     * Creates a neutral "wreck" salvage entity carrying the given ship data on the given orbit.
     * When recoverable, it attaches a ship-recovery special, and when defenders is non-null, a
     * defender override. All three callers pass true and a non-null override.
     */
    private static SectorEntityToken addDerelict(StarSystemAPI system, ShipRecoverySpecial.PerShipData ship, OrbitAPI orbit, boolean recoverable,DefenderDataOverride defenders) {
        DerelictShipEntityPlugin.DerelictShipData params = new DerelictShipEntityPlugin.DerelictShipData(ship, false);
        SectorEntityToken wreck = BaseThemeGenerator.addSalvageEntity(system,  "wreck", Factions.NEUTRAL, params);
        wreck.setDiscoverable(true);
        wreck.setOrbit(orbit);
        if (recoverable) {
            // The creator is built with null and zero arguments; createSpecial then derives the
            // recovery special from the wreck it is given.
            SalvageSpecialAssigner.ShipRecoverySpecialCreator creator = new SalvageSpecialAssigner.ShipRecoverySpecialCreator(
                    null,
                    0, 0, false, null, null
            );
            Misc.setSalvageSpecial(wreck, creator.createSpecial(wreck, null));
        }
        if (defenders != null) {
            Misc.setDefenderOverride(wreck, defenders);
        }
        return wreck;
    }
}
