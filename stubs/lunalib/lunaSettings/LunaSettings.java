// Stand-in for LunaLib's LunaSettings: the user's stored value of a mod setting, else the default from the mod's data/config/LunaSettings.csv.
package lunalib.lunaSettings;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LunaSettings {
    private static final Map<String, String> stored = new HashMap<String, String>();
    private static final Map<String, Path> modDirs = new HashMap<String, Path>();

    public static String getString(String modId, String fieldId) {
        String key = modId + "/" + fieldId;
        if (stored.containsKey(key)) return stored.get(key);
        return readDefault(modId, fieldId);
    }

    // Host side: the value the user chose in the settings screen.
    public static void setString(String modId, String fieldId, String value) { stored.put(modId + "/" + fieldId, value); }
    public static void clearStored() { stored.clear(); }
    // Host side: where the mod's files are; the working directory unless set.
    public static void setModDirectory(String modId, Path dir) { modDirs.put(modId, dir); }

    // The defaultValue column of the row whose fieldID matches; null when the file or row is missing.
    private static String readDefault(String modId, String fieldId) {
        Path dir = modDirs.containsKey(modId) ? modDirs.get(modId) : Paths.get("");
        Path csv = dir.resolve("data/config/LunaSettings.csv");
        if (!Files.exists(csv)) return null;
        List<String> lines;
        try {
            lines = Files.readAllLines(csv, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        List<String> header = null;
        for (String line : lines) {
            if (line.startsWith("\uFEFF")) line = line.substring(1);
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            List<String> cells = split(line);
            if (header == null) {
                header = cells;
                continue;
            }
            int idCol = header.indexOf("fieldID");
            int defCol = header.indexOf("defaultValue");
            if (idCol < cells.size() && fieldId.equals(cells.get(idCol))) {
                return defCol < cells.size() ? cells.get(defCol) : null;
            }
        }
        return null;
    }

    // One CSV line; quoted cells may hold commas and doubled quotes.
    private static List<String> split(String line) {
        List<String> cells = new ArrayList<String>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    cur.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    cur.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == ',') {
                cells.add(cur.toString().trim());
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        cells.add(cur.toString().trim());
        return cells;
    }
}
