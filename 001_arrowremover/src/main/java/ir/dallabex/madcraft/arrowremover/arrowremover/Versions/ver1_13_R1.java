/*
 * On a player's death, writes -1 into entry 10 of the player's entity data watcher through the
 * v1_13_R1 server internals; ArrowRemover registers it only when the server package reports
 * 1_13_R1.
 */
package ir.dallabex.madcraft.arrowremover.arrowremover.Versions;

import net.minecraft.server.v1_13_R1.DataWatcherObject;
import net.minecraft.server.v1_13_R1.DataWatcherRegistry;

import org.bukkit.craftbukkit.v1_13_R1.entity.CraftLivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class ver1_13_R1 implements Listener {

    @EventHandler
    public void onDeath(PlayerDeathEvent e){
        Player player=e.getEntity();
        ((CraftLivingEntity)player).getHandle().getDataWatcher().set(new DataWatcherObject(10, DataWatcherRegistry.b), -1);

    }
}
