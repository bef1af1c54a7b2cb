// Stand-in for the server (not a real one): the host side that runs plug-ins, with no game in it.
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;

public class CraftWorld implements World {
    final List<Entity> entities = new ArrayList<>();
    private final String name;

    CraftWorld(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public int arrows() {
        int count = 0;
        for (Entity entity : entities) {
            if (entity instanceof Arrow) {
                count++;
            }
        }
        return count;
    }
}
