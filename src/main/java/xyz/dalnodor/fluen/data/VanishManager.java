package xyz.dalnodor.fluen.data;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Who is vanished, in memory only.
 */
public final class VanishManager {

    private final Set<UUID> vanished = new HashSet<>();

    /**
     * Returns the new state: true when the player is now vanished.
     */
    public boolean toggle(UUID player) {
        // remove is true only when the player was vanished, so one call both tests and clears.
        if (vanished.remove(player)) return false;
        vanished.add(player);
        return true;
    }

    public boolean isEnabled(UUID player) {
        return vanished.contains(player);
    }
}
