// Stand-in for the Bukkit API, not the real one.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    /**
     * Puts each @EventHandler method of the listener in the HandlerList of the event type it takes.
     */
    void registerEvents(Listener listener, Plugin plugin);
}
