// Stand-in for LazyLib's SimpleEntity: a bare combat entity at a point, used as an arc end.
package org.lazywizard.lazylib.combat.entities;

import com.fs.starfarer.api.combat.CombatEntityAPI;

import org.lwjgl.util.vector.Vector2f;

public class SimpleEntity extends CombatEntityAPI {
    public SimpleEntity(Vector2f location) {
        getLocation().set(location);
    }
}
