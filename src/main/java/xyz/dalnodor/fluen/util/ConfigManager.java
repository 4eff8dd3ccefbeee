package xyz.dalnodor.fluen.util;

import java.io.File;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Reads config.yml, writing the default one first when the data folder has none. Each message is a
 * top-level key whose text may hold '&' colour codes and {name} placeholders.
 */
public final class ConfigManager {

    private final YamlConfiguration config;

    public ConfigManager(JavaPlugin plugin) {
        // Writes the bundled config.yml only when none exists, so edited values are kept.
        plugin.saveDefaultConfig();
        this.config = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "config.yml"));
    }

    /**
     * Placeholders come in name, value pairs; each {name} in the message is replaced by its value.
     */
    public void send(CommandSender sender, String key, String... placeholders) {
        String message = raw(key);
        // The i + 1 < length test skips a trailing name that has no value.
        for (int i = 0; i + 1 < placeholders.length; i += 2) {
            message = message.replace("{" + placeholders[i] + "}", placeholders[i + 1]);
        }
        sender.sendMessage(MessageUtil.color(message));
    }

    /**
     * The message template as written, uncoloured; a missing key gives the key itself.
     */
    public String raw(String key) {
        return config.getString(key, key);
    }

    public int tpaTimeoutSeconds() {
        // A missing or non-numeric tpa-timeout reads as 0.
        return config.getInt("tpa-timeout");
    }
}
