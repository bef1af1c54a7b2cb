/*
 * Clears one data-watcher value on the dying player for the v1_12_R1 server build on each player
 * death, through a Bukkit listener.
 */
package ir.dallabex.madcraft.arrowremover.arrowremover.Versions;

import net.minecraft.server.v1_12_R1.DataWatcherObject;
import net.minecraft.server.v1_12_R1.DataWatcherRegistry;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftLivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

/*
* 1.12 Events
* */
public class ver1_12_R1 implements Listener {
    @SuppressWarnings("all")
    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        // Writes -1 to watcher slot 10 with the DataWatcherRegistry.b serializer; the class links
        // against v1_12_R1 packages, so it loads on no other build.
        Player player = e.getEntity();
        ((CraftLivingEntity) player).getHandle().getDataWatcher().set(new DataWatcherObject<>(10, DataWatcherRegistry.b), -1);
    }
}
