package xyz.dalnodor.fluen.util;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TimeUtil {

    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    // At most nine digits, so that even days in milliseconds stay far inside a long.
    private static final Pattern DURATION = Pattern.compile("(\\d{1,9})([smhd])");

    private TimeUtil() {}

    /**
     * A duration such as 30s, 10m, 2h or 1d in milliseconds, or -1 when the text is not one.
     */
    public static long parseDuration(String text) {
        Matcher matcher = DURATION.matcher(text);
        // matches needs the whole text, so 1d2, -1d and 1D give -1.
        if (!matcher.matches()) return -1;
        TimeUnit unit = switch (matcher.group(2)) {
            case "s" -> TimeUnit.SECONDS;
            case "m" -> TimeUnit.MINUTES;
            case "h" -> TimeUnit.HOURS;
            // Only d reaches here, as the pattern allows no other unit.
            default -> TimeUnit.DAYS;
        };
        // The largest, 999999999d, is about 8.64e16 ms, well below Long.MAX_VALUE.
        return unit.toMillis(Long.parseLong(matcher.group(1)));
    }

    /**
     * Formats an epoch-millisecond instant as a date and time in the server's time zone.
     */
    public static String format(long epochMillis) {
        return FORMAT.format(Instant.ofEpochMilli(epochMillis).atZone(ZoneId.systemDefault()));
    }
}
