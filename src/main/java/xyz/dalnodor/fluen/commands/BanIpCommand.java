/*
 * Handles /banip. It checks the fluen.banip permission, requires at least one argument, passes the
 * first argument unchanged to IpBanManager.ban and reports success. Further arguments are ignored,
 * and there is no check that the text is an address.
 */
package xyz.dalnodor.fluen.commands;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

import xyz.dalnodor.fluen.data.IpBanManager;
import xyz.dalnodor.fluen.util.ConfigManager;

/**
 * Bans an IP address; the argument goes to the IP ban manager as typed, as /unbanip takes it.
 */
public final class BanIpCommand implements CommandExecutor, TabCompleter {

    private final ConfigManager config;
    private final IpBanManager ipBanManager;

    public BanIpCommand(ConfigManager config, IpBanManager ipBanManager) {
        this.config = config;
        this.ipBanManager = ipBanManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("fluen.banip")) {
            config.send(sender, "no-permission");
            return true;
        }
        // Returning true after sending the usage keeps Bukkit from sending the usage a second
        // time, which it does when an executor returns false.
        if (args.length == 0) {
            config.send(sender, "invalid-usage", "usage", command.getUsage());
            return true;
        }
        // The address is stored as typed. To lift it, /unbanip must be given the same text.
        ipBanManager.ban(args[0]);
        config.send(sender, "banip-success", "ip", args[0]);
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // An empty list rather than null, since Bukkit suggests online player names when a
        // completer returns null.
        return List.of();
    }
}
