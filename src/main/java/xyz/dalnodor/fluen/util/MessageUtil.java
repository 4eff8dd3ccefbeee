package xyz.dalnodor.fluen.util;

import org.bukkit.ChatColor;

public final class MessageUtil {

    private MessageUtil() {}

    /**
     * Turns '&' colour codes, such as "&a", into the colours they name.
     */
    public static String color(String text) {
        // &a becomes the section sign and a, shown as green.
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
