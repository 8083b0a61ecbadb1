// Stand-in for the host game's ArmorGridAPI: armor cells laid over the ship, centred on it and turned with its facing.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

public class ArmorGridAPI {
    private final ShipAPI ship;
    public final float[][] grid;
    public final float cellSize;

    public ArmorGridAPI(ShipAPI ship, int width, int height, float cellSize, float armorPerCell) {
        this.ship = ship;
        this.cellSize = cellSize;
        grid = new float[width][height];
        for (float[] column : grid) java.util.Arrays.fill(column, armorPerCell);
    }

    public float[][] getGrid() { return grid; }

    /** World location of cell (x, y): x runs along the ship's facing, y across it. */
    public Vector2f getLocation(int x, int y) {
        float fx = (x - (grid.length - 1) / 2f) * cellSize, fy = (y - (grid[0].length - 1) / 2f) * cellSize;
        double a = Math.toRadians(ship.getFacing());
        float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
        return new Vector2f(ship.getLocation().x + fx * cos - fy * sin, ship.getLocation().y + fx * sin + fy * cos);
    }
}
