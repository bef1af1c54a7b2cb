// Stand-in for the Bukkit API, not the real one.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * A plug-in's main class, made by the server from the main of its plugin.yml.
 */
public abstract class JavaPlugin implements Plugin {
    private Server server;
    private String name;
    private File dataFolder;
    private ClassLoader classLoader;
    private FileConfiguration config;

    /**
     * Called by the server that loads the plug-in, before onEnable.
     */
    public final void init(Server server, String name, File dataFolder, ClassLoader classLoader) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.classLoader = classLoader;
    }

    public Server getServer() {
        return server;
    }

    @Override
    public String getName() {
        return name;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    /**
     * config.yml of the data folder, with the plug-in's own config.yml as its defaults.
     */
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        config = FileConfiguration.load(new File(dataFolder, "config.yml"), getResource("config.yml"));
    }

    /**
     * A file of the plug-in, or null where it has none.
     */
    public InputStream getResource(String filename) {
        return classLoader.getResourceAsStream(filename);
    }

    /**
     * Copies a file of the plug-in into the data folder, over one that is there only if replace.
     */
    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        if (out.exists() && !replace) {
            return;
        }
        try (InputStream in = getResource(resourcePath)) {
            if (in == null) {
                throw new IllegalArgumentException(name + " holds no " + resourcePath);
            }
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
