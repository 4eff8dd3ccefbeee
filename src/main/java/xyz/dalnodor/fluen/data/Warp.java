/*
 * Stored warp point: lowercased name, world name, coordinates and view angles.
 */
package xyz.dalnodor.fluen.data;

public record Warp(
        String name,
        String world,
        double x,
        double y,
        double z,
        float yaw,
        float pitch
) {}
