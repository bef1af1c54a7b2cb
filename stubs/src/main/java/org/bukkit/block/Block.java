// Stand-in for the Bukkit API, not the real one.
package org.bukkit.block;

/**
 * A block of a world; nothing of it is read here, only whether an arrow hit one.
 */
public interface Block {
}
