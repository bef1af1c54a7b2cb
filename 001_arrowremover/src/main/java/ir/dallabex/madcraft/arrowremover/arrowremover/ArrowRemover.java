/*
 * Removes arrows from the server in four ways: stuck arrows vanish when they hit a block, a
 * countdown clears every arrow in enabled worlds, /arremove clears the caller's world, and a death
 * listener is registered for the detected server build. onEnable creates the Config, then
 * registers the death listener, then seeds the countdown and starts its repeating task. /arreload
 * cancels the task and the death listeners, reloads the settings and repeats those steps. The
 * countdown value time is shared between onEnable and the scheduled task, which Bukkit runs on the
 * main server thread.
 */
package ir.dallabex.madcraft.arrowremover.arrowremover;

import ir.dallabex.madcraft.arrowremover.arrowremover.Versions.ver1_10_R1;
import ir.dallabex.madcraft.arrowremover.arrowremover.Versions.ver1_11_R1;
import ir.dallabex.madcraft.arrowremover.arrowremover.Versions.ver1_12_R1;
import ir.dallabex.madcraft.arrowremover.arrowremover.Versions.ver1_13_R1;
import ir.dallabex.madcraft.arrowremover.arrowremover.Versions.ver1_7_R1;
import ir.dallabex.madcraft.arrowremover.arrowremover.Versions.ver1_7_R2;
import ir.dallabex.madcraft.arrowremover.arrowremover.Versions.ver1_7_R3;
import ir.dallabex.madcraft.arrowremover.arrowremover.Versions.ver1_7_R4;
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
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class ArrowRemover extends JavaPlugin implements Listener {
    /**
     * Settings object created in onEnable; its fields steer every feature here, and reloadCfg
     * refreshes it on /arreload.
     */
    Config config;

    /**
     * Holds the running plugin once onEnable has run; null before that.
     */
    public static ArrowRemover instance;
    /**
     * Seconds left until the next full clear; set from ClearTime at enable and after each clear,
     * and lowered by one on each run of the repeating task.
     */
    int time;

    @Override
    public void onEnable() {
        // Registers this class for ProjectileHitEvent; death handling is registered separately in
        // VersionEvent.
        getServer().getPluginManager().registerEvents(this,this);

        instance = this;

        config=new Config();

        // Must come after the Config is created, since VersionEvent and the countdown both read
        // config fields.
        VersionEvent();
        // Seeds the countdown before TimeRemover starts, because its task first runs with no delay
        // and reads time at once.
        time = config.ClearTime;

        if(config.WorldManagement){
            TimeRemover();
        }
        getLogger().info("ArrowRemover Successfully Loaded!");
    }

    /**
     * Registers at most one death listener, chosen from the text after the last dot and the v of the
     * server class's package name. A name with no matching case registers nothing, so deaths are left
     * alone.
     */
    public void VersionEvent(){
        // With RemoveOnDeath off, no death listener is registered at all.
        if(config.RemoveOnDeath) {
            String packageName = getServer().getClass().getPackage().getName();
            // Skips the dot and the letter v, so a package named org.bukkit.craftbukkit.v1_8_R3
            // gives 1_8_R3.
            String version = packageName.substring(packageName.lastIndexOf('.') + 2);
            getLogger().info("Server version: " + version);

            if (version != null) {
                switch (version) {
                    case "1_7_R1":
                        getServer().getPluginManager().registerEvents(new ver1_7_R1(), this);
                        break;
                    case "1_7_R2":
                        getServer().getPluginManager().registerEvents(new ver1_7_R2(), this);
                        break;
                    case "1_7_R3":
                        getServer().getPluginManager().registerEvents(new ver1_7_R3(), this);
                        break;
                    case "1_7_R4":
                        getServer().getPluginManager().registerEvents(new ver1_7_R4(), this);
                        break;
                    case "1_8_R1":
                        getServer().getPluginManager().registerEvents(new ver1_8_R1(), this);
                        break;
                    case "1_8_R2":
                        getServer().getPluginManager().registerEvents(new ver1_8_R2(), this);
                        break;
                    case "1_8_R3":
                        getServer().getPluginManager().registerEvents(new ver1_8_R3(), this);
                        break;
                    case "1_9_R1":
                        getServer().getPluginManager().registerEvents(new ver1_9_R1(), this);
                        break;
                    case "1_9_R2":
                        getServer().getPluginManager().registerEvents(new ver1_9_R2(), this);
                        break;
                    case "1_10_R1":
                        getServer().getPluginManager().registerEvents(new ver1_10_R1(), this);
                        break;
                    case "1_11_R1":
                        getServer().getPluginManager().registerEvents(new ver1_11_R1(), this);
                        break;
                    case "1_12_R1":
                        getServer().getPluginManager().registerEvents(new ver1_12_R1(), this);
                        break;
                    case "1_13_R1":
                        getServer().getPluginManager().registerEvents(new ver1_13_R1(), this);
                        break;
                }
            }
        }
    }

    @Override
    public void onDisable(){

    }


    @Override
    public boolean onCommand(CommandSender sender, Command cmd,  String commandLabel,  String[] args) {
        if (cmd.getName().equalsIgnoreCase("arreload")) {
            if (sender.hasPermission("ar.reload")) {
                // Stops the running countdown so the TimeRemover call below does not leave two
                // tasks counting down together.
                Bukkit.getScheduler().cancelTasks(this);
                // Drops this plugin's PlayerDeathEvent listeners, which are only the version
                // listeners, so VersionEvent can register a fresh one without doubling up.
                PlayerDeathEvent.getHandlerList().unregister(this);

                config.reloadCfg();

                // Reads RemoveOnDeath again from the reloaded settings; if it is now off, no death
                // listener comes back.
                VersionEvent();
                if (this.getConfig().getBoolean("WorldManagement"))
                    TimeRemover();

                sender.sendMessage(ChatColor.GREEN + "Config Reloaded!");
            } else {
                sender.sendMessage(ChatColor.RED + "Sry You Are Not Permitted To Perform This Command");
            }
        }
        else if (cmd.getName().equalsIgnoreCase("arremove")) {

            // Only a player with no arguments gets a clear; console senders and calls with
            // arguments do nothing and still return true.
            if (args.length == 0 && sender instanceof Player) {

                Player player = (Player) sender;
                World world = player.getWorld();
                List<Entity> entList = world.getEntities();

                // Sent before the loop runs, whatever the number of arrows found.
                sender.sendMessage(ChatColor.GREEN + "Arrows Removed!");
                // Only the sender's own world is scanned; arrows in other worlds stay.
                for (Entity current : entList) {

                    if (current instanceof Arrow) {

                        current.remove();

                    }
                }

            }
        }else
            {
                // Reached for any command name other than arreload and arremove.
                sender.sendMessage(ChatColor.RED + "Sry You Are Not Permitted To Perform This Command");
            }

        // Returning true on every path keeps Bukkit from printing the command's usage text.
        return true;
    }

    @EventHandler
    public void arrowEvent(ProjectileHitEvent event)
    {
        // With InstantArrow off the event is ignored entirely.
        if(config.InstantArrow){
            // An arrow that hit an entity rather than a block has no hit block and is kept.
            if (event.getHitBlock() == null) {
                return;
            }
            if (event.getEntity() instanceof Arrow) {
                event.getEntity().remove();
                if(config.InventoryCheck) {
                    // Searches a box reaching one block out on each axis around the arrow; only
                    // the first player found gets one arrow back, then the loop stops.
                    for (Entity nearby : event.getEntity().getNearbyEntities(1, 1, 1)) {
                        if (nearby instanceof Player) {
                            if (event.getHitBlock() == null) {
                                break;

                            }
                            Player player = (Player) nearby;
                            Inventory inv = player.getInventory();
                            inv.addItem(new ItemStack(Material.ARROW, 1));
                            break;
                        }
                    }
                }

            }
        }
    }


    /**
     * Starts a repeating task every 20 ticks, about once a second, with no first delay. Each run
     * either announces and lowers the countdown or, at zero, clears arrows and restarts it.
     * Example with ClearTime 60 and DelayTime 30: runs see 60 (announced), 59 down to 30
     * (announced) and on to 1, then the 61st run sees 0 and clears, 60 seconds after the first
     * run.
     */
    public void TimeRemover(){
        BukkitScheduler sh = getServer().getScheduler();
        sh.scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {

                if (time == 0) {
                    int removed = 0;
                    for (World world : Bukkit.getServer().getWorlds()) {

                        for (Entity entity : world.getEntities()) {
                            // Worlds named in the DisabledWorlds list are skipped; the test is
                            // made per entity, so every arrow in a listed world stays.
                            if (getConfig().getList("DisabledWorlds").contains(world.getName())) {
                                continue;
                            }
                            if (!(entity instanceof Arrow)) {
                                continue;
                            }
                            entity.remove();
                            // Counts removals across all worlds for the %arrows% placeholder.
                            removed += 1;
                        }
                    }
                    // Ampersand codes in RemoveMessage become colour codes before the count is put
                    // in.
                    Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.RemoveMessage).replace("%arrows%", String.valueOf(removed)));

                    // Restarts the countdown from ClearTime so the cycle repeats.
                    time = config.ClearTime ;
                } else {
                    // DelayTime sets the announcement interval in seconds; it must not be zero,
                    // since int modulo by zero throws ArithmeticException and the run fails.
                    if ((time % getConfig().getInt("DelayTime")) == 0) {
                        Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.Message).replace("%time%", String.valueOf(time)));
                    }
                    time -= 1;
                }
            }
        }, 0L, 20L);
    }
}
