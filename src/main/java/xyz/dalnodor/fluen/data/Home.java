/*
 * Saved position of a named home: world name, coordinates and view angles.
 */
package xyz.dalnodor.fluen.data;

public record Home(
        String name,
        String world,
        double x,
        double y,
        double z,
        float yaw,
        float pitch
) {}
