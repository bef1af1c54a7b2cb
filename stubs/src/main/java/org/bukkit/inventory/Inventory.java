// Stand-in for the Bukkit API, not the real one.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    /**
     * Adds the items; returns those that did not fit, by their place in the call.
     */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
