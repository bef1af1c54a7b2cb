// Stand-in for the server (not a real one): the host side that runs plug-ins, with no game in it.
package org.bukkit.craftbukkit;

import org.bukkit.entity.Arrow;

public class CraftArrow extends CraftEntity implements Arrow {
}
