/*
 * Keeps player bans in bans.yml and mirrors them in a map keyed by lowercased name, so lookups
 * ignore case. The constructor reads the file once. Each change to the map is followed by a full
 * rewrite of the file through save. When get finds a ban that has expired, it removes the ban and
 * saves at once.
 */
package xyz.dalnodor.fluen.data;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class BanManager {

    private final File file;
    private YamlConfiguration data;
    /**
     * Insertion-ordered, so save writes bans back in the order they were loaded or added.
     */
    private final Map<String, BanEntry> cache = new LinkedHashMap<>();

    public BanManager(JavaPlugin plugin) {
        this.file = new File(plugin.getDataFolder(), "bans.yml");
        load();
    }

    private void load() {
        if (!file.exists()) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException ignored) {}
        }
        data = YamlConfiguration.loadConfiguration(file);
        cache.clear();
        for (String key : data.getKeys(false)) {
            String reason = data.getString(key + ".reason", "");
            // A missing expiry reads as -1, so an entry without one loads as permanent.
            long expiresAt = data.getLong(key + ".expires-at", -1);
            cache.put(key.toLowerCase(), new BanEntry(key, reason, expiresAt));
        }
    }

    private void save() {
        // Every top-level key is cleared first, so bans removed from the cache also disappear from
        // the file; entries are then written under the name's original case.
        for (String key : data.getKeys(false)) {
            data.set(key, null);
        }
        for (BanEntry entry : cache.values()) {
            data.set(entry.name() + ".reason", entry.reason());
            data.set(entry.name() + ".expires-at", entry.expiresAt());
        }
        try {
            data.save(file);
        } catch (IOException ignored) {}
    }

    public BanEntry get(String name) {
        BanEntry entry = cache.get(name.toLowerCase());
        if (entry != null && entry.isExpired()) {
            cache.remove(name.toLowerCase());
            save();
            return null;
        }
        return entry;
    }

    public boolean isBanned(String name) {
        return get(name) != null;
    }

    public void ban(String name, String reason, long expiresAt) {
        cache.put(name.toLowerCase(), new BanEntry(name, reason, expiresAt));
        save();
    }

    public boolean unban(String name) {
        boolean removed = cache.remove(name.toLowerCase()) != null;
        if (removed) save();
        return removed;
    }
}
