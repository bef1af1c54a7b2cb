// Stand-in for the Bukkit API, not the real one.
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

/**
 * The listener methods registered for one event type.
 */
public class HandlerList {
    private static final List<HandlerList> ALL = new ArrayList<>();
    private final List<RegisteredListener> handlers = new ArrayList<>();

    public HandlerList() {
        ALL.add(this);
    }

    public static final class RegisteredListener {
        private final Plugin plugin;
        private final Listener listener;
        private final Method method;

        RegisteredListener(Plugin plugin, Listener listener, Method method) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
        }
    }

    public void register(Plugin plugin, Listener listener, Method method) {
        handlers.add(new RegisteredListener(plugin, listener, method));
    }

    /**
     * Drops the plug-in's listeners from this list.
     */
    public void unregister(Plugin plugin) {
        handlers.removeIf(handler -> handler.plugin == plugin);
    }

    public static void unregisterAll(Plugin plugin) {
        for (HandlerList list : ALL) {
            list.unregister(plugin);
        }
    }

    public List<RegisteredListener> getRegisteredListeners() {
        return new ArrayList<>(handlers);
    }

    /**
     * Calls each listener with the event; one that throws is logged, and the rest are still called.
     */
    public void fire(Object event) {
        for (RegisteredListener handler : getRegisteredListeners()) {
            try {
                handler.method.invoke(handler.listener, event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Logger.getLogger(handler.plugin.getName()).log(Level.SEVERE,
                        "Could not pass " + event.getClass().getSimpleName(), e.getCause() == null ? e : e.getCause());
            }
        }
    }
}
