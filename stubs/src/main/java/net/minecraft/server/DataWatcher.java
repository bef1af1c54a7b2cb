// Stand-in for a server internal (not the real one): an entity's watched values by slot, for all builds.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

public class DataWatcher {
    private final Map<Integer, Object> values = new HashMap<>();

    /**
     * A slot and the type of its value; each build's DataWatcherObject is one.
     */
    public static class Key<T> {
        final int slot;
        final Class<T> type;

        public Key(int slot, Class<T> type) {
            this.slot = slot;
            this.type = type;
        }
    }

    /**
     * How 1_7 and 1_8 builds write a slot.
     */
    public void watch(int slot, Object value) {
        values.put(slot, value);
    }

    /**
     * How builds from 1_9 write a slot; the value must be of the key's type.
     */
    public <T> void set(Key<T> key, T value) {
        values.put(key.slot, key.type.cast(value));
    }

    public Object get(int slot) {
        return values.get(slot);
    }
}
