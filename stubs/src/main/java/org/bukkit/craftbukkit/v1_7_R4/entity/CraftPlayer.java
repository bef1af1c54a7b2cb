// Stand-in for a class of build v1_7_R4, not the real one.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import org.bukkit.craftbukkit.StandInPlayer;

public class CraftPlayer extends StandInPlayer {
}
