/*
 * Intercepts the vanilla tps, ban, ban-ip/ip-ban, pardon and pardon-ip commands from players and
 * from the console, and reruns them as this plugin's fluen: commands. Both handlers run at the
 * highest priority, skip events that are already cancelled, and cancel the original command once
 * it has been redirected.
 */
package xyz.dalnodor.fluen.listener;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerCommandEvent;

public class CommandOverrideListener implements Listener {

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerCmd(PlayerCommandPreprocessEvent event) {
        // Strips the leading slash the player typed.
        String cmd = event.getMessage().substring(1);
        if (handle(event.getPlayer(), cmd)) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onServerCmd(ServerCommandEvent event) {
        if (handle(event.getSender(), event.getCommand())) {
            event.setCancelled(true);
        }
    }

    // The cut value is the length of the vanilla command label; everything after it is passed on as arguments.
    private boolean handle(CommandSender sender, String cmd) {
        String lower = cmd.toLowerCase();

        // Only the exact label, or the label followed by a space, matches, so inputs such as tpsx
        // or bans fall through.
        if (lower.equals("tps") || lower.startsWith("tps ")) {
            return redirect(sender, "fluen:tps", cmd, 3);
        }

        if (lower.equals("ban") || lower.startsWith("ban ")) {
            return redirect(sender, "fluen:ban", cmd, 3);
        }

        if (lower.equals("ban-ip") || lower.startsWith("ban-ip ")
                || lower.equals("ip-ban") || lower.startsWith("ip-ban ")) {
            // Both aliases are six characters long, so one cut works for either.
            return redirect(sender, "fluen:banip", cmd, 6);
        }

        if (lower.equals("pardon") || lower.startsWith("pardon ")) {
            return redirect(sender, "fluen:unban", cmd, 6);
        }

        if (lower.equals("pardon-ip") || lower.startsWith("pardon-ip ")) {
            return redirect(sender, "fluen:unbanip", cmd, 9);
        }

        return false;
    }

    private boolean redirect(CommandSender sender, String target, String fullCmd, int cut) {
        String args = "";
        // Example: 'ban Steve spam' with cut 3 yields ' Steve spam', keeping the leading space, so
        // the dispatched command is 'fluen:ban Steve spam'; a bare 'ban' yields no arguments.
        if (cut > 0 && cut < fullCmd.length()) {
            args = fullCmd.substring(cut);
        }
        Bukkit.dispatchCommand(sender, target + args);
        return true;
    }
}
