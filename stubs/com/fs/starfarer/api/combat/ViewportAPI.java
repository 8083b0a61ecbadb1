// Stand-in for the host game's ViewportAPI: the view handed to render calls (opaque here).
package com.fs.starfarer.api.combat;

public class ViewportAPI {
}
