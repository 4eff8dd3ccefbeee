package xyz.dalnodor.fluen.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;

/**
 * Each player's last spot before a teleport or death, in memory only; a newer spot replaces the
 * older one.
 */
public final class BackManager {

    private final Map<UUID, Location> spots = new HashMap<>();

    /**
     * Overwrites the player's earlier spot; nothing here ever removes one.
     */
    public void record(UUID player, Location location) {
        spots.put(player, location);
    }

    /**
     * Null when no spot was recorded.
     */
    public Location get(UUID player) {
        return spots.get(player);
    }
}
