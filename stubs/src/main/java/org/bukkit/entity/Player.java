// Stand-in for the Bukkit API: an online player of the stand-in console server, which prints what
// happens to it.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public final class Player implements CommandSender {

    private final String name;
    private final UUID id;
    private final boolean op;
    private Location location;
    private final Set<Player> hidden = new HashSet<>();

    public Player(String name, UUID id, boolean op, Location location) {
        this.name = name;
        this.id = id;
        this.op = op;
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return id;
    }

    public boolean isOnline() {
        return Bukkit.getPlayer(id) == this;
    }

    public Location getLocation() {
        return location;
    }

    /** Moves the player without a teleport, as walking does. */
    public void setLocation(Location location) {
        this.location = location;
    }

    public void teleport(Location to) {
        location = to;
        Bukkit.getServer().print(name + " teleported to " + to);
    }

    public void teleport(Player destination) {
        teleport(destination.getLocation());
    }

    /** An operator has every permission, anyone else those that plugin.yml gives by default. */
    @Override
    public boolean hasPermission(String permission) {
        // Unlike Bukkit, where an operator lacks permissions whose default is false, this stub
        // grants operators every permission.
        return op || Bukkit.getServer().grantsByDefault(permission);
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    public void hidePlayer(Plugin plugin, Player player) {
        if (hidden.add(player)) Bukkit.getServer().print(name + " can no longer see " + player.getName());
    }

    public void showPlayer(Plugin plugin, Player player) {
        if (hidden.remove(player)) Bukkit.getServer().print(name + " can see " + player.getName() + " again");
    }
}
