// Stand-in for the server (not a real one): the host side that runs plug-ins, with no game in it.
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.minecraft.server.DataWatcher;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * A player; each build's player class is one. The arrows stuck in its body are the value in data
 * watcher slot bodySlot: 9, a byte, on 1_7 and 1_8 builds; 10, an int, from 1_9.
 */
public abstract class StandInPlayer extends CraftEntity implements Player {
    public final List<String> messages = new ArrayList<>();
    private final List<ItemStack> items = new ArrayList<>();
    private final DataWatcher dataWatcher = new DataWatcher();
    String name;
    boolean op;
    int bodySlot;

    @Override
    public void sendMessage(String message) {
        CraftServer.tell(name, message, messages);
    }

    /**
     * An operator holds every permission; no other player holds any.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public Inventory getInventory() {
        return added -> {
            items.addAll(Arrays.asList(added));
            return new HashMap<>();
        };
    }

    public int arrowsInInventory() {
        int count = 0;
        for (ItemStack item : items) {
            if (item.getType() == Material.ARROW) {
                count += item.getAmount();
            }
        }
        return count;
    }

    public int arrowsInBody() {
        Object value = dataWatcher.get(bodySlot);
        return value == null ? 0 : ((Number) value).intValue();
    }

    void addArrowInBody() {
        int count = arrowsInBody() + 1;
        dataWatcher.watch(bodySlot, bodySlot == 9 ? (Object) (byte) count : (Object) count);
    }

    /**
     * The server's own entity behind the player: here the player itself, which holds the data watcher.
     */
    public StandInPlayer getHandle() {
        return this;
    }

    public DataWatcher getDataWatcher() {
        return dataWatcher;
    }
}
