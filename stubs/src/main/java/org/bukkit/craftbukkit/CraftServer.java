// Stand-in for the server (not a real one): the host side that runs plug-ins, with no game in it.
package org.bukkit.craftbukkit;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads plug-ins as a server does, ticks, and takes console lines: commands of the plug-ins, and host
 * lines for what players do. Each build's org.bukkit.craftbukkit.BUILD.CraftServer is one.
 */
public abstract class CraftServer implements Server, PluginManager, BukkitScheduler {
    static final String HELP = "Host lines: join NAME [WORLD], op NAME, as NAME COMMAND [ARGS], "
            + "shoot NAME BLOCKS|PLAYER, kill NAME, list, stop; other lines are commands.";
    public final Console console = new Console();
    private final List<CraftWorld> worlds = Arrays.asList(
            new CraftWorld("world"), new CraftWorld("world_nether"), new CraftWorld("world_the_end"));
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, JavaPlugin> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private String build;
    private long currentTick;
    private int lastTaskId;
    private boolean running = true;

    /**
     * The server's console, which holds every permission.
     */
    public static final class Console implements CommandSender {
        public final List<String> messages = new ArrayList<>();

        @Override
        public void sendMessage(String message) {
            tell("CONSOLE", message, messages);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    }

    private static final class Task {
        final Plugin plugin;
        final Runnable run;
        final long period;
        long next;

        Task(Plugin plugin, Runnable run, long next, long period) {
            this.plugin = plugin;
            this.run = run;
            this.next = next;
            this.period = period;
        }
    }

    /**
     * java -jar stubs.jar [--build BUILD] PLUGIN.jar...: loads and enables the jars, then ticks and reads
     * console lines until stop or the end of input.
     */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%6$s%n");
        int first = args.length > 1 && args[0].equals("--build") ? 2 : 0;
        CraftServer server = create(first == 0 ? "v1_12_R1" : args[1]);
        for (String jar : Arrays.copyOfRange(args, first, args.length)) {
            URL url = new File(jar).toURI().toURL();
            server.load(new URLClassLoader(new URL[] {url}, CraftServer.class.getClassLoader()), new File("plugins"));
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            Scanner in = new Scanner(System.in);
            while (in.hasNextLine()) {
                lines.add(in.nextLine());
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        System.out.println("Server " + server.build + " is up. " + HELP);
        while (server.running) {
            for (String line; (line = lines.poll()) != null; ) {
                try {
                    server.run(line);
                } catch (RuntimeException e) {
                    System.out.println(e + "\n" + HELP);
                }
            }
            server.tick();
            Thread.sleep(50);
        }
    }

    /**
     * Makes the server of a build such as v1_12_R1, and sets it as Bukkit's server.
     */
    public static CraftServer create(String build) {
        CraftServer server = (CraftServer) make("org.bukkit.craftbukkit." + build + ".CraftServer");
        server.build = build;
        Bukkit.setServer(server);
        return server;
    }

    private static Object make(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No stand-in " + className, e);
        }
    }

    static void tell(String to, String message, List<String> inbox) {
        inbox.add(message);
        System.out.println("[to " + to + "] " + message);
    }

    /**
     * Reads plugin.yml through the loader, makes its main class, and enables it with the data folder
     * pluginsFolder/NAME.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IllegalArgumentException("No plugin.yml");
            }
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
        plugin.init(this, name, new File(pluginsFolder, name), loader);
        Map<String, Object> declared = (Map<String, Object>) description.get("commands");
        if (declared != null) {
            for (String command : declared.keySet()) {
                commands.put(command.toLowerCase(), plugin);
            }
        }
        plugins.add(plugin);
        // Unlike Bukkit, onLoad is never called; the plug-in goes straight from construction and
        // init to onEnable.
        plugin.onEnable();
        return plugin;
    }

    /**
     * Runs one console line: a host line, or else a command.
     */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "":
                break;
            case "join":
                join(words[1], words.length > 2 ? words[2] : "world");
                break;
            case "op":
                player(words[1]).op = true;
                System.out.println(words[1] + " is an operator");
                break;
            case "as":
                dispatch(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
                break;
            case "shoot":
                shoot(player(words[1]), words[2]);
                break;
            case "kill":
                kill(player(words[1]));
                break;
            case "list":
                list();
                break;
            case "stop":
                stop();
                break;
            default:
                dispatch(console, words);
        }
    }

