/*
 * Drives Fluen end to end through ConsoleServer, which loads the plug-in and prints everything it
 * sends. Each test writes any data files first, then calls start, so the files are in place when
 * the plug-in is enabled. It then feeds console or player lines through run and compares the
 * printed lines. run clears the shared output list, so each assertion sees only the lines its own
 * batch produced. back reads the package-visible BackManager field to check recorded spots.
 */
package xyz.dalnodor.fluen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleServer;
import xyz.dalnodor.fluen.util.CommandUtil;
import xyz.dalnodor.fluen.util.TimeUtil;

/**
 * Each job as a player or the console does it: the stand-in server loads Fluen from plugin.yml and
 * takes the same lines as on its console.
 */
class FluenTest {

    /**
     * JUnit makes a fresh folder for each test, so bans, warps and config never carry over between
     * tests.
     */
    @TempDir
    Path folder;

    /**
     * Filled by ConsoleServer through out::add in start.
     */
    private final List<String> out = new ArrayList<>();
    private ConsoleServer server;

    /**
     * Creates the parent folders so that Files.writeString does not fail on a fresh folder.
     */
    private Path dataFile(String name) throws IOException {
        Path file = folder.resolve("plugins/Fluen/" + name);
        Files.createDirectories(file.getParent());
        return file;
    }

    private void start() throws Exception {
        server = new ConsoleServer(folder.toFile(), out::add);
    }

    /**
     * The copy keeps the returned lines intact when the next run clears out.
     */
    private List<String> run(String... lines) throws IOException {
        out.clear();
        for (String line : lines) server.line(line);
        return List.copyOf(out);
    }

    /**
     * The player must be online and have a recorded spot. resolvePlayer gives null otherwise, or
     * get does, and the chain then throws.
     */
    private String back(String name) {
        return ((Fluen) server.plugin).backManager.get(CommandUtil.resolvePlayer(name).getUniqueId()).toString();
    }

    @Test
    void teleportMovesPlayersAndRecordsWhereTheyWere() throws Exception {
        start();
        run("join Steve op", "join Alex", "move Alex world_nether 10 70 10");
        // The lower-case "alex" still finds Alex because player lookup ignores case.
        assertEquals(List.of("Steve teleported to world_nether 10 70 10", "[Steve] Teleported to Alex."),
                run("Steve: /tp alex"));
        assertEquals("world 0 64 0", back("Steve"));
        // With two names, the first player goes to the second. Alex's recorded spot is
        // world_nether 10 70 10, where he stood before moving.
        assertEquals(List.of("Alex teleported to world_nether 10 70 10", "[CONSOLE] Teleported Alex to Steve.",
                "[Alex] CONSOLE teleported you to Steve."), run("tp Alex Steve"));
        assertEquals("world_nether 10 70 10", back("Alex"));
    }

    @Test
    void tellReachesBothSides() throws Exception {
        start();
        run("join Steve", "join Alex");
        // The two spaces come out as one, because the words arrive as separate arguments and are
        // joined again.
        assertEquals(List.of("[Steve] [me -> Alex] hello there", "[Alex] [Steve -> me] hello there"),
                run("Steve: /tell alex hello  there"));
    }

