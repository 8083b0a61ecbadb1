// Stand-in for the host game's InputEventAPI: an input event handed to combat plugins (opaque here).
package com.fs.starfarer.api.input;

public class InputEventAPI {
}
