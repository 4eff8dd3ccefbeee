/*
 * Toggles whether the sending player is hidden from other players. VanishManager keeps the
 * per-player flag and returns its new state, and this executor then applies that state by hiding
 * or showing the sender to each other online player through the Bukkit API, passing this plugin as
 * the owner of the change.
 */
package xyz.dalnodor.fluen.commands;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import xyz.dalnodor.fluen.data.VanishManager;
import xyz.dalnodor.fluen.util.CommandUtil;
import xyz.dalnodor.fluen.util.ConfigManager;

public final class VanishCommand implements CommandExecutor, TabCompleter {

    private final ConfigManager config;
    private final VanishManager vanishManager;
    private final Plugin plugin;

    public VanishCommand(ConfigManager config, VanishManager vanishManager, Plugin plugin) {
        this.config = config;
        this.vanishManager = vanishManager;
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("fluen.vanish")) {
            config.send(sender, "no-permission");
            return true;
        }
        if (!CommandUtil.requirePlayer(sender, config)) return true;
        Player player = (Player) sender;

        // The returned value is the state after the toggle: true means the player is now hidden.
        boolean enabled = vanishManager.toggle(player.getUniqueId());
        // Only players online at this moment are updated; nothing here handles players who join
        // later.
        for (Player online : Bukkit.getOnlinePlayers()) {
            // The sender is skipped, since a player does not need to be hidden from themselves.
            if (online.equals(player)) continue;
            if (enabled) {
                // Passing the plugin ties the hide to this plugin, so a later showPlayer with the
                // same plugin reverses it.
                online.hidePlayer(plugin, player);
            } else {
                online.showPlayer(plugin, player);
            }
        }
        config.send(sender, enabled ? "vanish-enabled" : "vanish-disabled");
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return List.of();
    }
}
