// Stand-in for the Bukkit 1.7 API, not the real Bukkit: only what the plug-in calls, written for this project.
package org.bukkit.entity;

import java.util.HashSet;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public interface Player extends CommandSender {
	Location getLocation();

	/** The block the player looks at within maxDistance, else the air block at that distance. */
	Block getTargetBlock(HashSet<Byte> transparent, int maxDistance);

	ItemStack getItemInHand();

	void setItemInHand(ItemStack item);

	boolean performCommand(String command);
}
