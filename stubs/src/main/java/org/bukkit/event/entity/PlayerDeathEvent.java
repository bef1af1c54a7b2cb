// Stand-in for the Bukkit API, not the real one.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Unlike Bukkit's, which extends EntityDeathEvent, this stub extends no event class and carries no
 * drops or death message.
 */
public class PlayerDeathEvent {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;

    public PlayerDeathEvent(Player player) {
        this.player = player;
    }

    public Player getEntity() {
        return player;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
