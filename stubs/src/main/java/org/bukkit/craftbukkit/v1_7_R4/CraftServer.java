// Stand-in for a class of build v1_7_R4, not the real one.
package org.bukkit.craftbukkit.v1_7_R4;

public class CraftServer extends org.bukkit.craftbukkit.CraftServer {
}
