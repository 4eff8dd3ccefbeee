package xyz.dalnodor.fluen.commands;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

import xyz.dalnodor.fluen.data.BanManager;
import xyz.dalnodor.fluen.util.CommandUtil;
import xyz.dalnodor.fluen.util.ConfigManager;
import xyz.dalnodor.fluen.util.TimeUtil;

/**
 * Bans a name: /ban NAME [DURATION] [REASON...]. A duration such as 30m or 1d makes the ban expire
 * that long from now; without one the ban is permanent.
 */
public final class BanCommand implements CommandExecutor, TabCompleter {

    private final ConfigManager config;
    private final BanManager banManager;

    public BanCommand(ConfigManager config, BanManager banManager) {
        this.config = config;
        this.banManager = banManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The permission is checked before the arguments, so without it even a bare /ban only
        // reports the missing permission.
        if (!sender.hasPermission("fluen.ban")) {
            config.send(sender, "no-permission");
            return true;
        }
        if (args.length == 0) {
            config.send(sender, "invalid-usage", "usage", command.getUsage());
            return true;
        }
        // A second argument that is not a duration is the first word of the reason.
        long duration = args.length > 1 ? TimeUtil.parseDuration(args[1]) : -1;
        // For /ban Alex cheating hard, cheating is no duration, so the reason is cheating hard and
        // the ban is permanent.
        int reasonStart = duration < 0 ? 1 : 2;
        // A name alone, or a name and a duration, gives an empty reason.
        String reason = String.join(" ", List.of(args).subList(reasonStart, args.length));
        // -1 marks a permanent ban; 1d adds 86,400,000 ms to now.
        long expiresAt = duration < 0 ? -1 : System.currentTimeMillis() + duration;
        banManager.ban(args[0], reason, expiresAt);
        String expires = expiresAt < 0 ? config.raw("ban-permanent") : TimeUtil.format(expiresAt);
        config.send(sender, "ban-success", "player", args[0], "expires", expires);
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) return CommandUtil.matching(CommandUtil.onlineNames(), args[0]);
        return List.of();
    }
}
