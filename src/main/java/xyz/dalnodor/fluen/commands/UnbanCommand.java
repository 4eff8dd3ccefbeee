/*
 * Lifts a player ban by passing the first argument to BanManager.unban and reporting whether a ban
 * was removed; tab completion offers no suggestions.
 */
package xyz.dalnodor.fluen.commands;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

import xyz.dalnodor.fluen.data.BanManager;
import xyz.dalnodor.fluen.util.ConfigManager;

public final class UnbanCommand implements CommandExecutor, TabCompleter {

    private final ConfigManager config;
    private final BanManager banManager;

    public UnbanCommand(ConfigManager config, BanManager banManager) {
        this.config = config;
        this.banManager = banManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("fluen.unban")) {
            config.send(sender, "no-permission");
            return true;
        }
        if (args.length == 0) {
            config.send(sender, "invalid-usage", "usage", command.getUsage());
            return true;
        }
        // The result of unban decides the reply: false sends the not-banned message, and on
        // success the name is echoed exactly as typed. Arguments after the first are ignored.
        if (!banManager.unban(args[0])) {
            config.send(sender, "unban-not-banned");
            return true;
        }
        config.send(sender, "unban-success", "player", args[0]);
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Returning an empty list rather than null keeps Bukkit from falling back to its default
        // player-name suggestions.
        return List.of();
    }
}
