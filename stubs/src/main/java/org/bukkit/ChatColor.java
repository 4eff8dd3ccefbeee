// Stand-in for the Bukkit API: colour codes, written with the section sign.
package org.bukkit;

import java.util.regex.Pattern;

/**
 * No colour constants here, unlike Bukkit's ChatColor, an enum of them.
 */
public final class ChatColor {

    public static final char COLOR_CHAR = '\u00A7';
    private static final String CODES = "[0-9a-fk-orA-FK-OR]";

    private ChatColor() {}

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(" + CODES + ")", COLOR_CHAR + "$1");
    }

    public static String stripColor(String input) {
        return input.replaceAll(COLOR_CHAR + CODES, "");
    }
}
