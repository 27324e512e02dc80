// Stand-in for a Bukkit server, not the real one: a small in-memory world and player, written for this project.
package standin.server;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.CommandBlock;
import org.bukkit.block.Dispenser;
import org.bukkit.block.Dropper;
import org.bukkit.block.Hopper;
import org.bukkit.block.Jukebox;
import org.bukkit.block.Sign;
import org.bukkit.inventory.Inventory;

public class StandInBlock implements Block {
	final StandInWorld world;
	final int x, y, z;

	StandInBlock(StandInWorld world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	StandInWorld.Data data() {
		return world.data(x, y, z);
	}

	public Material getType() {
		return data().type;
	}

	public Block getRelative(int modX, int modY, int modZ) {
		return new StandInBlock(world, x + modX, y + modY, z + modZ);
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	/**
	 * Returns the flag set by the power verb, unlike Bukkit, which works out indirect power from
	 * the redstone around the block.
	 */
	public boolean isBlockIndirectlyPowered() {
		return data().powered;
	}

	/** A snapshot of the block, of the state type its material has. */
	public BlockState getState() {
		switch (getType()) {
		case SIGN_POST:
		case WALL_SIGN:
			return new SignState();
		case CHEST:
		case TRAPPED_CHEST:
			return new ChestState();
		case DISPENSER:
			return new DispenserState();
		case DROPPER:
			return new DropperState();
		case HOPPER:
			return new HopperState();
		case JUKEBOX:
			return new JukeboxState();
		case COMMAND:
			return new CommandState();
		default:
			return new State();
		}
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof StandInBlock && ((StandInBlock) o).getLocation().equals(getLocation());
	}

	@Override
	public int hashCode() {
		return getLocation().hashCode();
	}

	class State implements BlockState {
		final Material type = getType();
		String[] lines = data().lines.clone();
		String command = data().command;

		public Location getLocation() {
			return StandInBlock.this.getLocation();
		}

		public boolean update() {
			return update(false);
		}

		public boolean update(boolean force) {
			if (getType() != type && !force) {
				return false;
			}
			StandInWorld.Data d = world.setType(StandInBlock.this, type);
			d.lines = lines.clone();
			d.command = command;
			return true;
		}

		public Inventory getInventory() {
			return data().inventory;
		}
	}

	class SignState extends State implements Sign {
		public String getLine(int index) {
			return lines[index];
		}

		public void setLine(int index, String line) {
			lines[index] = line;
		}
	}

	class ChestState extends State implements Chest {
	}

	class DispenserState extends State implements Dispenser {
	}

	class DropperState extends State implements Dropper {
	}

	class HopperState extends State implements Hopper {
	}

	/** Acts on the world at once, as Bukkit's jukebox does. */
	class JukeboxState extends State implements Jukebox {
		public Material getPlaying() {
			return data().record;
		}

		public void setPlaying(Material record) {
			data().record = record == null ? Material.AIR : record;
		}

		public boolean eject() {
			boolean had = data().record != Material.AIR;
			data().record = Material.AIR;
			return had;
		}
	}

	class CommandState extends State implements CommandBlock {
		public String getCommand() {
			return command;
		}

		public void setCommand(String command) {
			this.command = command == null ? "" : command;
		}
	}
}
