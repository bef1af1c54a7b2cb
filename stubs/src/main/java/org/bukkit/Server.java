// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

import java.util.List;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    List<World> getWorlds();

    /**
     * Sends the message to every player and the console; returns how many players got it.
     */
    int broadcastMessage(String message);
}
