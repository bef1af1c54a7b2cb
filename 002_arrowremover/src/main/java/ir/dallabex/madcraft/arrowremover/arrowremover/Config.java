/*
 * Holds the plugin's settings as public fields filled from the plugin's FileConfiguration. The
 * constructor turns on default copying, writes config.yml once if it is absent, then loads every
 * field. reloadCfg re-reads the file from disk and refreshes the same fields, so callers keep one
 * Config and read its fields after each reload.
 */
package ir.dallabex.madcraft.arrowremover.arrowremover;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

public class Config {

    /**
     * The field initialisers read ArrowRemover.instance, so that must be assigned before any
     * Config is constructed.
     */
    public File file = new File(ArrowRemover.instance.getDataFolder(), "config.yml");
    /**
     * Replaced in reloadCfg, because reloadConfig gives the plugin a new configuration object and
     * this reference would otherwise stay stale.
     */
    public FileConfiguration config = ArrowRemover.instance.getConfig();

    public boolean InstantArrow;
    public boolean RemoveOnDeath;
    public boolean WorldManagement;
    public boolean InventoryCheck;
    public int ClearTime;
    public int DelayTime;
    public String Message;
    public String RemoveMessage;
    public List<?> DisabledWorlds;

    public Config() {
        config.options().copyDefaults(true);
        if (!file.exists()) {
            saveCfg();
        }
        loadVars();
    }

    public void saveCfg() {
        if (!file.exists()) {
            // A bundled config.yml is copied out as is, without overwriting; only when the jar has
            // none is the in-memory configuration saved instead.
            if (ArrowRemover.instance.getResource("config.yml") != null) {
                ArrowRemover.instance.saveResource("config.yml", false);
            } else {
                try {
                    config.save(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void reloadCfg() {
        ArrowRemover.instance.reloadConfig();
        config = ArrowRemover.instance.getConfig();
        loadVars();
    }

    /**
     * Keys absent from both the file and the defaults read as false, 0 or null.
     */
    private void loadVars() {
        //Configuration Variables
        InstantArrow = config.getBoolean("InstantArrow");
        InventoryCheck = config.getBoolean("InventoryCheck");
        RemoveOnDeath = config.getBoolean("RemoveOnDeath");
        WorldManagement = config.getBoolean("WorldManagement");
        ClearTime = config.getInt("ClearTime");
        DelayTime = config.getInt("DelayTime");
        Message = config.getString("Message");
        RemoveMessage = config.getString("RemoveMessage");
        DisabledWorlds = config.getList("DisabledWorlds");
    }
}
