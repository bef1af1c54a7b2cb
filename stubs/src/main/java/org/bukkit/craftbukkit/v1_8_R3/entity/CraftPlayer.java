// Stand-in for a class of build v1_8_R3, not the real one.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.craftbukkit.StandInPlayer;

public class CraftPlayer extends StandInPlayer {
}
