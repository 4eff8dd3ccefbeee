/*
 * Keeps banned IP address strings in banned-ips.yml under a single ips list, mirrored in an
 * insertion-ordered set. The file is read once at construction, and each ban or successful unban
 * rewrites the whole list. Matching is exact and case-sensitive, and these bans have no expiry.
 */
package xyz.dalnodor.fluen.data;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class IpBanManager {

    private final File file;
    private YamlConfiguration data;
    private final Set<String> cache = new LinkedHashSet<>();

    public IpBanManager(JavaPlugin plugin) {
        this.file = new File(plugin.getDataFolder(), "banned-ips.yml");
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
        // Duplicate addresses in the file collapse into one entry here.
        cache.addAll(data.getStringList("ips"));
    }

    private void save() {
        data.set("ips", new ArrayList<>(cache));
        try {
            data.save(file);
        } catch (IOException ignored) {}
    }

    public boolean isBanned(String ip) {
        return cache.contains(ip);
    }

    public void ban(String ip) {
        // Banning an address that is already banned still rewrites the file.
        cache.add(ip);
        save();
    }

    public boolean unban(String ip) {
        boolean removed = cache.remove(ip);
        if (removed) save();
        return removed;
    }
}
