// Stand-in for LazyLib's Kotlin vector extensions: vector arithmetic.
package org.lazywizard.lazylib.ext;

import org.lwjgl.util.vector.Vector2f;

public class VectorExtensionsKt {
    public static Vector2f plus(Vector2f a, Vector2f b) {
        return new Vector2f(a.x + b.x, a.y + b.y);
    }
}
