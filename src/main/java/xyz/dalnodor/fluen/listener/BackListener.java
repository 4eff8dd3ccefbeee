/*
 * On every player death, passes the player's UUID and the location where they died to
 * BackManager.record.
 */
package xyz.dalnodor.fluen.listener;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

import xyz.dalnodor.fluen.data.BackManager;

public final class BackListener implements Listener {

    private final BackManager backManager;

    public BackListener(BackManager backManager) {
        this.backManager = backManager;
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        // The location is read inside the death event, before the player respawns and is moved.
        backManager.record(player.getUniqueId(), player.getLocation());
    }
}
