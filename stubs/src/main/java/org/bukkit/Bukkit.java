// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

import java.util.List;

import org.bukkit.scheduler.BukkitScheduler;

/**
 * The running server, for code that has no plug-in at hand.
 */
public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static List<World> getWorlds() {
        return server.getWorlds();
    }

    public static int broadcastMessage(String message) {
        return server.broadcastMessage(message);
    }
}
