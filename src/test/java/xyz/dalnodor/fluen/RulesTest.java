/*
 * Checks the rules behind bans, durations and TPS without a server: how an expiry time decides
 * permanent or expired, which text parseDuration accepts, and that currentTps never exceeds 20.
 */
package xyz.dalnodor.fluen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import xyz.dalnodor.fluen.data.BanEntry;
import xyz.dalnodor.fluen.util.TimeUtil;
import xyz.dalnodor.fluen.util.TpsTracker;

class RulesTest {

    @Test
    void banExpiryAndPermanence() {
        assertTrue(new BanEntry("a", "", -1).isPermanent());
        assertFalse(new BanEntry("a", "", -1).isExpired());
        assertTrue(new BanEntry("a", "", 1000).isExpired());
        assertFalse(new BanEntry("a", "", System.currentTimeMillis() + 60_000).isExpired());
        // An expiry of 0 counts as neither permanent nor expired, even though it lies before now.
        BanEntry zero = new BanEntry("a", "", 0);
        assertFalse(zero.isExpired() || zero.isPermanent());
    }

    @Test
    void durationsAreANumberAndAUnit() {
        assertEquals(List.of(30_000L, 600_000L, 7_200_000L, 86_400_000L),
                List.of("30s", "10m", "2h", "1d").stream().map(TimeUtil::parseDuration).toList());
        // "9999999999d" has ten digits, one over the nine-digit limit. The minus in "-1d" is not
        // part of the pattern.
        for (String text : List.of("griefing", "d", "1", "1x", "1d2", "-1d", "9999999999d")) {
            assertEquals(-1, TimeUtil.parseDuration(text), text);
        }
    }

    @Test
    void tpsIsAtMostTwenty() {
        TpsTracker tracker = new TpsTracker();
        assertEquals(20.0, tracker.currentTps());
        // After 150 quick runs only the last 100 samples count. Their 99 intervals span far less
        // than the 4.95 s that 20 TPS would take, so the result is capped at 20.
        for (int i = 0; i < 150; i++) tracker.run();
        assertEquals(20.0, tracker.currentTps());
    }
}
