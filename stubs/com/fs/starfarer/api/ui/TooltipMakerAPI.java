// Stand-in for the host game's TooltipMakerAPI: keeps the text it is given (%s filled in) and records titles, headings, images and tables.
package com.fs.starfarer.api.ui;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class TooltipMakerAPI {
    // Every piece of text in the order it appears: titles, headings, paragraphs, table rows.
    public final List<String> lines = new ArrayList<String>();
    public final List<String> titles = new ArrayList<String>();
    public final List<String> headings = new ArrayList<String>();
    public final List<String> images = new ArrayList<String>();
    public final List<List<String>> tables = new ArrayList<List<String>>();

    private TooltipMakerAPI pendingImage;
    private String pendingImagePath;
    private List<String> pendingTable;

    public String getText() { return String.join("\n", lines); }

    public void addTitle(String title) {
        titles.add(title);
        lines.add(title);
    }

    public LabelAPI addPara(String text, float pad) { return add(text); }
    public LabelAPI addPara(String text, Color color, float pad) { return add(text); }
    public LabelAPI addPara(String format, float pad, Color hl, String... highlights) { return add(fill(format, highlights)); }

    public void addSectionHeading(String text, Alignment align, float pad) {
        headings.add(text);
        lines.add(text);
    }

    public void addSectionHeading(String text, Color textColor, Color bgColor, Alignment align, float pad) {
        addSectionHeading(text, align, pad);
    }

    // Starts an image block: text goes into the returned tooltip until addImageWithText places it here.
    public TooltipMakerAPI beginImageWithText(String spriteName, float imageHeight) {
        pendingImage = new TooltipMakerAPI();
        pendingImagePath = spriteName;
        return pendingImage;
    }

    public void addImageWithText(float pad) {
        images.add(pendingImagePath);
        lines.addAll(pendingImage.lines);
        pendingImage = null;
        pendingImagePath = null;
    }

    // Columns come as name, width pairs; the header row keeps the names.
    public void beginTable(Color base, Color dark, Color bright, float itemHeight, Object... columns) {
        pendingTable = new ArrayList<String>();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < columns.length; i += 2) names.add(String.valueOf(columns[i]));
        pendingTable.add(String.join(" | ", names));
    }

    // Cells are strings, each optionally preceded by the colour it is drawn in.
    public void addRow(Object... data) {
        List<String> cells = new ArrayList<String>();
        for (Object o : data) {
            if (!(o instanceof Color)) cells.add(String.valueOf(o));
        }
        pendingTable.add(String.join(" | ", cells));
    }

    public void addTable(String emptyText, int andMore, float pad) {
        if (pendingTable.size() == 1) pendingTable.add(emptyText);
        tables.add(pendingTable);
        lines.addAll(pendingTable);
        pendingTable = null;
    }

    private LabelAPI add(String text) {
        lines.add(text);
        return new LabelAPI(text);
    }

    // Replaces each %s in turn with the next highlight.
    private static String fill(String format, String[] highlights) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        for (String h : highlights) {
            int at = format.indexOf("%s", from);
            if (at < 0) break;
            sb.append(format, from, at).append(h);
            from = at + 2;
        }
        return sb.append(format.substring(from)).toString();
    }
}
