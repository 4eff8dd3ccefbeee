/*
 * Teleports the sending player to a named warp held by WarpManager, after checking permission, a
 * player sender, an argument, that the warp exists and that its world is loaded. The location
 * before the move goes to BackManager so the previous spot is kept. Tab completion lists the warp
 * names currently held in WarpManager's map.
 */
package xyz.dalnodor.fluen.commands;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import xyz.dalnodor.fluen.data.BackManager;
import xyz.dalnodor.fluen.data.Warp;
import xyz.dalnodor.fluen.data.WarpManager;
import xyz.dalnodor.fluen.util.CommandUtil;
import xyz.dalnodor.fluen.util.ConfigManager;

public final class WarpCommand implements CommandExecutor, TabCompleter {

    private final ConfigManager config;
    private final WarpManager warpManager;
    private final BackManager backManager;

    public WarpCommand(ConfigManager config, WarpManager warpManager, BackManager backManager) {
        this.config = config;
        this.warpManager = warpManager;
        this.backManager = backManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("fluen.warp")) {
            config.send(sender, "no-permission");
            return true;
        }
        // The player check comes before the argument check, so console gets the player-only reply
        // even with no arguments.
        if (!CommandUtil.requirePlayer(sender, config)) return true;
        if (args.length == 0) {
            config.send(sender, "invalid-usage", "usage", command.getUsage());
            return true;
        }
        Player player = (Player) sender;
        // The first argument is looked up as typed; any case handling is up to WarpManager.get.
        Warp warp = warpManager.get(args[0]);
        if (warp == null) {
            config.send(sender, "warp-not-found", "name", args[0]);
            return true;
        }
        // A warp whose world is not loaded cannot be reached, so nothing is recorded or moved.
        if (warpManager.toLocation(warp) == null) {
            config.send(sender, "warp-world-not-loaded", "name", warp.name(), "world", warp.world());
            return true;
        }
        // Recording happens only after both checks pass, so a failed warp leaves the stored back
        // location unchanged.
        backManager.record(player.getUniqueId(), player.getLocation());
        warpManager.teleport(player, warp);
        config.send(sender, "warp-teleported", "name", warp.name());
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            // The key set is copied into a List for matching, and it is read fresh on each call so
            // new or removed warps show up at once.
            return CommandUtil.matching(List.copyOf(warpManager.warps().keySet()), args[0]);
        }
        return List.of();
    }
}
