/*
 * When a player joins, hides from them every online player whom VanishManager reports as vanished,
 * so players who are already vanished stay invisible to the newcomer.
 */
package xyz.dalnodor.fluen.listener;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;

import xyz.dalnodor.fluen.data.VanishManager;

public final class VanishListener implements Listener {

    private final VanishManager vanishManager;
    private final Plugin plugin;

    public VanishListener(VanishManager vanishManager, Plugin plugin) {
        this.vanishManager = vanishManager;
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player joined = event.getPlayer();
        for (Player online : Bukkit.getOnlinePlayers()) {
            // The joining player is already in the online list at this point, so skipping them
            // keeps them from being hidden from themselves.
            if (vanishManager.isEnabled(online.getUniqueId()) && !online.equals(joined)) {
                joined.hidePlayer(plugin, online);
            }
        }
    }
}
