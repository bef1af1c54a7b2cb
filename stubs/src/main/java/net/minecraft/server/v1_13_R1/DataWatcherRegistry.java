// Stand-in for a class of build v1_13_R1, not the real one.
package net.minecraft.server.v1_13_R1;

public class DataWatcherRegistry {
    public static final Class<Integer> b = Integer.class; // the int type
}
