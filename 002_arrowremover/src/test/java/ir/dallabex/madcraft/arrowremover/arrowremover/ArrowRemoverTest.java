/*
 * Runs the ArrowRemover plug-in on a CraftServer that reads plugin.yml from the test class path
 * and keeps the data folder in a per-test temporary directory. The tests check what it broadcasts,
 * the arrows left in worlds, inventories and bodies, and its death listeners. Each test calls
 * start, which stops any earlier server and may rewrite config.yml first, then drives the server
 * through host calls and ticks. The death event's handler list is static and outlives a server, so
 * the stops in start and after each test keep listener counts from adding up.
 */
package ir.dallabex.madcraft.arrowremover.arrowremover;

import static org.bukkit.ChatColor.GREEN;
import static org.bukkit.ChatColor.RED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The plug-in's jobs on the stand-in server, which loads it through plugin.yml. The 001 module runs
 * these too, with its own ArrowRemover in the place of 002's.
 */
public class ArrowRemoverTest {
    /**
     * The first countdown broadcast under the shipped config; it reaches the console one tick
     * after enabling.
     */
    private static final String WARNING = "\u00a7eArrows will be removed in 60 seconds!";
    private static final String REFUSAL = RED + "Sry You Are Not Permitted To Perform This Command";
    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();
    private CraftServer server;
    private StandInPlayer alice;

    /**
     * Starts a server of the build, with config.yml as shipped but for the lines given, if any, and
     * alice in world.
     */
    private void start(String build, String... lines) throws Exception {
        // Stopping disables the old plug-in, cancels its tasks and unregisters its listeners;
        // without it the listener counts asserted later would include the old server's.
        if (server != null) {
            server.stop();
        }
        if (lines.length > 0) {
            config(lines);
        }
        server = CraftServer.create(build);
        server.load(getClass().getClassLoader(), plugins.getRoot());
        alice = server.join("alice", "world");
    }

    private File configFile() {
        return new File(plugins.getRoot(), "ArrowRemover/config.yml");
    }

