// Stand-in for the Bukkit API, not the real one.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.World;

public interface Entity {
    World getWorld();

    /**
     * Takes the entity out of its world.
     */
    void remove();

    /**
     * The other entities of its world in the box that reaches x, y and z blocks from it.
     */
    List<Entity> getNearbyEntities(double x, double y, double z);
}
