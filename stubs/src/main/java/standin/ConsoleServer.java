// Stand-in for a Minecraft server: a small console server that loads the plug-in named by
// plugin.yml as a real server would, ticks every 50 ms and takes its players' doings as lines on
// standard input. It prints what happens to them instead of sending it over a network.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public final class ConsoleServer {

    private static final long TICK_NANOS = 50_000_000L;

    private final Consumer<String> out;
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Set<String> defaultPermissions = new HashSet<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            print("[CONSOLE] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };
    public final JavaPlugin plugin;

    /**
     * Loads the plug-in whose plugin.yml is on the classpath, with its data folder at
     * plugins/NAME under the given folder, and enables it.
     */
    @SuppressWarnings("unchecked")
    public ConsoleServer(File folder, Consumer<String> out) throws Exception {
        this.out = out;
        Bukkit.setServer(this);
        for (String name : List.of("world", "world_nether", "world_the_end")) {
            worlds.put(name, new World(name));
        }
        Map<String, Object> description;
        try (InputStream in = ConsoleServer.class.getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((label, info) -> {
            // Aliases listed in plugin.yml are not registered here, as Bukkit would register them.
            PluginCommand command = new PluginCommand((String) info.get("usage"));
            commands.put(label, command);
            commands.put(name.toLowerCase() + ":" + label, command);
        });
        ((Map<String, Map<String, Object>>) description.get("permissions")).forEach((permission, info) -> {
            // Only default: true counts here; Bukkit also honours default: not op, granting that
            // permission to non-operators.
            if (Boolean.TRUE.equals(info.get("default"))) defaultPermissions.add(permission);
        });
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(new File(folder, "plugins/" + name));
        plugin.onEnable();
    }

    public Player getPlayer(UUID id) {
        for (Player player : players.values()) {
            if (player.getUniqueId().equals(id)) return player;
        }
        return null;
    }

    public Collection<Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginCommand getCommand(String label) {
        return commands.get(label);
    }

    public boolean grantsByDefault(String permission) {
        return defaultPermissions.contains(permission);
    }

    /** What happens is printed with its colour codes stripped. */
    public void print(String text) {
        out.accept(ChatColor.stripColor(text));
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        String label = words[0].toLowerCase();
        PluginCommand command = commands.get(label);
        if (command == null) {
            sender.sendMessage("Unknown command");
            return false;
        }
        return command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
    }

    public void tick() {
        scheduler.tick();
    }

    /** Takes one console line; returns false on stop. */
    public boolean line(String line) throws IOException {
        String[] words = line.trim().split(" +");
        if (words.length > 1 && words[0].endsWith(":") && words[1].startsWith("/")) {
            Player player = player(words[0].substring(0, words[0].length() - 1));
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, line.substring(line.indexOf('/')).trim());
            pluginManager.callEvent(event);
            if (!event.isCancelled()) dispatchCommand(player, event.getMessage().substring(1));
            return true;
        }
        switch (words[0]) {
            case "" -> { }
            case "stop" -> {
                return false;
            }
            case "join" -> join(words);
            case "quit" -> {
                // No PlayerQuitEvent is fired here, whereas a real server fires one when a player
                // leaves.
                players.remove(player(words[1]).getName().toLowerCase());
                print(words[1] + " left");
            }
            case "die" -> {
                pluginManager.callEvent(new PlayerDeathEvent(player(words[1])));
                print(words[1] + " died");
            }
            case "move" -> {
                World world = worlds.get(words[2]);
                if (world == null) throw new IllegalArgumentException("Unknown world " + words[2]);
                Player player = player(words[1]);
                // Setting the location fires no PlayerMoveEvent, as a real server's player
                // movement would.
                player.setLocation(new Location(world, Double.parseDouble(words[3]), Double.parseDouble(words[4]),
                        Double.parseDouble(words[5]), 0, 0));
                print(player.getName() + " moved to " + player.getLocation());
            }
            case "tab" -> {
                Player player = player(words[1]);
                String[] typed = line.substring(line.indexOf('/') + 1).split(" +", -1);
                PluginCommand command = commands.get(typed[0].toLowerCase());
                if (command == null) throw new IllegalArgumentException("Unknown command");
                print(command.tabComplete(player, typed[0].toLowerCase(), Arrays.copyOfRange(typed, 1, typed.length)).toString());
            }
            default -> {
                ServerCommandEvent event = new ServerCommandEvent(console, line.trim());
                pluginManager.callEvent(event);
                if (!event.isCancelled()) dispatchCommand(console, event.getCommand());
            }
        }
        return true;
    }

    /** join NAME [IP] [op]: the login is checked first, and the player starts at world 0 64 0. */
    private void join(String[] words) throws IOException {
        String name = words[1];
        boolean op = words.length > 2 && words[words.length - 1].equals("op");
        String ip = words.length > 2 && !words[2].equals("op") ? words[2] : "127.0.0.1";
        AsyncPlayerPreLoginEvent login = new AsyncPlayerPreLoginEvent(name, InetAddress.getByName(ip));
        // Called on the main thread here; a real server fires this event off the main thread.
        pluginManager.callEvent(login);
        if (login.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            print(name + " refused: " + login.getKickMessage());
            return;
        }
        // An offline-mode server derives the UUID from the name.
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Player player = new Player(name, id, op, new Location(worlds.get("world"), 0, 64, 0, 0, 0));
        players.put(name.toLowerCase(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        print(name + " joined");
    }

    private Player player(String name) {
        Player player = players.get(name.toLowerCase());
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    /** Runs the server in the current folder until stop or the end of standard input. */
    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new File("."), System.out::println);
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) input.add(line);
            } catch (IOException ignored) {
                // The end of input stops the server just as a closed stream does.
            }
            input.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        server.print("Ready: join NAME [IP] [op], quit NAME, die NAME, move NAME WORLD X Y Z, NAME: /COMMAND, tab NAME /COMMAND, stop");
        for (long next = System.nanoTime() + TICK_NANOS; ; next += TICK_NANOS) {
            server.tick();
            for (String line = input.poll(); line != null; line = input.poll()) {
                try {
                    if (!server.line(line)) return;
                } catch (Exception e) {
                    server.print("Error: " + e.getMessage());
                }
            }
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
    }
}