    /**
     * Runs a command for the plug-in whose plugin.yml names it; an unknown command says so.
     */
    public boolean dispatch(CommandSender sender, String... words) {
        String label = words[0];
        // Unlike Bukkit, the permission that plugin.yml declares for a command is not checked
        // before onCommand, a false result sends no usage message, and declared aliases are not
        // registered.
        JavaPlugin plugin = commands.get(label.toLowerCase());
        if (plugin == null) {
            sender.sendMessage("Unknown command: " + label);
            return false;
        }
        return plugin.onCommand(sender, new Command(label.toLowerCase()), label, Arrays.copyOfRange(words, 1, words.length));
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("No player " + name);
        }
        return player;
    }

    public CraftWorld world(String name) {
        for (CraftWorld world : worlds) {
            if (world.getName().equals(name)) {
                return world;
            }
        }
        throw new IllegalArgumentException("No world " + name);
    }

    /**
     * A player of this build's class (from 1_9_R1 a CraftLivingEntity) at the world's origin.
     */
    public StandInPlayer join(String name, String worldName) {
        boolean old = build.startsWith("v1_7") || build.startsWith("v1_8");
        StandInPlayer player = (StandInPlayer) make("org.bukkit.craftbukkit." + build + ".entity."
                + (old ? "CraftPlayer" : "CraftLivingEntity"));
        player.name = name;
        player.bodySlot = old ? 9 : 10;
        player.spawn(world(worldName), 0);
        players.put(name, player);
        System.out.println(name + " joined " + worldName);
        return player;
    }

    /**
     * The shooter's arrow lands in a block that many blocks away, or hits the player of that name and
     * sticks one more arrow in the body. The arrow stays unless a plug-in removes it.
     */
    public CraftArrow shoot(StandInPlayer shooter, String target) {
        StandInPlayer hit = players.get(target);
        CraftArrow arrow = new CraftArrow();
        if (hit == null) {
            arrow.spawn(shooter.world, shooter.x + Integer.parseInt(target));
            System.out.println(shooter.name + "'s arrow landed in a block " + target + " blocks away");
            ProjectileHitEvent.getHandlerList().fire(new ProjectileHitEvent(arrow, new Block() { }));
        } else {
            arrow.spawn(hit.world, hit.x);
            System.out.println(shooter.name + "'s arrow hit " + target);
            ProjectileHitEvent.getHandlerList().fire(new ProjectileHitEvent(arrow, null));
            hit.addArrowInBody();
        }
        return arrow;
    }

    public void kill(StandInPlayer player) {
        System.out.println(player.name + " died");
        PlayerDeathEvent.getHandlerList().fire(new PlayerDeathEvent(player));
    }

    public void list() {
        for (CraftWorld world : worlds) {
            System.out.println(world.getName() + ": " + world.arrows() + " arrows");
        }
        for (StandInPlayer player : players.values()) {
            System.out.println(player.name + " in " + player.world.getName() + ": " + player.arrowsInInventory()
                    + " arrows in inventory, " + player.arrowsInBody() + " in the body");
        }
    }

    /**
     * Disables the plug-ins, dropping their tasks and listeners, and ends the server.
     */
    public void stop() {
        // Plug-ins are disabled in load order; Bukkit disables them in reverse.
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
            cancelTasks(plugin);
            HandlerList.unregisterAll(plugin);
        }
        plugins.clear();
        running = false;
    }

    /**
     * One of the 20 ticks of a second: runs each task that is due.
     */
    public void tick() {
        for (Task task : new ArrayList<>(tasks)) {
            if (task.next <= currentTick) {
                task.next += task.period;
                try {
                    task.run.run();
                } catch (RuntimeException e) {
                    Logger.getLogger(task.plugin.getName()).log(Level.WARNING, "A task threw", e);
                }
            }
        }
        currentTick++;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public List<World> getWorlds() {
        return new ArrayList<World>(worlds);
    }

    @Override
    public int broadcastMessage(String message) {
        for (StandInPlayer player : players.values()) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
        return players.size();
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned, so a non-public @EventHandler method is skipped, where
        // Bukkit registers declared private ones too. A handler with other than one parameter is
        // skipped silently, where Bukkit logs it.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                try {
                    Method handlers = method.getParameterTypes()[0].getMethod("getHandlerList");
                    ((HandlerList) handlers.invoke(null)).register(plugin, listener, method);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException(method + " takes no event", e);
                }
            }
        }
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(plugin, task, currentTick + delay, period));
        return ++lastTaskId;
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }
}
