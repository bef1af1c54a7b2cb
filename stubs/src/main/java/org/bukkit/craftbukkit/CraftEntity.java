// Stand-in for the server (not a real one): the host side that runs plug-ins, with no game in it.
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.Entity;

/**
 * An entity that stands on one line of its world, x blocks from its origin.
 */
public abstract class CraftEntity implements Entity {
    CraftWorld world;
    int x;

    void spawn(CraftWorld world, int x) {
        this.world = world;
        this.x = x;
        world.entities.add(this);
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public void remove() {
        world.entities.remove(this);
    }

    /**
     * Also answers for a removed entity, from where it was.
     */
    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (Entity other : world.entities) {
            if (other != this && Math.abs(((CraftEntity) other).x - this.x) <= x) {
                nearby.add(other);
            }
        }
        return nearby;
    }
}
