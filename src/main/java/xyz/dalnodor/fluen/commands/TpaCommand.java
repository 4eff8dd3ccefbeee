/*
 * Serves three labels from one executor: tpa sends a teleport request to another player, and
 * tpaccept and tpacancel let the receiving player accept or decline the request waiting for them.
 * Requests live in TpaManager, stored under the target's UUID with the requester's UUID, and every
 * lookup passes the configured timeout so that the manager applies it when deciding whether a
 * request still counts. On accept the requester is moved to the accepter, with the requester's
 * prior position recorded in BackManager first.
 */
package xyz.dalnodor.fluen.commands;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import xyz.dalnodor.fluen.data.BackManager;
import xyz.dalnodor.fluen.data.TpaManager;
import xyz.dalnodor.fluen.util.CommandUtil;
import xyz.dalnodor.fluen.util.ConfigManager;

public final class TpaCommand implements CommandExecutor, TabCompleter {

    private final ConfigManager config;
    private final TpaManager tpaManager;
    private final BackManager backManager;

    public TpaCommand(ConfigManager config, TpaManager tpaManager, BackManager backManager) {
        this.config = config;
        this.tpaManager = tpaManager;
        this.backManager = backManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("fluen.tpa")) {
            config.send(sender, "no-permission");
            return true;
        }
        // All three labels act on the sender's own requests, so each needs a player sender.
        if (!CommandUtil.requirePlayer(sender, config)) return true;
        Player player = (Player) sender;

        // Dispatch goes by the label used, lowercased, so the executor must be registered under
        // these exact names; any other label returns false, which Bukkit treats as a failed
        // command and answers with the usage text.
        return switch (label.toLowerCase()) {
            case "tpa" -> handleTpa(player, args);
            case "tpaccept" -> handleAccept(player);
            case "tpacancel" -> handleCancel(player);
            default -> false;
        };
    }

    private boolean handleTpa(Player player, String[] args) {
        if (args.length == 0) {
            // The usage text is fixed here rather than taken from command.getUsage, because this
            // executor serves several labels.
            config.send(player, "invalid-usage", "usage", "/tpa <player>");
            return true;
        }
        Player target = CommandUtil.resolvePlayer(args[0]);
        if (target == null) {
            config.send(player, "player-not-found");
            return true;
        }
        if (target.equals(player)) {
            config.send(player, "tpa-self");
            return true;
        }
        int timeout = config.tpaTimeoutSeconds();
        // A new request to a target who still has one inside the timeout is refused, so a second
        // requester cannot replace the first.
        if (tpaManager.hasPending(target.getUniqueId(), timeout)) {
            config.send(player, "tpa-already-pending");
            return true;
        }
        // Target UUID first, requester UUID second; later lookups use the target's UUID.
        tpaManager.create(target.getUniqueId(), player.getUniqueId());
        config.send(player, "tpa-sent", "player", target.getName());
        config.send(target, "tpa-received", "player", player.getName());
        return true;
    }

    private boolean handleAccept(Player player) {
        int timeout = config.tpaTimeoutSeconds();
        TpaManager.Request request = tpaManager.get(player.getUniqueId(), timeout);
        if (request == null) {
            config.send(player, "tpa-none-pending");
            return true;
        }
        UUID requesterId = request.requester();
        Player requester = Bukkit.getPlayer(requesterId);
        // The request is cleared before the online check, so a request from a requester who has
        // left is used up instead of staying pending.
        tpaManager.clear(player.getUniqueId());

        if (requester == null || !requester.isOnline()) {
            config.send(player, "player-not-found");
            return true;
        }
        // The requester's position is recorded before the move so it holds the spot being left.
        backManager.record(requesterId, requester.getLocation());
        // The requester goes to where the accepter stands at acceptance time, not where they stood
        // when the request was sent.
        requester.teleport(player.getLocation());
        config.send(player, "tpa-accepted");
        config.send(requester, "tpa-accepted-notice", "player", player.getName());
        return true;
    }

    private boolean handleCancel(Player player) {
        int timeout = config.tpaTimeoutSeconds();
        TpaManager.Request request = tpaManager.get(player.getUniqueId(), timeout);
        if (request == null) {
            config.send(player, "tpa-none-pending");
            return true;
        }
        tpaManager.clear(player.getUniqueId());
        config.send(player, "tpa-cancelled");
        // The requester is told of the refusal only if Bukkit still finds them online.
        Player requester = Bukkit.getPlayer(request.requester());
        if (requester != null) {
            config.send(requester, "tpa-cancelled-notice", "player", player.getName());
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Only tpa takes a player name; tpaccept and tpacancel get no suggestions.
        if (alias.equalsIgnoreCase("tpa") && args.length == 1) {
            return CommandUtil.matching(CommandUtil.onlineNames(), args[0]);
        }
        return List.of();
    }
}