    private static String shipped() {
        // The \A delimiter makes the whole resource one token; an empty resource would throw
        // NoSuchElementException.
        return new Scanner(ArrowRemoverTest.class.getResourceAsStream("/config.yml"), "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * Writes config.yml as shipped, each "Key: value" line given in the place of that key's line.
     */
    private void config(String... lines) throws IOException {
        String text = shipped();
        for (String line : lines) {
            // (?m) makes ^ and $ match at each line, and ^ keeps Message from matching
            // RemoveMessage. Key and line go into the regex and the replacement unescaped, so
            // neither may hold regex characters or $. A key missing from the shipped text changes
            // nothing. Each call starts from the shipped text, so earlier edits are lost unless
            // repeated, which is why DelayTime: 1 appears twice in the reload test.
            text = text.replaceAll("(?m)^" + line.split(":")[0] + ":.*$", line);
        }
        configFile().getParentFile().mkdirs();
        Files.write(configFile().toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private String readConfig() throws IOException {
        return new String(Files.readAllBytes(configFile().toPath()), StandardCharsets.UTF_8);
    }

    private void seconds(int count) {
        for (int tick = 0; tick < 20 * count; tick++) {
            server.tick();
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void enableWritesTheDefaultsLogsAndCountsDownOnlyWithWorldManagement() throws Exception {
        List<String> log = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                log.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger logger = Logger.getLogger("ArrowRemover");
        // Logger.getLogger shares one logger per name, so the handler comes off right after
        // enabling and collects nothing later.
        logger.addHandler(handler);
        start("v1_12_R1");
        logger.removeHandler(handler);
        assertEquals(shipped(), readConfig());
        assertTrue(log.contains("ArrowRemover Successfully Loaded!"));
        server.tick();
        assertEquals(Arrays.asList(WARNING), server.console.messages);

        // Same folder, both features off: the edited file must stay as written, 40 ticks must
        // bring no broadcast, and no death listener may be registered.
        start("v1_12_R1", "WorldManagement: false", "RemoveOnDeath: false");
        String edited = readConfig();
        seconds(2);
        assertEquals(edited, readConfig());
        assertTrue(server.console.messages.isEmpty());
        assertTrue(PlayerDeathEvent.getHandlerList().getRegisteredListeners().isEmpty());
    }

    @Test
    public void arreloadNeedsThePermissionAndReadsTheConfigAgainOnce() throws Exception {
        start("v1_12_R1", "DelayTime: 1");
        StandInPlayer bob = server.join("bob", "world");
        config("DelayTime: 1", "Message: 'now %time%'");
        server.dispatch(bob, "arreload");
        seconds(1);
        // The reload keeps the running countdown's count but takes the new Message, so the next
        // two seconds give now 59 and now 58 rather than a restart at 60.
        server.dispatch(server.console, "arreload");
        seconds(2);
        server.run("op bob");
        server.dispatch(bob, "arreload");
        assertEquals(Arrays.asList(WARNING, GREEN + "Config Reloaded!", "now 59", "now 58"), server.console.messages);
        assertEquals(Arrays.asList(REFUSAL, WARNING, "now 59", "now 58", GREEN + "Config Reloaded!"), bob.messages);
        assertEquals(1, PlayerDeathEvent.getHandlerList().getRegisteredListeners().size());
    }

    @Test
    public void arremoveClearsOnlyTheWorldOfAPlayerWhoGivesNoArguments() throws Exception {
        start("v1_12_R1", "InstantArrow: false");
        server.shoot(alice, "3");
        server.shoot(server.join("bob", "world_nether"), "3");
        // The console has no world, and alice's argument all leaves her world untouched, so
        // neither call removes anything or gets an answer.
        server.dispatch(server.console, "arremove");
        server.dispatch(alice, "arremove", "all");
        assertEquals(1, server.world("world").arrows());
        server.dispatch(alice, "arremove");
        assertEquals(Arrays.asList(GREEN + "Arrows Removed!"), alice.messages);
        assertEquals(0, server.world("world").arrows());
        assertEquals(1, server.world("world_nether").arrows());
        assertTrue(server.console.messages.isEmpty());
    }

    @Test
    public void instantArrowRemovesArrowsInBlocksAndHandsOneBackToTheFirstPlayerNearby() throws Exception {
        start("v1_12_R1");
        StandInPlayer bob = server.join("bob", "world");
        // alice joined before bob at the same x, so she comes first among an arrow's nearby
        // entities. The arrow in bob hit no block and stays; the block arrows 1 and 2 away are
        // both removed, and only one comes back, to alice.
        server.shoot(alice, "bob");
        server.shoot(alice, "1");
        server.shoot(alice, "2");
        assertEquals(1, server.world("world").arrows());
        assertEquals(1, alice.arrowsInInventory());
        assertEquals(0, bob.arrowsInInventory());

        start("v1_12_R1", "InstantArrow: false");
        server.shoot(alice, "1");
        assertEquals(1, server.world("world").arrows());
    }

    @Test
    public void worldManagementWarnsThenSweepsAllButTheDisabledWorldsAndStartsAgain() throws Exception {
        // Expected order: warnings at 4 and 2 left, the sweep, then the count starting again at 4,
        // all within 120 ticks; &c and &a turn into RED and GREEN.
        start("v1_12_R1", "InstantArrow: false", "ClearTime: 4", "DelayTime: 2", "Message: '&c%time% left'",
                "RemoveMessage: '&a%arrows% removed'", "DisabledWorlds: [world_the_end]");
        server.shoot(alice, "3");
        server.shoot(server.join("bob", "world_nether"), "3");
        server.shoot(server.join("carol", "world_the_end"), "3");
        seconds(6);
        // 2 removed is one arrow each in world and world_nether; world_the_end is disabled and
        // keeps its arrow.
        assertEquals(Arrays.asList(RED + "4 left", RED + "2 left", GREEN + "2 removed", RED + "4 left"), server.console.messages);
        assertEquals(0, server.world("world").arrows() + server.world("world_nether").arrows());
        assertEquals(1, server.world("world_the_end").arrows());
    }

    @Test
    public void removeOnDeathClearsTheBodyThroughOneListenerOnTheBuildsThePluginLists() throws Exception {
        for (String build : "v1_7_R1 v1_7_R2 v1_7_R3 v1_7_R4 v1_8_R1 v1_8_R2 v1_8_R3 v1_9_R1 v1_9_R2 v1_10_R1 v1_11_R1 v1_12_R1 v1_13_R1".split(" ")) {
            start(build);
            StandInPlayer bob = server.join("bob", "world");
            server.shoot(alice, "bob");
            server.dispatch(server.console, "arreload");
            server.kill(bob);
            // Relative to the test's package, so v1_12_R1 looks for Versions/ver1_12_R1.class:
            // whether the plug-in has a class for the build.
            boolean listed = getClass().getResource("Versions/ver" + build.substring(1) + ".class") != null;
            // join gives 1_7 and 1_8 players body slot 9, and later builds slot 10.
            boolean slot9 = build.startsWith("v1_7") || build.startsWith("v1_8");
            assertEquals(build, listed ? 1 : 0, PlayerDeathEvent.getHandlerList().getRegisteredListeners().size());
            // A listed build must leave exactly one listener despite the reload and set the count
            // to 0 on slot-9 builds and to -1 on later ones; an unlisted build has no listener, so
            // bob keeps his 1 arrow.
            assertEquals(build, listed ? (slot9 ? 0 : -1) : 1, bob.arrowsInBody());
        }
    }
}
