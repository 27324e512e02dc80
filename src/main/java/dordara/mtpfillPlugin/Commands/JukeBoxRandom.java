/*
 * Sets jukeboxes around the player playing a random record for the jukebox random command. After
 * the same radius checks as the hopper command, it scans the cube around the player's block for
 * jukeboxes. Each jukebox needs a sign up to 10 blocks below it reading a dark blue [MtpJbox] and
 * a green Random. For each such sign the record list is reloaded from the JukeBox_Random key of
 * jukeboxConfigTable.yml and one entry is played. A failure for one sign skips only that sign,
 * while an outer failure messages the player and returns false.
 */
package dordara.mtpfillPlugin.Commands;

import dordara.mtpfillPlugin.MtpFillCommand;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Jukebox;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class JukeBoxRandom {

	MtpFillCommand plugin;
	Player player, target;
	Command cmd;
	String[] args;

	public JukeBoxRandom(Command cmd, String label, String[] args,
			Player player, MtpFillCommand plugin) {
		this.player = player;
		this.cmd = cmd;
		this.args = args;
		this.plugin = plugin;
	}

	public boolean execute() {
		try {
			// A missing or non-numeric radius throws here and goes to the outer handler; valid
			// values are 2 up to the smaller of MaxRadius and 100.
			int d = Integer.parseInt(args[2]);
			if (d <= 1) {
				player.sendMessage("§cRadius values incorrect, set /mtpfill jbox random <2-"
						+ plugin.getConfig().getInt("Config.MtpFill.MaxRadius")
						+ ">");
				return false;
			}
			if (d > plugin.getConfig().getInt("Config.MtpFill.MaxRadius")
					|| d > 100) {
				player.sendMessage("§cRadius values incorrect /mtpfill jbox random <2-"
						+ plugin.getConfig().getInt("Config.MtpFill.MaxRadius")
						+ ">");
				player.sendMessage("§cRadius max 100");
				return false;
			}
			int x, y, z, posX, posY, posZ, i;
			Block blockJukebox = player.getLocation().getBlock();
			Block newBlock;
			BlockState bs;
			BlockState bs1;
			Sign s;
			for (x = -d; x <= d; x++) {
				for (y = -d; y <= d; y++) {
					for (z = -d; z <= d; z++) {
						if (blockJukebox.getRelative(x, y, z).getType() != Material.JUKEBOX) {
							continue;
						}
						if (x == 0 && y == 0 && z == 0) {
							continue;
						}

						newBlock = blockJukebox.getRelative(x, y, z);
						if (!(newBlock.getState() instanceof Jukebox)) {
							continue;
						}
						Location loc = newBlock.getLocation();
						posY = loc.getBlockY();
						posX = loc.getBlockX();
						posZ = loc.getBlockZ();
						for (i = 0; i <= 10; i++) {
							Block block = loc.getWorld().getBlockAt(posX,
									posY - i, posZ);
							if (block.getType() != Material.SIGN_POST
									&& block.getType() != Material.WALL_SIGN) {
								continue;
							}
							bs = block.getState();
							s = (Sign) bs;
							if (!s.getLine(0).equalsIgnoreCase(
									ChatColor.DARK_BLUE + "[MtpJbox]")) {
								continue;
							}
							bs1 = newBlock.getState();
							Jukebox jb = (Jukebox) bs1;
							if (!s.getLine(1).equalsIgnoreCase(
									ChatColor.GREEN + "Random")) {
								continue;
							}
							if (!s.getLine(2).equalsIgnoreCase(
									ChatColor.GREEN + "Clear")) {
								jb.eject();
							}
							// The table file is read again for every matching sign. An empty list
							// makes nextInt(0) throw, and the catch then skips the sign.
							try {
								File jboxTable = new File("plugins/MTPPlugin-Fill",
										"jukeboxConfigTable.yml");
								FileConfiguration jboxTableCfg = YamlConfiguration
										.loadConfiguration(jboxTable);
								randomRecord.addAll(jboxTableCfg
										.getStringList("JukeBox_Random"));
								Random random = new Random();
								int recordsize = randomRecord.size();
								int randomrecord = 0 + random.nextInt(recordsize);
								jb.setPlaying(Material.getMaterial(randomRecord
										.get(randomrecord)));
							} catch (Exception e) {
								continue;
							}
							randomRecord.clear();
						}
					}
				}
			}
			return true;
		} catch (Exception e) {
			player.sendMessage("§cValues incorrect (" + e + ")");
			return false;
		}
	}

	/**
	 * randomRecord holds the record names loaded for the current sign and is cleared after a
	 * successful pick.
	 */
	ArrayList<String> randomRecord = new ArrayList<String>();
}
