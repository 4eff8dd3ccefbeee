/*
 * Delivers a private message from the sender to one online player named by the first argument,
 * with the remaining arguments joined into the text, and sends a formatted copy to both sides.
 */
package xyz.dalnodor.fluen.commands;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import xyz.dalnodor.fluen.util.CommandUtil;
import xyz.dalnodor.fluen.util.ConfigManager;

public final class TellCommand implements CommandExecutor, TabCompleter {

    private final ConfigManager config;

    public TellCommand(ConfigManager config) {
        this.config = config;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("fluen.tell")) {
            config.send(sender, "no-permission");
            return true;
        }
        // At least a target name and one word of message are required.
        if (args.length < 2) {
            config.send(sender, "invalid-usage", "usage", command.getUsage());
            return true;
        }
        Player target = CommandUtil.resolvePlayer(args[0]);
        if (target == null) {
            config.send(sender, "player-not-found");
            return true;
        }
        // Words after the target are rejoined with single spaces, so args ["B", "hi", "there"]
        // yield the message "hi there".
        String message = String.join(" ", List.of(args).subList(1, args.length));
        config.send(sender, "tell-sent", "from", sender.getName(), "to", target.getName(), "message", message);
        // Both keys receive the same three placeholders, so either template may use from, to and
        // message.
        config.send(target, "tell-received", "from", sender.getName(), "to", target.getName(), "message", message);
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Only the first argument, the target name, gets completions.
        if (args.length == 1) return CommandUtil.matching(CommandUtil.onlineNames(), args[0]);
        return List.of();
    }
}
