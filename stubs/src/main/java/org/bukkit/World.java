// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Entity;

public interface World {
    String getName();

    /**
     * A copy of the world's entities, so a caller may remove them while it walks the list.
     */
    List<Entity> getEntities();
}
