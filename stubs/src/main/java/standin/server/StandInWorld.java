// Stand-in for a Bukkit server, not the real one: a small in-memory world and player, written for this project.
package standin.server;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

/** One world of blocks keyed by coordinates; AIR where nothing is set. */
public class StandInWorld implements World {
	/** What one position holds. */
	static class Data {
		Material type = Material.AIR;
		String[] lines = { "", "", "", "" };
		String command = "";
		Material record = Material.AIR;
		StandInInventory inventory;
		boolean powered;
	}

	private final Map<String, Data> blocks = new HashMap<String, Data>();

	/**
	 * The name is always "world"; a Bukkit world gives the name it was created with.
	 */
	public String getName() {
		return "world";
	}

	public Block getBlockAt(int x, int y, int z) {
		return new StandInBlock(this, x, y, z);
	}

	public Block getBlockAt(Location l) {
		return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ());
	}

	Data data(int x, int y, int z) {
		Data d = blocks.get(x + "," + y + "," + z);
		return d != null ? d : new Data();
	}

	/** Sets a block's type; a container gets an empty inventory of its size. */
	Data setType(StandInBlock b, Material type) {
		Data d = data(b.x, b.y, b.z);
		if (d.type != type) {
			int size = type == Material.CHEST || type == Material.TRAPPED_CHEST ? 27
					: type == Material.DISPENSER || type == Material.DROPPER ? 9 : type == Material.HOPPER ? 5 : 0;
			d.inventory = size == 0 ? null : new StandInInventory(b, size);
		}
		d.type = type;
		blocks.put(b.x + "," + b.y + "," + b.z, d);
		return d;
	}
}
