/*
 * Resets a data-watcher entry on each dying player for the v1_8_R2 server build, as a Bukkit
 * listener.
 */
package ir.dallabex.madcraft.arrowremover.arrowremover.Versions;

import org.bukkit.craftbukkit.v1_8_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

/*
* 1.8 R2 Events
* */
public class ver1_8_R2 implements Listener {
    @SuppressWarnings("all")
    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        // The older watcher API keys entries by plain index; here index 9 gets a byte 0.
        Player player = e.getEntity();
        ((CraftPlayer) player).getHandle().getDataWatcher().watch(9, (byte) 0);
    }
}
