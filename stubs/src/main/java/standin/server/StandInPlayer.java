// Stand-in for a Bukkit server, not the real one: a small in-memory world and player, written for this project.
package standin.server;

import java.util.HashSet;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class StandInPlayer extends StandInSender implements Player {
	Location location;
	Block target;
	ItemStack hand = new ItemStack(Material.AIR);

	StandInPlayer(StandInServer server) {
		super(server, false);
		location = new Location(server.world, 0, 64, 0);
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * Ignores the transparent set and the way the player faces, unlike Bukkit, which traces along
	 * the line of sight.
	 */
	public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
		if (target == null) {
			return location.getBlock().getRelative(0, maxDistance, 0);
		}
		double d = location.distance(target.getLocation());
		if (d <= maxDistance) {
			return target;
		}
		Location t = target.getLocation();
		double f = maxDistance / d;
		return server.world.getBlockAt((int) Math.floor(location.getBlockX() + (t.getBlockX() - location.getBlockX()) * f),
				(int) Math.floor(location.getBlockY() + (t.getBlockY() - location.getBlockY()) * f),
				(int) Math.floor(location.getBlockZ() + (t.getBlockZ() - location.getBlockZ()) * f));
	}

	public ItemStack getItemInHand() {
		return hand;
	}

	public void setItemInHand(ItemStack item) {
		hand = item == null ? new ItemStack(Material.AIR) : item;
	}

	public boolean performCommand(String command) {
		return server.dispatch(this, command);
	}
}
