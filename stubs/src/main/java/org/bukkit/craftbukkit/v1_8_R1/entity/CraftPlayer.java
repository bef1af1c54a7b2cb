// Stand-in for a class of build v1_8_R1, not the real one.
package org.bukkit.craftbukkit.v1_8_R1.entity;

import org.bukkit.craftbukkit.StandInPlayer;

public class CraftPlayer extends StandInPlayer {
}
