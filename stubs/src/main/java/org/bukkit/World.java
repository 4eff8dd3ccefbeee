// Stand-in for the Bukkit API: a loaded world, known by its name.
package org.bukkit;

/**
 * A class built from a name; in Bukkit, World is an interface.
 */
public final class World {

    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
