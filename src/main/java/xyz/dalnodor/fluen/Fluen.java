/*
 * Starts the plug-in. onEnable makes one instance of each manager and of the config, starts the
 * TPS tracker, binds each command declared in plugin.yml to its handler, and registers the
 * listeners. Commands and listeners get the same manager objects, so they share state. For
 * example, the ban written by /ban is the one BanListener checks at login. Likewise, the spots
 * that /tp, /tpa and /warp record sit in the same BackManager that BackListener writes on death.
 */
package xyz.dalnodor.fluen;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import xyz.dalnodor.fluen.commands.BanCommand;
import xyz.dalnodor.fluen.commands.BanIpCommand;
import xyz.dalnodor.fluen.commands.TeleportCommand;
import xyz.dalnodor.fluen.commands.TellCommand;
import xyz.dalnodor.fluen.commands.TpaCommand;
import xyz.dalnodor.fluen.commands.TpsCommand;
import xyz.dalnodor.fluen.commands.UnbanCommand;
import xyz.dalnodor.fluen.commands.UnbanIpCommand;
import xyz.dalnodor.fluen.commands.VanishCommand;
import xyz.dalnodor.fluen.commands.WarpCommand;
import xyz.dalnodor.fluen.data.BackManager;
import xyz.dalnodor.fluen.data.BanManager;
import xyz.dalnodor.fluen.data.IpBanManager;
import xyz.dalnodor.fluen.data.TpaManager;
import xyz.dalnodor.fluen.data.VanishManager;
import xyz.dalnodor.fluen.data.WarpManager;
import xyz.dalnodor.fluen.listener.BackListener;
import xyz.dalnodor.fluen.listener.BanListener;
import xyz.dalnodor.fluen.listener.CommandOverrideListener;
import xyz.dalnodor.fluen.listener.VanishListener;
import xyz.dalnodor.fluen.util.ConfigManager;
import xyz.dalnodor.fluen.util.TpsTracker;

/**
 * The plug-in's main class: creates the managers, sets every command's executor and registers the
 * listeners.
 */
public final class Fluen extends JavaPlugin {

    // Kept in a field so that the last spots can be read from this package.
    BackManager backManager;

    @Override
    public void onEnable() {
        // The config is built first because every command and BanListener take it. Its constructor
        // writes the default config.yml when none exists.
        ConfigManager config = new ConfigManager(this);
        BanManager banManager = new BanManager(this);
        IpBanManager ipBanManager = new IpBanManager(this);
        WarpManager warpManager = new WarpManager(this);
        TpaManager tpaManager = new TpaManager();
        backManager = new BackManager();
        VanishManager vanishManager = new VanishManager();
        TpsTracker tpsTracker = new TpsTracker();
        // The first run comes after one tick, and then it runs once per tick. TpsTracker needs
        // exactly one run per tick, because it reads its timestamps as consecutive ticks.
        Bukkit.getScheduler().runTaskTimer(this, tpsTracker, 1L, 1L);

        register("ban", new BanCommand(config, banManager));
        register("banip", new BanIpCommand(config, ipBanManager));
        register("tp", new TeleportCommand(config, backManager));
        register("tell", new TellCommand(config));
        // A single TpaCommand instance serves /tpa, /tpaccept and /tpacancel, so all three work on
        // the same pending requests.
        TpaCommand tpaCommand = new TpaCommand(config, tpaManager, backManager);
        register("tpa", tpaCommand);
        register("tpaccept", tpaCommand);
        register("tpacancel", tpaCommand);
        // Only the executor is set here. This class gives /tps no tab completer.
        getCommand("tps").setExecutor(new TpsCommand(config, tpsTracker));
        register("unban", new UnbanCommand(config, banManager));
        register("unbanip", new UnbanIpCommand(config, ipBanManager));
        register("vanish", new VanishCommand(config, vanishManager, this));
        register("warp", new WarpCommand(config, warpManager, backManager));

        PluginManager plugins = Bukkit.getPluginManager();
        plugins.registerEvents(new BackListener(backManager), this);
        plugins.registerEvents(new BanListener(banManager, ipBanManager, config), this);
        // Registered like the others; its effect is not visible from this class.
        plugins.registerEvents(new CommandOverrideListener(), this);
        plugins.registerEvents(new VanishListener(vanishManager, this), this);
    }

    /**
     * The intersection bound makes the handler both executor and completer, so one object answers
     * running and tab completion. The name must be declared in plugin.yml, because getCommand
     * gives null for an undeclared name and the next line would then throw.
     */
    private <T extends CommandExecutor & TabCompleter> void register(String name, T handler) {
        PluginCommand command = getCommand(name);
        command.setExecutor(handler);
        command.setTabCompleter(handler);
    }
}
