package xyz.dalnodor.fluen.util;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class CommandUtil {

    private CommandUtil() {}

    /**
     * Returns false, after telling the sender, when the sender is not a player.
     */
    public static boolean requirePlayer(CommandSender sender, ConfigManager config) {
        // The console and any other non-player sender get player-only.
        if (sender instanceof Player) return true;
        config.send(sender, "player-only");
        return false;
    }

    /**
     * The online player with that name, ignoring case, or null.
     */
    public static Player resolvePlayer(String name) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            // The first match in online order wins.
            if (player.getName().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    public static List<String> onlineNames() {
        return Bukkit.getOnlinePlayers().stream().map(Player::getName).toList();
    }

    /**
     * The options that start with the prefix, ignoring case.
     */
    public static List<String> matching(List<String> options, String prefix) {
        // Both sides are lowercased, so st matches Steve and Stella; an empty prefix matches every
        // option.
        String lower = prefix.toLowerCase();
        return options.stream().filter(option -> option.toLowerCase().startsWith(lower)).toList();
    }
}
