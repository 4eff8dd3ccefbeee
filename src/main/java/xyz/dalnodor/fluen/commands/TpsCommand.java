/*
 * Reports the tick rate measured by TpsTracker to a sender with the fluen.tps permission, rounded
 * to two decimals and placed into a configured message.
 */
package xyz.dalnodor.fluen.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import xyz.dalnodor.fluen.util.ConfigManager;
import xyz.dalnodor.fluen.util.TpsTracker;

public final class TpsCommand implements CommandExecutor {

    private final ConfigManager config;
    private final TpsTracker tpsTracker;

    public TpsCommand(ConfigManager config, TpsTracker tpsTracker) {
        this.config = config;
        this.tpsTracker = tpsTracker;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("fluen.tps")) {
            config.send(sender, "no-permission");
            return true;
        }
        // The value is rounded to two places, for example 19.9734 becomes "19.97", and
        // String.format uses the default locale, so the decimal separator may differ.
        String formatted = String.format("%.2f", tpsTracker.currentTps());
        config.send(sender, "tps-format", "tps", formatted);
        return true;
    }
}
