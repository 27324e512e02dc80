/*
 * Fills hoppers around the player with random items for the hopper random command. It checks the
 * radius argument against the configured maximum and a cap of 100. It builds a pool of material
 * names from fillTable.csv and an exclusion list from hopperConfigTable.csv, both loaded as YAML.
 * It then scans the cube around the player's block for hoppers that have a matching control sign
 * up to 10 blocks below, and rolls items into each one. WRITTEN_BOOK, ENCHANTED_BOOK, POTION and
 * MONSTER_EGG get metadata from a book folder or tables, and other rolls may get a random
 * enchantment. The pools are instance fields that are filled during execute and cleared before its
 * normal returns.
 */
package dordara.mtpfillPlugin.Commands;

import dordara.mtpfillPlugin.MtpFillCommand;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Hopper;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class HopperRandom {

	MtpFillCommand plugin;
	Player player, target;
	Command cmd;
	String[] args;

	/**
	 * Only the command, args, player and plugin are kept; label is not stored.
	 */
	public HopperRandom(Command cmd, String label, String[] args,
			Player player, MtpFillCommand plugin) {
		this.player = player;
		this.cmd = cmd;
		this.args = args;
		this.plugin = plugin;
	}

	/**
	 * Returns true when the feature is off or there is nothing to fill, and false for a bad radius
	 * or any thrown exception, after messaging the player. wuerfel picks the table index, wshort
	 * the durability, eid the enchantment key and ev the enchantment level.
	 */
	public boolean execute() {
		Random wuerfel = new Random();
		Random wshort = new Random();
		Random eid = new Random();
		Random ev = new Random();
		if (!plugin.getConfig().getBoolean("Config.Hopper.Enable")) {
			return true;
		}
		try {
			// A missing or non-numeric radius throws here, and the outer catch tells the player and
			// returns false.
			int d = Integer.parseInt(args[2]);
			// The accepted radius is 2 up to the smaller of MaxRadius and 100. For example, with
			// MaxRadius 50 a radius of 60 is refused, and with MaxRadius 200 a radius of 150 is
			// still refused by the 100 cap.
			if (d <= 1) {
				player.sendMessage("§cRadius values incorrect, set /mtpfill hop random <2-"
						+ plugin.getConfig().getInt("Config.MtpFill.MaxRadius")
						+ ">");
				return false;
			}
			if (d > plugin.getConfig().getInt("Config.MtpFill.MaxRadius")
					|| d > 100) {
				player.sendMessage("§cRadius values incorrect /mtpfill hop random <2-"
						+ plugin.getConfig().getInt("Config.MtpFill.MaxRadius")
						+ ">");
				player.sendMessage("§cRadius max 100");
				return false;
			}
			int x, y, z, posX, posY, posZ, v;
			// The scan is centred on the block at the player's feet, so radius d visits (2d+1)^3
			// positions: d = 2 gives 125.
			Block blockHopper = player.getLocation().getBlock();
			Block newBlock;
			BlockState bs;
			Sign s;
			// Both tables have a .csv name but are parsed as YAML.
			File hopperConfigTable = new File("plugins/MTPPlugin-Fill",
					"hopperConfigTable.csv");
			FileConfiguration hopperConfigTableCfg = YamlConfiguration
					.loadConfiguration(hopperConfigTable);
			File fillTable = new File("plugins/MTPPlugin-Fill", "fillTable.csv");
			FileConfiguration fillTableCfg = YamlConfiguration
					.loadConfiguration(fillTable);
			// i is the number of numbered enchantment keys ("1" to i) in fillTable, and j is the
			// highest level that can be rolled; both are used at the enchanted-item step.
			int i = fillTableCfg.getInt("Enchantment");
			int j = hopperConfigTableCfg.getInt("EnchantmentValues");
			// The Items and Blocks tables, with their exclusion lists, are pooled only when
			// IndividualRandom is off. Both can be on at once, which merges them.
			if (plugin.getConfig().getBoolean("Config.Hopper.Items")
					&& !plugin.getConfig().getBoolean(
							"Config.Hopper.IndividualRandom")) {
				fillAllTable.addAll(fillTableCfg.getStringList("Item-Table"));
				fillAllNo.addAll(hopperConfigTableCfg.getStringList("NoItems"));
			}
			if (plugin.getConfig().getBoolean("Config.Hopper.Blocks")
					&& !plugin.getConfig().getBoolean(
							"Config.Hopper.IndividualRandom")) {
				fillAllTable.addAll(fillTableCfg.getStringList("Block-Table"));
				fillAllNo.addAll(hopperConfigTableCfg.getStringList("NoBlocks"));
			}
			// The IndividualRandom list is used only when Blocks and Items are both off. If
			// IndividualRandom is on together with either of them, nothing is pooled and the
			// return below is taken.
			if (plugin.getConfig().getBoolean("Config.Hopper.IndividualRandom")
					&& !plugin.getConfig().getBoolean("Config.Hopper.Blocks")
					&& !plugin.getConfig().getBoolean("Config.Hopper.Items")) {
				fillAllTable.addAll(hopperConfigTableCfg
						.getStringList("IndividualRandom"));
			}
			// An empty pool ends the command quietly with success.
			if (fillAllTable.size() == 0) {
				fillAllTable.clear();
				fillAllNo.clear();
				return true;
			}
			// nextFree is set again for every roll. After a special item is added, plain items and
			// enchanted items are skipped for that roll.
			nextFree = true;
			for (x = -d; x <= d; x++) {
				for (y = -d; y <= d; y++) {
					for (z = -d; z <= d; z++) {
						if (blockHopper.getRelative(x, y, z).getType() != Material.HOPPER) {
							continue;
						}
						if (x == 0 && y == 0 && z == 0) {
							continue;
						}
						newBlock = blockHopper.getRelative(x, y, z);
						if (!(newBlock.getState() instanceof Hopper)) {
							continue;
						}
						Location loc = newBlock.getLocation();
						posY = loc.getBlockY();
						posX = loc.getBlockX();
						posZ = loc.getBlockZ();
						// look for a control sign up to 10 blocks below the hopper
						for (v = 0; v <= 10; v++) {
							Block block = loc.getWorld().getBlockAt(posX,
									posY - v, posZ);
							if (block.getType() != Material.SIGN_POST
									&& block.getType() != Material.WALL_SIGN) {
								continue;
							}
							bs = block.getState();
							s = (Sign) bs;
							// The text is compared with its colour code included, ignoring case,
							// so a sign must show a dark blue [MtpHop] and a green Random.
							if (!s.getLine(0).equalsIgnoreCase(
									ChatColor.DARK_BLUE + "[MtpHop]")) {
								continue;
							}
							if (!s.getLine(1).equalsIgnoreCase(
									ChatColor.GREEN + "Random")) {
								continue;
							}
							Hopper hopper = (Hopper) newBlock.getState();
							Inventory inv = hopper.getInventory();
							// A green Clear on the third line empties the hopper before the new
							// rolls.
							if (s.getLine(2).equalsIgnoreCase(
									ChatColor.GREEN + "Clear")) {
								inv.clear();
							}
							// Line 4 of the sign holds the upper bound on how many items are
							// rolled. The loop runs to random.nextInt(n), so "5" gives 1 to 5
							// rolls, and "0" or a negative value skips the sign.
							String randomHopper = s.getLine(3).replaceAll(" ", "")
									.trim();
							if (randomHopper.length() == 0) {
								continue;
							} else {
								try {
									count = Integer.parseInt(randomHopper);
								} catch (NumberFormatException e) {
									continue;
								}
							}
							if (count <= 0) {
								continue;
							}
							Random random = new Random();
							// count is a field, so its value carries across signs until it
							// is reset after each sign.
							int zahlrandom = 0 + random.nextInt(count);
							for (int k = 0; k <= zahlrandom; k++) {
								nextFree = true;
								int zahl = 0 + wuerfel.nextInt(fillAllTable
										.size());
								int newshort = 1 + wshort.nextInt(200);
								// A missing or 0 Enchantment or EnchantmentValues key counts as 1.
								int enchantmentstring = 1 + eid.nextInt(Math.max(i, 1));
								int enchantmentvalues = 1 + ev.nextInt(Math.max(j, 1));
								// When Material.getMaterial(itemname) fails to build a stack, the
								// roll is used up without adding anything.
								String itemname = fillAllTable.get(zahl);
								try {
									item = new ItemStack(Material
											.getMaterial(itemname));
								} catch (Exception e) {
									continue;
								}
								// An excluded name is checked only after its stack is built, and
								// drawing it uses up the roll.
								if (fillAllNo.contains(itemname)) {
									continue;
								}

								// Picks a random file from plugins/MTPPlugin-Fill/book and fills a
								// new book from its titel, author and pages keys. With
								// GiveBookDelete on, the file is deleted once given, so each book
								// file is handed out once. If the folder is empty, nextFree stays
								// true and the plain branches below add an unfilled WRITTEN_BOOK.
								if (plugin.getConfig().getBoolean(
										"Config.Hopper.Book")
										&& itemname.equals("WRITTEN_BOOK")) {
									File f = new File("plugins/MTPPlugin-Fill/book");
									File[] l = f.listFiles();
									int g, book = 0;
									for (g = 0; g < l.length; g++) {
										fillCheck.add(l[g].getName());
										book++;
									}
									if (book != 0) {
										Random bookrandom = new Random();
										int bookmetafile = 0 + bookrandom
												.nextInt(book);
										String bookname = fillCheck
												.get(bookmetafile);
										File file = new File(
												"plugins/MTPPlugin-Fill/book",
												bookname);
										FileConfiguration cfg = YamlConfiguration
												.loadConfiguration(file);
										ItemStack item1 = new ItemStack(
												Material.WRITTEN_BOOK, 1);
										ItemMeta meta = item1.getItemMeta();
										BookMeta newBook = (BookMeta) meta;
										newBook.setTitle(cfg.getString("titel"));
										newBook.setAuthor(cfg.getString("author"));
										newBook.setPages(cfg.getStringList("pages"));
										item1.setItemMeta(meta);
										inv.addItem(item1);
										nextFree = false;
										if (plugin
												.getConfig()
												.getBoolean(
														"Config.Hopper.GiveBookDelete")) {
											file.delete();
										}
									}
									fillCheck.clear();
									book = 0;
								}
								// The enchantment name drawn from EnchantmentBook_META is looked
								// up with Enchantment.getByName and stored on the book, not
								// applied to it.
								if (plugin.getConfig().getBoolean(
										"Config.Hopper.EnchantmentBook")
										&& itemname.equals("ENCHANTED_BOOK")) {
									fillCheck
											.addAll(fillTableCfg
													.getStringList("EnchantmentBook_META"));
									fillCheckNo.addAll(hopperConfigTableCfg
											.getStringList("NoEnchantmentBook_META"));
									Random bookmeta = new Random();
									int bookmetasize = fillCheck.size();
									int randombookmeta = 0 + bookmeta
											.nextInt(bookmetasize);
									String bookmetaname = fillCheck
											.get(randombookmeta);
									// Drawing an excluded enchantment wastes the roll; the lists
									// are emptied first.
									if (fillCheckNo.contains(bookmetaname)) {
										fillCheck.clear();
										fillCheckNo.clear();
										continue;
									}
									Random bookmetaenchantment = new Random();
									// The enchantment level is always 1 to 4, whatever the table
									// says. The book stores it.
									int bookmetavalues = 1 + bookmetaenchantment
											.nextInt(4);
									EnchantmentStorageMeta storage = (EnchantmentStorageMeta) item
											.getItemMeta();
									storage.addStoredEnchant(
											Enchantment.getByName(bookmetaname),
											bookmetavalues, true);
									item.setItemMeta(storage);
									inv.addItem(item);
									nextFree = false;
									fillCheck.clear();
									fillCheckNo.clear();
								}
								// EnchantmentPotion_META and EnchantmentPotion_META_ID are read as
								// parallel lists: the same index chooses the name and the id, and
								// the id becomes the durability. For example, index 2 takes the
								// third name and the third id.
								if (plugin.getConfig().getBoolean(
										"Config.Hopper.EnchantmentPotion")
										&& itemname.equals("POTION")) {
									fillCheck.addAll(fillTableCfg
											.getStringList("EnchantmentPotion_META"));
									fillCheckNo.addAll(hopperConfigTableCfg
											.getStringList("NoEnchantmentPotion_META"));
									Random potionmeta = new Random();
									int potionmetasize = fillCheck.size();
									int randompotionmeta = 0 + potionmeta
											.nextInt(potionmetasize);
									String potionmetaname = fillCheck
											.get(randompotionmeta);
									if (fillCheckNo.contains(potionmetaname)) {
										fillCheck.clear();
										fillCheckNo.clear();
										continue;
									}
									fillIntegerTable
											.addAll(fillTableCfg
													.getIntegerList("EnchantmentPotion_META_ID"));
									int potionmetaid = fillIntegerTable
											.get(randompotionmeta);
									item.setDurability((short) potionmetaid);
									inv.addItem(item);
									nextFree = false;
									fillIntegerTable.clear();
									fillCheck.clear();
									fillCheckNo.clear();
								}
								// Spawn eggs follow the potion pattern, with SpawnEgg_META and
								// SpawnEgg_META_ID as parallel lists and the chosen id stored as
								// durability.
								if (plugin.getConfig().getBoolean(
										"Config.Hopper.SpawnEggs")
										&& itemname.equals("MONSTER_EGG")) {
									fillCheck.addAll(fillTableCfg
											.getStringList("SpawnEgg_META"));
									fillCheckNo.addAll(hopperConfigTableCfg
											.getStringList("NoSpawnEgg_META"));
									Random spawneggmeta = new Random();
									int spawneggmetasize = fillCheck.size();
									int randomspawneggmeta = 0 + spawneggmeta
											.nextInt(spawneggmetasize);
									String spawneggmetaname = fillCheck
											.get(randomspawneggmeta);
									if (fillCheckNo.contains(spawneggmetaname)) {
										fillCheck.clear();
										fillCheckNo.clear();
										continue;
									}
									fillIntegerTable.addAll(fillTableCfg
											.getIntegerList("SpawnEgg_META_ID"));
									int spawneggmetaid = fillIntegerTable
											.get(randomspawneggmeta);
									item.setDurability((short) spawneggmetaid);
									inv.addItem(item);
									nextFree = false;
									fillIntegerTable.clear();
									fillCheck.clear();
									fillCheckNo.clear();
								}
								// The rolled key, for example "3", is looked up to get an
								// enchantment name, and that name is then used as a key for the
								// list of items it may go on. The item is enchanted only if it is
								// in EnchantmentItems, in that list, and not in
								// NoEnchantmentItems. The level is 1 to j and is added unsafely,
								// so it is not held to normal limits.
								if (plugin.getConfig().getBoolean(
										"Config.Hopper.EnchantmentItems")
										&& nextFree) {
									fillCheckNo
											.addAll(hopperConfigTableCfg
													.getStringList("NoEnchantmentItems"));
									List<String> itemsenchantmentname = fillTableCfg
											.getStringList("EnchantmentItems");
									String enchantment = fillTableCfg
											.getString("" + enchantmentstring);
									List<String> enchantmentname = fillTableCfg
											.getStringList("" + enchantment);
									if (itemsenchantmentname.contains(itemname)
											&& enchantmentname
													.contains(itemname)
											&& !fillCheckNo
													.contains(itemname)) {
										item.addUnsafeEnchantment(
												Enchantment
														.getByName(enchantment),
												enchantmentvalues);
										item.setDurability((short) newshort);
										inv.addItem(item);
									} else {
										// POTION and MONSTER_EGG are never added as plain items;
										// they only arrive through their own branches.
										if (!itemname.equals("POTION")
												&& !itemname
														.equals("MONSTER_EGG")) {
											item.setDurability((short) newshort);
											inv.addItem(item);
										}
									}
									fillCheckNo.clear();
								}
								// With enchanting off, every other free roll adds the item plainly
								// with its random durability of 1 to 200.
								if (!plugin.getConfig().getBoolean(
										"Config.Hopper.EnchantmentItems")
										&& nextFree) {
									if (!itemname.equals("POTION")
											&& !itemname
													.equals("MONSTER_EGG")) {
										item.setDurability((short) newshort);
										inv.addItem(item);
									}
								}
							}
							count = 0;
						}
					}
				}
			}
			// The pools are emptied so that a later call on the same instance starts from fresh
			// tables.
			fillAllTable.clear();
			fillAllNo.clear();
			return true;
		} catch (Exception e) {
			player.sendMessage("§cValues incorrect (" + e + ")");
			return false;
		}
	}

	/**
	 * count holds the parsed fourth sign line.
	 */
	int count = 0;
	/**
	 * nextFree is true while the current roll is still open for a plain or enchanted item.
	 */
	boolean nextFree;
	/**
	 * item is the stack built for the current roll and is shared by every branch of that roll.
	 */
	ItemStack item;
	boolean exception = false;
	/**
	 * fillAllNo holds the excluded names and fillAllTable the pooled names; both last for one
	 * execute.
	 */
	ArrayList<String> fillAllNo = new ArrayList<String>();
	ArrayList<String> fillAllTable = new ArrayList<String>();
	/**
	 * fillIntegerTable, fillCheck and fillCheckNo are scratch lists for a single roll and are
	 * cleared inside each branch.
	 */
	ArrayList<Integer> fillIntegerTable = new ArrayList<Integer>();
	ArrayList<String> fillCheck = new ArrayList<String>();
	ArrayList<String> fillCheckNo = new ArrayList<String>();
}
