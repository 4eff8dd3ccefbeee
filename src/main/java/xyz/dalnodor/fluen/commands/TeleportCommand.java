/*
 * Handles a teleport command in two forms: with one name it moves the sending player to that
 * online player, and with two names it moves the first named player to the second. In both forms
 * the moved player's current location goes to BackManager.record before the teleport, and every
 * reply goes through ConfigManager.send as a message key plus placeholder name and value pairs.
 * Tab completion offers online player names for either argument.
 */
package xyz.dalnodor.fluen.commands;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import xyz.dalnodor.fluen.data.BackManager;
import xyz.dalnodor.fluen.util.CommandUtil;
import xyz.dalnodor.fluen.util.ConfigManager;

public final class TeleportCommand implements CommandExecutor, TabCompleter {

    private final ConfigManager config;
    private final BackManager backManager;

    public TeleportCommand(ConfigManager config, BackManager backManager) {
        this.config = config;
        this.backManager = backManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The permission check runs first, so a sender without it never sees the usage hint or any
        // player lookup result.
        if (!sender.hasPermission("fluen.teleport")) {
            config.send(sender, "no-permission");
            return true;
        }

        if (args.length == 0) {
            config.send(sender, "invalid-usage", "usage", command.getUsage());
            return true;
        }

        // The one-argument form moves the sender, so it needs a player sender, while console can
        // still use the two-argument form below.
        if (args.length == 1) {
            if (!CommandUtil.requirePlayer(sender, config)) return true;
            Player self = (Player) sender;
            Player target = CommandUtil.resolvePlayer(args[0]);
            if (target == null) {
                config.send(sender, "player-not-found");
                return true;
            }
            // Recording must come before the teleport, because afterwards getLocation would return
            // the destination instead of the spot being left.
            backManager.record(self.getUniqueId(), self.getLocation());
            self.teleport(target);
            config.send(sender, "tp-teleported-self", "player", target.getName());
            return true;
        }

        // With two or more arguments only the first two are used and any further ones are ignored,
        // and the sender need not be a player.
        Player from = CommandUtil.resolvePlayer(args[0]);
        Player to = CommandUtil.resolvePlayer(args[1]);
        if (from == null || to == null) {
            config.send(sender, "player-not-found");
            return true;
        }

        backManager.record(from.getUniqueId(), from.getLocation());
        from.teleport(to);
        config.send(sender, "tp-teleported-other", "from", from.getName(), "to", to.getName());
        // The moved player is told who moved them unless they issued the command themselves, for
        // example player A running "/tp A B" gets only the confirmation.
        if (!from.equals(sender)) {
            config.send(from, "tp-teleported-notice", "player", sender.getName(), "target", to.getName());
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Suggestions are filtered by the prefix currently being typed, the last element of args,
        // for the first and second positions only.
        if (args.length != 1 && args.length != 2) return List.of();
        return CommandUtil.matching(CommandUtil.onlineNames(), args[args.length - 1]);
    }
}
