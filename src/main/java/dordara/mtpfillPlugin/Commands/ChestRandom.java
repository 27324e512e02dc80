/*
 * Fills chests around a player with random items, on the player's command, when a chest has a
 * control sign up to ten blocks below it. execute checks the radius in args[2]. It then builds an
 * item pool and a blacklist from two YAML files and scans a cube around the player's block. For
 * each matching sign it makes a number of rolls, and each roll picks one pool entry. Books,
 * enchanted books, potions and spawn eggs get their meta from their own lists and set nextFree to
 * false. Otherwise the roll may add an enchanted or a plain item. The pool and scratch lists are
 * instance fields, and they are emptied at the end of a normal run.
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
import org.bukkit.block.Chest;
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

public class ChestRandom {

	MtpFillCommand plugin;
	Player player;
	Player target;
	Command cmd;
	String[] args;

	/**
	 * label is not stored; target is never set here.
	 */
	public ChestRandom(Command cmd, String label, String[] args,
			Player player, MtpFillCommand plugin) {
		this.player = player;
		this.cmd = cmd;
		this.args = args;
		this.plugin = plugin;
	}

	/**
	 * Returns true on every path except the radius checks and an exception, including a missing
	 * or non-numeric args[2], which is told to the player.
	 */
	public boolean execute() {
		Random wuerfel = new Random();
		Random wshort = new Random();
		Random eid = new Random();
		Random ev = new Random();
		// When chest filling is turned off in the config, the command ends at once and counts as
		// handled.
		if (!plugin.getConfig().getBoolean("Config.Chest.Enable")) {
			return true;
		}

		try {
		int d = Integer.parseInt(args[2]);
		// The accepted radius is 2 up to the smaller of MaxRadius and 100, so each of the three
		// checks below can reject it on its own.
		if (d <= 1) {
			player.sendMessage("§cRadius values incorrect, set"
					+ " /mtpfill chest random <2-"
					+ plugin.getConfig().getInt("Config.MtpFill.MaxRadius")
					+ ">");
			return false;
		}

		if (d > plugin.getConfig().getInt("Config.MtpFill.MaxRadius")) {
			player.sendMessage("§cRadius values incorrect /mtpfill chest random <2-"
					+ plugin.getConfig().getInt("Config.MtpFill.MaxRadius") + ">");
			player.sendMessage("§cRadius max 100");
			return false;
		}
		if (d > 100) {
			player.sendMessage("§cRadius values incorrect /mtpfill chest random <2-"
					+ plugin.getConfig().getInt("Config.MtpFill.MaxRadius") + ">");
			player.sendMessage("§cRadius max 100");
			return false;
		}
/////Chest\\\\\
		Block blockChest = this.player.getLocation()
				.getBlock();

		// Both paths are relative to the server's working directory. The files end in .csv but are
		// read as YAML. A missing file gives an empty configuration, so later lookups return 0 or
		// empty lists.
		File chestConfigTable = new File("plugins/MTPPlugin-Fill",
				"chestConfigTable.csv");
		FileConfiguration chestConfigTableCfg = YamlConfiguration
				.loadConfiguration(chestConfigTable);
		
		File fillTable = new File("plugins/MTPPlugin-Fill",
				"fillTable.csv");
		FileConfiguration fillTableCfg = YamlConfiguration
				.loadConfiguration(fillTable);
		// i is how many numbered enchantment keys fillTable holds, and j is the highest
		// enchantment level a roll may give.
		int i = fillTableCfg.getInt("Enchantment");
		int j = chestConfigTableCfg.getInt("EnchantmentValues");
		
		
		// Items and blocks join the pool only when IndividualRandom is off. The IndividualRandom
		// list is used only when both Blocks and Items are off, so with IndividualRandom on and
		// either of them on, the pool stays empty.
		if(plugin.getConfig().getBoolean("Config.Chest.Items") && !plugin.getConfig().getBoolean("Config.Chest.IndividualRandom")) {
			this.fillAllTable.addAll(fillTableCfg.getStringList("Item-Table"));
			this.fillAllNo.addAll(chestConfigTableCfg.getStringList("NoItems"));
		}
		if(plugin.getConfig().getBoolean("Config.Chest.Blocks") && !plugin.getConfig().getBoolean("Config.Chest.IndividualRandom")) {
			this.fillAllTable.addAll(fillTableCfg.getStringList("Block-Table"));
			this.fillAllNo.addAll(chestConfigTableCfg.getStringList("NoBlocks"));
		}
		if(plugin.getConfig().getBoolean("Config.Chest.IndividualRandom") && !plugin.getConfig().getBoolean("Config.Chest.Blocks") && !plugin.getConfig().getBoolean("Config.Chest.Items")) {
			this.fillAllTable.addAll(chestConfigTableCfg.getStringList("IndividualRandom"));
		}
		// An empty pool means nothing can be rolled, so the command returns before any chest is
		// touched.
		if(this.fillAllTable.size() == 0) {
			this.fillAllTable.clear();
			this.fillAllNo.clear();
			return true;
		}

		// nextFree is set again for every roll. After a special item is added it is false, so
		// the same roll adds no ordinary item.
		this.nextFree	= true;
		// The scan covers a cube of side 2d+1 centred on the player's block; for d = 2 that is 5 ×
		// 5 × 5 = 125 blocks.
		for (int x = -d; x <= d; x++) {
			for (int y = -d; y <= d; y++) {
				for (int z = -d; z <= d; z++) {
					if (blockChest.getRelative(x, y, z).getType() == Material.CHEST
							|| blockChest.getRelative(x, y, z).getType() == Material.TRAPPED_CHEST
									&& (x != 0 || y != 0 || z != 0)) {

						Block newBlock = blockChest.getRelative(x, y, z);

						if (newBlock.getState() instanceof Chest) {

							Location loc = newBlock.getLocation();
							// look for a control sign up to 10 blocks below the chest

							int posY = loc.getBlockY();
							int posX = loc.getBlockX();
							int posZ = loc.getBlockZ();

							// v runs from 0 to 10, which is 11 positions including the chest's own
							// block. The loop does not stop at the first match, so two matching
							// signs in the column fill the chest twice.
							for (int v = 0; v <= 10; v++)
							{
								Block block = loc.getWorld().getBlockAt(posX,
										posY - v, posZ);
								if (block.getType() == Material.SIGN_POST
										|| block.getType() == Material.WALL_SIGN) {
									BlockState bs = block.getState();
									Sign s = (Sign) bs;

									if (s.getLine(0).equalsIgnoreCase(
											ChatColor.DARK_BLUE
													+ "[MtpChest]")
											&& s.getLine(1)
													.equalsIgnoreCase(
															ChatColor.GREEN
																	+ "Random")) {
										Chest chest = (Chest) newBlock
												.getState();
										Inventory inv = chest.getInventory();
										if (s.getLine(2).equalsIgnoreCase(
												ChatColor.GREEN + "Clear")) {
											inv.clear();
										}
										String randomChest;
										randomChest = s.getLine(3)
												.replaceAll(" ", "").trim();
										if (randomChest.length() != 0) {

											try {
											this.count = Integer
													.parseInt(randomChest);
											} catch (NumberFormatException ee) {
												continue;
											}
											// So does a count of 0 or less.
											if (this.count <= 0) {
												continue;
											}
											
											Random random = new Random();
											// The number of rolls is drawn from 1 to count.
											int zahlrandom = (0 + random
													.nextInt(this.count));

											for (int k = 0; k <= zahlrandom; k++) {
												this.nextFree = true;
												int zahl = (0 + wuerfel
														.nextInt(this.fillAllTable.size()));
												// newshort, from 1 to 200, becomes the durability of
												// ordinary and enchanted items.
												int newshort = (1 + wshort
														.nextInt(200));
												// The result picks a numbered key in fillTable, from
												// 1 to i; a missing Enchantment or EnchantmentValues
												// counts as 1.
												int enchantmentstring = (1 + eid
														.nextInt(Math.max(i, 1)));
												int enchantmentvalues = (1 + ev
														.nextInt(Math.max(j, 1)));
												// zahl is an index into the combined pool; with a
												// pool of 10 entries it is 0 to 9.
												String itemname = this.fillAllTable.get(
														zahl).trim();
												try {
												// A name that is not a valid material uses up the
												// roll without adding anything.
												this.b = new ItemStack(
														Material.getMaterial(itemname));
												} catch (Exception ee) {
													continue;
												}

												// A pool entry that is also on the blacklist uses up
												// the roll and adds nothing.
												if(!this.fillAllNo.contains(itemname)) {

												/////////////// Special items \\\\\\\\\\\\\\\\\
												if (plugin.getConfig().getBoolean(
														"Config.Chest.Book")) {
													if (itemname
															.equals("WRITTEN_BOOK")) {
														// One book file is chosen at random from the book
														// folder. fillCheck briefly holds the file names and
														// is emptied afterwards.
														File f = new File(
																"plugins/MTPPlugin-Fill/book");
														File[] l = f.listFiles();
														int book = 0;
														for (int g = 0; g < l.length; g++) {
															this.fillCheck.add(l[g]
																	.getName());
															book++;
														}
														if (book != 0) {
															Random bookrandom = new Random();
															int bookmetafile = (0 + bookrandom
																.nextInt(book));
															String bookname = this.fillCheck
																	.get(bookmetafile);

															File file = new File(
																	"plugins/MTPPlugin-Fill/book",
																	bookname);
															FileConfiguration cfg = YamlConfiguration
																	.loadConfiguration(file);

															ItemStack item1 = new ItemStack(
																	Material.WRITTEN_BOOK,
																	1);
															ItemMeta meta = item1
																	.getItemMeta();
															BookMeta newBook = (BookMeta) meta;
															// The book file supplies the keys titel, author and
															// pages.
															newBook.setTitle(cfg
																	.getString("titel"));
															newBook.setAuthor(cfg
																	.getString("author"));
															newBook.setPages(cfg
																	.getStringList("pages"));
															item1.setItemMeta(meta);
															inv.addItem(item1);
															this.nextFree = false;

															// With GiveBookDelete on, the chosen file is
															// removed, so each book file is handed out at most
															// once.
															if (plugin
																	.getConfig()
																	.getBoolean(
																			"Config.Chest.GiveBookDelete")) {
																file.delete();
															}
														}
														this.fillCheck
																.clear();
														book = 0;
													}
												}

												if (plugin
														.getConfig()
														.getBoolean(
																"Config.Chest.EnchantmentBook")) {
													if (itemname
															.equals("ENCHANTED_BOOK")) {
														// The enchantment is drawn from
														// EnchantmentBook_META. With 3 names, nextInt(3)
														// gives 0 to 2. A name on NoEnchantmentBook_META
														// cancels the roll.
														this.fillCheck
																.addAll(fillTableCfg
																		.getStringList("EnchantmentBook_META"));
														this.fillCheckNo
																.addAll(chestConfigTableCfg
																		.getStringList("NoEnchantmentBook_META"));

														Random bookmeta = new Random();
														int bookmetasize = this.fillCheck
																.size();
														int randombookmeta = (0 + bookmeta
																.nextInt(bookmetasize));
														String bookmetaname = this.fillCheck
																.get(randombookmeta);

														if (this.fillCheckNo
																.contains(bookmetaname)) {
															// The lists are emptied for the next roll.
															this.fillCheck.clear();
															this.fillCheckNo.clear();
															continue;
														}

														Random bookmetaenchantment = new Random();
														// Enchanted books get a random level from 1 to 4,
														// regardless of EnchantmentValues. The book stores
														// it, to be passed on to an item.
														int bookmetavalues = (1 + bookmetaenchantment
																.nextInt(4));

														// The book keeps the enchantment as a stored one,
														// added with the level limit ignored.
														EnchantmentStorageMeta storage = (EnchantmentStorageMeta) this.b
																.getItemMeta();
														storage.addStoredEnchant(
																Enchantment
																		.getByName(bookmetaname),
																bookmetavalues, true);
														this.b.setItemMeta(storage);
														inv.addItem(this.b);
														this.nextFree = false;
														this.fillCheck.clear();
														this.fillCheckNo
																.clear();
													}
												}
												if (plugin
														.getConfig()
														.getBoolean(
																"Config.Chest.EnchantmentPotion")) {
													if (itemname
															.equals("POTION")) {
														// Potion names and EnchantmentPotion_META_ID are
														// used as parallel lists. The same index picks the
														// name, which is checked against the blacklist, and
														// the ID, which becomes the durability. For index 1,
														// the second name is checked and the second ID is
														// used.
														this.fillCheck
																.addAll(fillTableCfg
																		.getStringList("EnchantmentPotion_META"));
														this.fillCheckNo
																.addAll(chestConfigTableCfg
																		.getStringList("NoEnchantmentPotion_META"));

														Random potionmeta = new Random();
														int potionmetasize = this.fillCheck
																.size();
														int randompotionmeta = (0 + potionmeta
																.nextInt(potionmetasize));
														String potionmetaname = this.fillCheck
																.get(randompotionmeta);

														if (this.fillCheckNo
																.contains(potionmetaname)) {
															this.fillCheck.clear();
															this.fillCheckNo.clear();
															continue;
														}

														this.fillIntegerTable
																.addAll(fillTableCfg
																		.getIntegerList("EnchantmentPotion_META_ID"));
														int potionmetaid = this.fillIntegerTable
																.get(randompotionmeta);
														this.b.setDurability((short) potionmetaid);
														inv.addItem(this.b);
														this.nextFree = false;

														this.fillIntegerTable
																.clear();
														this.fillCheck.clear();
														this.fillCheckNo
																.clear();
													}
												}
												if (plugin
														.getConfig()
														.getBoolean(
																"Config.Chest.SpawnEggs")) {
													if (itemname
															.equals("MONSTER_EGG")) {
														// Spawn eggs follow the same parallel-list scheme as
														// potions: SpawnEgg_META for names and
														// SpawnEgg_META_ID for durabilities.
														this.fillCheck
																.addAll(fillTableCfg
																		.getStringList("SpawnEgg_META"));
														this.fillCheckNo
																.addAll(chestConfigTableCfg
																		.getStringList("NoSpawnEgg_META"));

														Random spawneggmeta = new Random();
														int spawneggmetasize = this.fillCheck
																.size();
														int randomspawneggmeta = (0 + spawneggmeta
																.nextInt(spawneggmetasize));
														String spawneggmetaname = this.fillCheck
																.get(randomspawneggmeta);

														if (this.fillCheckNo
																.contains(spawneggmetaname)) {
															this.fillCheck.clear();
															this.fillCheckNo.clear();
															continue;
														}

														this.fillIntegerTable
																.addAll(fillTableCfg
																		.getIntegerList("SpawnEgg_META_ID"));
														int spawneggmetaid = this.fillIntegerTable
																.get(randomspawneggmeta);
														this.b.setDurability((short) spawneggmetaid);
														inv.addItem(this.b);
														this.nextFree = false;

														this.fillIntegerTable
																.clear();
														this.fillCheck.clear();
														this.fillCheckNo
																.clear();
													}
												}
												/////////////// Special items end \\\\\\\\\\\\\\\\\
												if (plugin.getConfig().getBoolean("Config.Chest.EnchantmentItems")
														&& this.nextFree) {
													this.fillCheckNo
													.addAll(chestConfigTableCfg
															.getStringList("NoEnchantmentItems"));
													List<String> itemsenchantmentname = fillTableCfg.getStringList("EnchantmentItems");
													// The roll enchantmentstring picks a numbered key in
													// fillTable, and its value names an enchantment. For
													// a roll of 3, key "3" gives the name, and the list
													// under that name gives the items it may go on.
													String enchantment = fillTableCfg
															.getString(""
																	+ enchantmentstring);
													List<String> enchantmentname = fillTableCfg.getStringList(""
															+ enchantment);
													// The item must be on EnchantmentItems and on that
													// enchantment's list, and not on NoEnchantmentItems.
													// It then gets the enchantment at level
													// enchantmentvalues, which can be anything from 1 to
													// j, since unsafe enchanting skips the usual level
													// limits.
													if ((itemsenchantmentname.contains(itemname))&& (enchantmentname.contains(itemname))&& !this.fillCheckNo.contains(itemname)) {
														this.b.addUnsafeEnchantment(
																Enchantment
																		.getByName(enchantment),
																enchantmentvalues);
														this.b.setDurability((short) newshort);
														inv.addItem(this.b);
													} else {

														// Potions and spawn eggs are never added as plain
														// items; they enter a chest only through their
														// special branches.
														if (!itemname
																.equals("POTION")
																&& !itemname
																		.equals("MONSTER_EGG")) {
														this.b.setDurability((short) newshort);
														inv
														.addItem(this.b);
														}
													}
													this.fillCheckNo.clear();
												}
												// With enchanting turned off, every roll that is not
												// a special item adds the plain item with durability
												// newshort.
												if (!plugin
														.getConfig()
														.getBoolean(
																"Config.Chest.EnchantmentItems")
														&& this.nextFree) {
													if (!itemname
															.equals("POTION")
															&& !itemname
																	.equals("MONSTER_EGG")) {
														this.b.setDurability((short) newshort);
														inv.addItem(this.b);
													}
												}}
											}
											// count is reset so the next sign starts from zero.
											this.count = 0;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// The lists live in fields, so clearing them here lets a later call on the same object
		// start empty.
		this.fillAllTable.clear();
		this.fillAllNo.clear();
		
		return true;
		} catch (Exception e) {
			player.sendMessage("§cValues incorrect (" + e + ")");
			return false;
		}
	}

	int count = 0;

	/**
	 * nextFree is true while the current roll may still add an ordinary or enchanted item.
	 */
	boolean nextFree;
	boolean exception = false;
	/**
	 * b is the item stack built for the current roll. It is replaced at the start of each roll.
	 */
	ItemStack b;
	/**
	 * fillAllNo holds the pool entries that must never be added.
	 */
	ArrayList<String> fillAllNo = new ArrayList<String>();
	/**
	 * fillAllTable is the pool that every roll picks from.
	 */
	ArrayList<String> fillAllTable = new ArrayList<String>();
	/**
	 * fillIntegerTable holds meta IDs that match fillCheck by index, filled and emptied within one
	 * roll.
	 */
	ArrayList<Integer> fillIntegerTable = new ArrayList<Integer>();

	/**
	 * fillCheck is scratch for one roll: book file names or meta names.
	 */
	ArrayList<String> fillCheck = new ArrayList<String>();
	/**
	 * fillCheckNo is the blacklist for fillCheck, emptied together with it.
	 */
	ArrayList<String> fillCheckNo = new ArrayList<String>();
}