    @Test
    void tpaIsAcceptedCancelledAndExpires() throws Exception {
        String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8);
        // The timeout drops to 1 second so that expiry can be tested quickly. This relies on the
        // bundled config containing exactly "tpa-timeout: 60".
        Files.writeString(dataFile("config.yml"), config.replace("tpa-timeout: 60", "tpa-timeout: 1"));
        start();
        run("join Steve", "join Alex", "join Bob", "move Alex world 5 64 5");
        assertEquals(List.of("[Steve] Request sent to Alex.",
                "[Alex] Steve wants to teleport to you: /tpaccept or /tpacancel."), run("Steve: /tpa Alex"));
        // While Steve's request to Alex is pending, a second request to Alex is refused.
        assertEquals(List.of("[Bob] That player already has a request waiting."), run("Bob: /tpa Alex"));
        assertEquals(List.of("Steve teleported to world 5 64 5", "[Alex] Request accepted.",
                "[Steve] Alex accepted your request."), run("Alex: /tpaccept"));
        assertEquals("world 0 64 0", back("Steve"));
        run("Bob: /tpa Alex");
        assertEquals(List.of("[Alex] Request declined.", "[Bob] Alex declined your request."), run("Alex: /tpacancel"));
        run("Bob: /tpa Alex");
        // 1100 ms is past the 1-second timeout, so Bob's request has expired by the next
        // /tpaccept.
        Thread.sleep(1100);
        assertEquals(List.of("[Alex] You have no request waiting."), run("Alex: /tpaccept"));
    }

    @Test
    void tpsShowsTheMeasuredTicksPerSecond() throws Exception {
        start();
        // Five ticks 100 ms apart give 5 samples spanning about 400 ms. That is (5 - 1) × 1e9 /
        // 4e8 ≈ 10 TPS, and sleep overshoot only lowers it, hence the bound of at most 10.
        for (int i = 0; i < 5; i++) {
            server.tick();
            Thread.sleep(100);
        }
        List<String> lines = run("tps");
        Matcher tps = Pattern.compile("\\[CONSOLE] TPS: (\\d+\\.\\d\\d)").matcher(lines.get(0));
        assertTrue(tps.matches(), lines.toString());
        double value = Double.parseDouble(tps.group(1));
        assertTrue(value > 0 && value <= 10.0, lines.toString());
    }

    @Test
    void bansRefuseLoginsUntilLiftedOrExpired() throws Exception {
        // Steve's expiry is still ahead, Alex's -1 is permanent with no reason, and Old's expiry
        // of 1000 ms since the epoch has passed.
        Files.writeString(dataFile("bans.yml"), "Steve:\n  reason: griefing\n  expires-at: 4102444800000\n"
                + "Alex:\n  expires-at: -1\nOld:\n  reason: spam\n  expires-at: 1000\n");
        Files.writeString(dataFile("banned-ips.yml"), "ips:\n- 127.0.0.9\n");
        start();
        // Alex is refused with the address message on the banned address, so the address ban is
        // checked before the name ban. Old's expired ban lets Old join.
        assertEquals(List.of("Steve refused: You are banned: griefing. Expires: " + TimeUtil.format(4102444800000L),
                "Alex refused: You are banned: Banned by an operator. Expires: never",
                "Old joined",
                "Eve refused: Your address is banned from this server.",
                "Alex refused: Your address is banned from this server."),
                run("join Steve", "join Alex", "join Old", "join Eve 127.0.0.9", "join Alex 127.0.0.9"));
        // An expired ban is removed from bans.yml when that player logs in.
        assertFalse(Files.readString(dataFile("bans.yml")).contains("Old"));
        // "unban steve" lifts the ban on Steve, so names match ignoring case. The reply repeats
        // the name as typed.
        assertEquals(List.of("[CONSOLE] Unbanned steve.", "[CONSOLE] Unbanned 127.0.0.9.", "Steve joined", "Eve joined"),
                run("unban steve", "unbanip 127.0.0.9", "join Steve", "join Eve 127.0.0.9"));
        assertEquals(List.of("[CONSOLE] That player is not banned.", "[CONSOLE] That address is not banned."),
                run("unban steve", "unbanip 127.0.0.9"));
    }

    @Test
    void banRefusesTheNameUntilItExpires() throws Exception {
        start();
        run("join Op op", "join Carl");
        List<String> lines = run("ban Steve 1d griefing", "join Steve");
        Matcher ban = Pattern.compile("\\[CONSOLE] Banned Steve\\. Expires: (.+)").matcher(lines.get(0));
        assertTrue(ban.matches(), lines.toString());
        LocalDateTime expires = LocalDateTime.parse(ban.group(1), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // The printed expiry must fall within 5 seconds of one day from now. Both sides use the
        // system time zone.
        assertTrue(Duration.between(LocalDateTime.now().plusDays(1), expires).abs().getSeconds() < 5, lines.toString());
        assertEquals("Steve refused: You are banned: griefing. Expires: " + ban.group(1), lines.get(1));
        // "cheating" is not a duration, so it starts the reason and the ban is permanent.
        assertEquals(List.of("[CONSOLE] Banned Alex. Expires: never", "Alex refused: You are banned: cheating hard. Expires: never",
                "[Carl] You do not have permission to do that."),
                run("ban Alex cheating hard", "join Alex", "Carl: /ban Op"));
        run("Op: /ban Bob 1s");
        assertTrue(run("join Bob").get(0).startsWith("Bob refused"));
        // Bob's 1-second ban has run out after 1100 ms. His login succeeds and the entry leaves
        // bans.yml.
        Thread.sleep(1100);
        assertEquals(List.of("Bob joined"), run("join Bob"));
        assertFalse(Files.readString(dataFile("bans.yml")).contains("Bob"));
    }

    @Test
    void banIpRefusesTheAddressAlsoThroughVanillaNames() throws Exception {
        start();
        run("join Op op");
        // The names ban-ip and ip-ban reach the same ban as banip, for the console and for a
        // player.
        assertEquals(List.of("[CONSOLE] Banned 127.0.0.5.", "[CONSOLE] Banned 127.0.0.6.", "[Op] Banned 127.0.0.7.",
                "Eve refused: Your address is banned from this server.",
                "Fay refused: Your address is banned from this server.",
                "Gus refused: Your address is banned from this server."),
                run("banip 127.0.0.5", "ban-ip 127.0.0.6", "Op: /ip-ban 127.0.0.7",
                        "join Eve 127.0.0.5", "join Fay 127.0.0.6", "join Gus 127.0.0.7"));
    }

    @Test
    void vanishHidesFromPlayersOnlineAndJoiningLater() throws Exception {
        start();
        run("join Bob op", "join Carl");
        assertEquals(List.of("Carl can no longer see Bob", "[Bob] You are now vanished."), run("Bob: /vanish"));
        // Dan is hidden from Bob before the join line prints, so a player joining later never sees
        // the vanished one.
        assertEquals(List.of("Dan can no longer see Bob", "Dan joined"), run("join Dan"));
        assertEquals(List.of("Carl can see Bob again", "Dan can see Bob again", "[Bob] You are visible again."),
                run("Bob: /vanish"));
    }

    @Test
    void warpGoesToTheNamedWarpIgnoringCase() throws Exception {
        // The warp is stored as "Spawn". Warp "old" names the world "lost", which no test loads.
        Files.writeString(dataFile("warps.yml"), "Spawn:\n  world: world_nether\n  x: 1.5\n  y: 2\n  z: 3\n"
                + "old:\n  world: lost\n  x: 0\n");
        start();
        run("join Carl");
        // SPAWN matches Spawn ignoring case, and the reply gives the name in lower case.
        assertEquals(List.of("Carl teleported to world_nether 1.5 2 3", "[Carl] Warped to spawn."), run("Carl: /warp SPAWN"));
        assertEquals("world 0 64 0", back("Carl"));
        assertEquals(List.of("[Carl] No warp named nope."), run("Carl: /warp nope"));
        assertEquals(List.of("[Carl] The world lost of warp old is not loaded."), run("Carl: /warp old"));
        // A failed warp does not touch the recorded spot.
        assertEquals("world 0 64 0", back("Carl"));
    }

    @Test
    void vanillaCommandsGoToFluens() throws Exception {
        // This ban has no expires-at, yet pardon still finds and lifts it.
        Files.writeString(dataFile("bans.yml"), "Steve:\n  reason: griefing\n");
        Files.writeString(dataFile("banned-ips.yml"), "ips:\n- 127.0.0.9\n");
        start();
        run("join Bob op", "join Carl");
        // No tick has run yet, so the tracker has fewer than 2 samples and reports 20.00.
        // Upper-case /TPS still reaches Fluen.
        assertEquals(List.of("[CONSOLE] Unbanned Steve.", "[Bob] Unbanned 127.0.0.9.", "[Bob] TPS: 20.00",
                "[Carl] You do not have permission to do that."),
                run("pardon Steve", "Bob: /pardon-ip 127.0.0.9", "Bob: /TPS", "Carl: /pardon Steve"));
    }

    @Test
    void deathRecordsWhereThePlayerDied() throws Exception {
        start();
        run("join Steve", "move Steve world_the_end 1 2 3", "die Steve");
        assertEquals("world_the_end 1 2 3", back("Steve"));
    }

    @Test
    void tabCompletesNamesAndWarps() throws Exception {
        Files.writeString(dataFile("warps.yml"), "spawn:\n  x: 0\nshop:\n  x: 1\n");
        start();
        run("join Steve", "join Stella", "join Bob");
        // "/tp st" matches Steve and Stella ignoring case. The second /tp argument completes names
        // too, /tpaccept offers nothing, and "SP" completes to the warp spawn.
        assertEquals(List.of("[Steve, Stella]", "[Bob]", "[Bob]", "[Stella]", "[]", "[spawn]"),
                run("tab Bob /tp st", "tab Bob /tp Steve b", "tab Bob /tell B", "tab Bob /tpa stel",
                        "tab Bob /tpaccept s", "tab Bob /warp SP"));
    }

    @Test
    void commandsRefuseWhatTheyCannotDo() throws Exception {
        start();
        run("join Steve op", "join Alex");
        assertEquals(List.of("[Alex] You do not have permission to do that.",
                "[Steve] Usage: /tp <player> [target]",
                "[Steve] That player is not online.",
                "[CONSOLE] Only players can use this command.",
                "[Steve] You cannot send a request to yourself.",
                "[Alex] /tpa <player>"),
                run("Alex: /tp Steve", "Steve: /tp", "Steve: /tp Nobody", "warp spawn", "Steve: /tpa steve",
                        "Alex: /fluen:tpa Steve"));
        // After Alex quits, the first /tpaccept reports him offline. The second finds no request,
        // so that first attempt discarded it.
        run("Alex: /tpa Steve", "quit Alex");
        assertEquals(List.of("[Steve] That player is not online.", "[Steve] You have no request waiting."),
                run("Steve: /tpaccept", "Steve: /tpaccept"));
    }
}
