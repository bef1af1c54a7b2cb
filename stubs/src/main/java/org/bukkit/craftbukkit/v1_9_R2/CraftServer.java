// Stand-in for a class of build v1_9_R2, not the real one.
package org.bukkit.craftbukkit.v1_9_R2;

public class CraftServer extends org.bukkit.craftbukkit.CraftServer {
}
