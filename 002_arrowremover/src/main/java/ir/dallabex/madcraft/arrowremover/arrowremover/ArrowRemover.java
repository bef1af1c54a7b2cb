/*
 * Bukkit plugin that removes arrows from the server in several ways chosen by the Config settings.
 * On enable it may register a listener matched to the server build and may start a once-per-second
 * countdown that warns players and then clears arrows from every world not listed as disabled. The
 * shared field time carries that countdown between task runs. Arrows that hit a block can vanish
 * at once, refunding one arrow to a nearby player, and two commands reload the settings or clear
 * the caller's world.
 */
package ir.dallabex.madcraft.arrowremover.arrowremover;

import ir.dallabex.madcraft.arrowremover.arrowremover.Versions.ver1_10_R1;
import ir.dallabex.madcraft.arrowremover.arrowremover.Versions.ver1_11_R1;
import ir.dallabex.madcraft.arrowremover.arrowremover.Versions.ver1_12_R1;
import ir.dallabex.madcraft.arrowremover.arrowremover.Versions.ver1_8_R1;
import ir.dallabex.madcraft.arrowremover.arrowremover.Versions.ver1_8_R2;
import ir.dallabex.madcraft.arrowremover.arrowremover.Versions.ver1_8_R3;
import ir.dallabex.madcraft.arrowremover.arrowremover.Versions.ver1_9_R1;
import ir.dallabex.madcraft.arrowremover.arrowremover.Versions.ver1_9_R2;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class ArrowRemover extends JavaPlugin implements Listener{

    /**
     * Settings read by every handler; arreload refreshes this same object through reloadCfg.
     */
    Config config;
    public static ArrowRemover instance;
    /**
     * Seconds left before the next sweep; the repeating task counts it down and resets it to
     * config.ClearTime after each sweep.
     */
    int time;

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        instance = this;
        config = new Config();

        VersionEvent();
        // With ClearTime 60 and the task's zero delay, runs see 60 down to 1, and the 61st run, 60
        // seconds in, sweeps.
        time = config.ClearTime;
        if(config.WorldManagement){TimeRemover();}
        getLogger().info("ArrowRemover Successfully Loaded!");


    }



    /**
     * Only acts when RemoveOnDeath is set; if the build string matches none of the listed
     * versions, no listener is registered.
     */
    public void VersionEvent(){
        if(config.RemoveOnDeath) {
            String version;

            try {

                // Takes the fourth dot-separated segment of the server class's package name, less its
                // leading v; fewer than four segments gives null and no listener.
                version = Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3].substring(1);//bukkit version

            } catch (
                    ArrayIndexOutOfBoundsException e) {
                // A null version fails every check below, so nothing is registered.
                version = null;
            }


            if (version != null) {
                // The blocks are independent, but the strings all differ, so at most one listener
                // is registered per call.
                if (version.equals("1_12_R1")) {//version
                    getServer().getPluginManager().registerEvents(new ver1_12_R1(), this);//register events
                }
            }
            if (version != null) {
                if (version.equals("1_11_R1")) {//version
                    getServer().getPluginManager().registerEvents(new ver1_11_R1(), this);//register events
                }
            }
            if (version != null) {
                if (version.equals("1_10_R1")) {//version
                    getServer().getPluginManager().registerEvents(new ver1_10_R1(), this);//register events
                }
            }
            if (version != null) {
                if (version.equals("1_9_R2")) {//version
                    getServer().getPluginManager().registerEvents(new ver1_9_R2(), this);//register events
                }
            }
            if (version != null) {
                if (version.equals("1_9_R1")) {//version
                    getServer().getPluginManager().registerEvents(new ver1_9_R1(), this);//register events
                }
            }
            if (version != null) {
                if (version.equals("1_8_R3")) {//version
                    getServer().getPluginManager().registerEvents(new ver1_8_R3(), this);//register events
                }
            }
            if (version != null) {
                if (version.equals("1_8_R2")) {//version
                    getServer().getPluginManager().registerEvents(new ver1_8_R2(), this);//register events
                }
            }
            if (version != null) {
                if (version.equals("1_8_R1")) {//version
                    getServer().getPluginManager().registerEvents(new ver1_8_R1(), this);//register events
                }
            }//end of version

        }
    }


    @Override
    public void onDisable() {
    }



    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){

        if(cmd.getName().equalsIgnoreCase("arreload")) {

            if(sender.hasPermission("ar.reload")) {

                // Stops the running countdown so the TimeRemover call below does not leave two
                // tasks decrementing time.
                Bukkit.getScheduler().cancelTasks(this);
                // Drops this plugin's PlayerDeathEvent listeners so the VersionEvent call below
                // does not register a second one.
                PlayerDeathEvent.getHandlerList().unregister(this);
                config.reloadCfg();

                VersionEvent();

                // The countdown resumes from the current value of time, which reload does not
                // reset.
                if(this.getConfig().getBoolean("WorldManagement")){TimeRemover();}
                sender.sendMessage(ChatColor.GREEN + "Config Reloaded!");
            }else{
                sender.sendMessage(ChatColor.RED + "Sry You Are Not Permitted To Perform This Command");
            }

        }else if(cmd.getName().equalsIgnoreCase("arremove")){
            Player player;
            // Only a player with no arguments gets a sweep; anything else returns quietly.
            if (!(args.length == 0) || !(sender instanceof Player)) {
                return true;
            }
            player = (Player) sender;
            World world = player.getWorld();
            List<Entity> entList = world.getEntities();
            sender.sendMessage(ChatColor.GREEN + "Arrows Removed!");
            // Clears arrows only in the sender's own world, and the message above goes out before
            // the loop.
            for (Entity current :  entList) {
                if (current instanceof Arrow) {
                    current.remove();
                }
            }

        }else{
            sender.sendMessage(ChatColor.RED + "Sry You Are Not Permitted To Perform This Command");
        }

        // Returning true in every branch keeps Bukkit from printing the command's usage text.
        return true;
    }


    @EventHandler
    public void arrowEvent(ProjectileHitEvent event){
        if(config.InstantArrow){

            // Hits on entities have no hit block, so only arrows landing on blocks are removed.
            if(event.getHitBlock() == null){
                return;
            }

            if (event.getEntity() instanceof Arrow) {
                event.getEntity().remove();
                if(config.InventoryCheck){
                    // Searches one block each way around the removed arrow; the first player found
                    // gets one arrow and the method returns, so at most one player is refunded.
                    List<Entity> nearbyEnt = event.getEntity().getNearbyEntities(1,1,1);
                    for(Entity nearbyEntity : nearbyEnt){
                        if (nearbyEntity instanceof Player){
                            if(event.getHitBlock() == null){
                                return;
                            }
                            ((Player)nearbyEntity).getInventory().addItem(new ItemStack(Material.ARROW, 1));
                            return;
                        }
                    }
                }
            }
        }
    }



    /**
     * Runs on the main thread with no delay, every 20 ticks, which is one second at the normal
     * tick rate.
     */
    public void TimeRemover(){
        BukkitScheduler scheduler = getServer().getScheduler();
        scheduler.scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {
                if(time == 0){
                    int removed = 0;
                    for(World current : Bukkit.getWorlds()){
                        for(Entity currentEnt : current.getEntities()){
                            // Arrows in worlds named in DisabledWorlds are left in place.
                            if(!getConfig().getList("DisabledWorlds").contains(current.getName())){
                                if(currentEnt instanceof Arrow){
                                    currentEnt.remove();
                                    removed++;
                                }
                            }
                        }
                    }
                    // Fills %arrows% with this sweep's count after turning & codes into colors.
                    Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.RemoveMessage).replace("%arrows%", String.valueOf(removed)));
                    time = config.ClearTime;
                    return;
                }else {
                    // With DelayTime 10 and ClearTime 30, warnings go out at 30, 20 and 10 seconds
                    // left.
                    if (time % getConfig().getInt("DelayTime") == 0) {
                        Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.Message).replace("%time%", String.valueOf(time)));
                    }
                    time--;
                }
            }
        }, 0, 20);
    }

}
