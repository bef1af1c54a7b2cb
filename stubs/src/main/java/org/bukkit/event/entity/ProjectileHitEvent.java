// Stand-in for the Bukkit API, not the real one.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.HandlerList;

public class ProjectileHitEvent {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Entity projectile;
    private final Block hitBlock;

    /**
     * hitBlock is null where the projectile hit an entity.
     */
    public ProjectileHitEvent(Entity projectile, Block hitBlock) {
        this.projectile = projectile;
        this.hitBlock = hitBlock;
    }

    public Entity getEntity() {
        return projectile;
    }

    public Block getHitBlock() {
        return hitBlock;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
