// Stand-in for the Bukkit server API: a plug-in's config.yml, read with snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private Map<String, Object> values = new HashMap<String, Object>();

    /** Reads the file; a missing, empty or unreadable one gives no values. */
    public FileConfiguration(File file) {
        try (Reader reader = new FileReader(file)) {
            Map<String, Object> read = new Yaml().load(reader);
            if (read != null)
                values = read;
        } catch (IOException e) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + file, e);
        }
    }

    public boolean getBoolean(String path, boolean def) {
        Object v = values.get(path);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    /**
     * Only an Integer counts here and paths are plain top-level keys, whereas Bukkit converts any
     * Number and follows dotted paths into sections.
     */
    public int getInt(String path, int def) {
        Object v = values.get(path);
        return v instanceof Integer ? (Integer) v : def;
    }

    public String getString(String path) {
        Object v = values.get(path);
        return v == null ? null : v.toString();
    }
}
