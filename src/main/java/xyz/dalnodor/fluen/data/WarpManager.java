/*
 * Stores named warps in warps.yml and keeps them in a map keyed by lowercased name, so names match
 * regardless of case. The constructor loads the file, and set and delete change the map and then
 * rewrite the whole file. Warps are stored by world name and are turned back into a Location only
 * when needed; this returns null, and teleport does nothing, if that world is not loaded.
 */
package xyz.dalnodor.fluen.data;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class WarpManager {

    private final File file;
    private YamlConfiguration data;
    private final Map<String, Warp> cache = new LinkedHashMap<>();

    public WarpManager(JavaPlugin plugin) {
        this.file = new File(plugin.getDataFolder(), "warps.yml");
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
        for (String name : data.getKeys(false)) {
            ConfigurationSection sec = data.getConfigurationSection(name);
            // Top-level keys that hold plain values rather than sections are skipped.
            if (sec == null) continue;
            // Names are lowercased on load as well, so file keys differing only in case collapse
            // into one warp, and the one read later wins.
            cache.put(name.toLowerCase(), new Warp(
                    name.toLowerCase(),
                    sec.getString("world", "world"),
                    sec.getDouble("x"),
                    sec.getDouble("y"),
                    sec.getDouble("z"),
                    (float) sec.getDouble("yaw"),
                    (float) sec.getDouble("pitch")
            ));
        }
    }

    private void save() {
        // Clearing every key before writing drops warps that were deleted from the map.
        for (String key : data.getKeys(false)) {
            data.set(key, null);
        }
        for (Warp warp : cache.values()) {
            String key = warp.name();
            data.set(key + ".world", warp.world());
            data.set(key + ".x", warp.x());
            data.set(key + ".y", warp.y());
            data.set(key + ".z", warp.z());
            data.set(key + ".yaw", warp.yaw());
            data.set(key + ".pitch", warp.pitch());
        }
        try {
            data.save(file);
        } catch (IOException ignored) {}
    }

    /**
     * Returns the live cache, so changes made by callers affect the warps in memory but reach the
     * file only on the next set or delete.
     */
    public Map<String, Warp> warps() {
        return cache;
    }

    public Warp get(String name) {
        return cache.get(name.toLowerCase());
    }

    /**
     * Overwrites any warp with the same name, and always returns true.
     */
    public boolean set(String name, Location loc) {
        cache.put(name.toLowerCase(), new Warp(
                name.toLowerCase(),
                loc.getWorld().getName(),
                loc.getX(), loc.getY(), loc.getZ(),
                loc.getYaw(), loc.getPitch()
        ));
        save();
        return true;
    }

    public boolean delete(String name) {
        boolean removed = cache.remove(name.toLowerCase()) != null;
        if (removed) save();
        return removed;
    }

    public Location toLocation(Warp warp) {
        World world = Bukkit.getWorld(warp.world());
        // Null when the warp's world is not loaded.
        if (world == null) return null;
        return new Location(world, warp.x(), warp.y(), warp.z(), warp.yaw(), warp.pitch());
    }

    public void teleport(Player player, Warp warp) {
        Location loc = toLocation(warp);
        if (loc != null) player.teleport(loc);
    }
}
