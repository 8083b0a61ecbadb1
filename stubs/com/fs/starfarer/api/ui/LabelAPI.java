// Stand-in for the host game's LabelAPI: a paragraph's text and its highlight colours.
package com.fs.starfarer.api.ui;

import java.awt.Color;

public class LabelAPI {
    private final String text;
    private Color[] highlightColors;

    public LabelAPI(String text) { this.text = text; }

    public void setHighlightColors(Color... colors) { highlightColors = colors; }

    // Host side.
    public String getText() { return text; }
    public Color[] getHighlightColors() { return highlightColors; }
}
