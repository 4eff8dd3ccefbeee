/*
 * Lifts an address ban by passing the first argument to IpBanManager.unban and reporting whether a
 * ban was removed; tab completion offers no suggestions.
 */
package xyz.dalnodor.fluen.commands;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

import xyz.dalnodor.fluen.data.IpBanManager;
import xyz.dalnodor.fluen.util.ConfigManager;

public final class UnbanIpCommand implements CommandExecutor, TabCompleter {

    private final ConfigManager config;
    private final IpBanManager ipBanManager;

    public UnbanIpCommand(ConfigManager config, IpBanManager ipBanManager) {
        this.config = config;
        this.ipBanManager = ipBanManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("fluen.unbanip")) {
            config.send(sender, "no-permission");
            return true;
        }
        if (args.length == 0) {
            config.send(sender, "invalid-usage", "usage", command.getUsage());
            return true;
        }
        // The argument is passed on as typed, with no format check here, so matching is left to
        // IpBanManager.unban; any further arguments are ignored.
        if (!ipBanManager.unban(args[0])) {
            config.send(sender, "unbanip-not-banned");
            return true;
        }
        config.send(sender, "unbanip-success", "ip", args[0]);
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // An empty list rather than null keeps Bukkit from suggesting player names for an address
        // argument.
        return List.of();
    }
}
