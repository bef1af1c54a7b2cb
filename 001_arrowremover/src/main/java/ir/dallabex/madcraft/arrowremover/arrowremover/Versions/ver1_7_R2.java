/*
 * When a player dies, writes byte 0 to data watcher entry 9 using v1_7_R2 CraftBukkit classes;
 * ArrowRemover registers it only for that server build.
 */
package ir.dallabex.madcraft.arrowremover.arrowremover.Versions;

import org.bukkit.craftbukkit.v1_7_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class ver1_7_R2 implements Listener {

    @EventHandler
    public void onDeath(PlayerDeathEvent e){
        Player player=e.getEntity();

        ((CraftPlayer)player).getHandle().getDataWatcher().watch(9,(byte) 0);

    }
}
