// Stand-in for a class of build v1_13_R1, not the real one.
package net.minecraft.server.v1_13_R1;

import net.minecraft.server.DataWatcher;

public class DataWatcherObject<T> extends DataWatcher.Key<T> {
    public DataWatcherObject(int slot, Class<T> type) {
        super(slot, type);
    }
}
