/*
 * Fills dispensers around the player with randomly drawn items when the player runs the random
 * dispenser command. execute checks the feature flag and the radius from args[2], loads two tables
 * from the plugin folder, and builds a pool of material names plus an exclusion list in instance
 * fields. It then scans a cube around the player's block for dispensers with a
 * "[MtpDisp]"/"Random" sign up to 10 blocks below. Each such dispenser gets a random number of
 * draws. Written books, enchanted books, potions and spawn eggs have their own branches, and
 * nextFree decides whether the generic branch still adds the drawn stack.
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
import org.bukkit.block.Dispenser;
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

public class DispenserRandom {
	
	MtpFillCommand plugin;
	
	/**
	 * The label argument is not stored; only cmd, args, player and plugin are kept for execute.
	 */
	public DispenserRandom(Command cmd, String label, String[] args, Player player, MtpFillCommand plugin) {
		this.player = player;
		this.cmd = cmd;
		this.args = args;
		this.plugin = plugin;
	}

	/**
	 * Returns false for an out-of-range radius, and when an exception ends the run, which is told
	 * to the player. It returns true otherwise, including when the feature is disabled or the pool
	 * is empty.
	 */
	public boolean execute() {
		// wuerfel picks the pool index for each draw, eid picks the enchantment key and ev picks
		// the enchantment level.
		Random wuerfel = new Random();
		Random wshort = new Random();//item data (ItemId:here:count) (not potions)
		Random eid = new Random();
		Random ev = new Random();
		// A disabled feature returns true without any message, before the radius is even read.
		if(plugin.getConfig().getBoolean("Config.Dispenser.Enable") == false) {
			return true;
		}
		try {
			// args[2] is the radius. A missing or non-numeric value throws and lands in the outer
			// catch, which tells the player.
			int d = Integer.parseInt(args[2]);
			// The valid radius is 2 through the smaller of MaxRadius and 100; for example with
			// MaxRadius 50, a radius of 60 is rejected with both messages below.
			if(d <= 1) {
				player.sendMessage("§cRadius values incorrect, set /mtpfill disp random <2-" + plugin.getConfig().getInt("Config.MtpFill.MaxRadius") + ">");
				return false;
			}else if(d > plugin.getConfig().getInt("Config.MtpFill.MaxRadius") || d > 100) {
				player.sendMessage("§cRadius values incorrect /mtpfill disp random <2-" + plugin.getConfig().getInt("Config.MtpFill.MaxRadius") + ">");
				player.sendMessage("§cRadius max 100");
				return false;
			}
			
			// The scan is centred on the block at the player's position, not on a dispenser.
			Block blockDispenser = player.getLocation().getBlock();
		
			// Both files carry a .csv name but are parsed with YamlConfiguration, so their lists
			// and numbers are read as YAML keys.
			File dispenserConfigTable = new File("plugins/MTPPlugin-Fill", "dispenserConfigTable.csv");
			FileConfiguration dispenserConfigTableCfg = YamlConfiguration.loadConfiguration(dispenserConfigTable);
			
			File fillTable = new File("plugins/MTPPlugin-Fill", "fillTable.csv");
			FileConfiguration fillTableCfg = YamlConfiguration.loadConfiguration(fillTable);
			
			// i and j bound the random enchantment key (1..i) and level (1..j). A value of 0 or
			// less counts as 1.
			int i = fillTableCfg.getInt("Enchantment");
			int j = dispenserConfigTableCfg.getInt("EnchantmentValues");
						
			// Items and Blocks can both feed the pool while IndividualRandom is off.
			// IndividualRandom is used only when both are off, so with IndividualRandom and Items
			// both on no branch adds anything and the empty pool returns true below.
			if(plugin.getConfig().getBoolean("Config.Dispenser.Items") == true && plugin.getConfig().getBoolean("Config.Dispenser.IndividualRandom") == false) {
				fillAllTable.addAll(fillTableCfg.getStringList("Item-Table"));
				fillAllNo.addAll(dispenserConfigTableCfg.getStringList("NoItems"));
			}
			if(plugin.getConfig().getBoolean("Config.Dispenser.Blocks") == true && plugin.getConfig().getBoolean("Config.Dispenser.IndividualRandom") == false) {
				fillAllTable.addAll(fillTableCfg.getStringList("Block-Table"));
				fillAllNo.addAll(dispenserConfigTableCfg.getStringList("NoBlocks"));
			}
			if(plugin.getConfig().getBoolean("Config.Dispenser.IndividualRandom") == true && plugin.getConfig().getBoolean("Config.Dispenser.Blocks") == false && plugin.getConfig().getBoolean("Config.Dispenser.Items") == false) {
				fillAllTable.addAll(dispenserConfigTableCfg.getStringList("IndividualRandom"));
			}
			// An empty pool ends the run with true and no message; both lists are emptied so a
			// later call starts fresh.
			if(fillAllTable.size() == 0) {
				fillAllTable.clear();
				
				fillAllNo.clear();
				return true;
			}
			// Set again for every draw. After a book, potion or egg is added, nextFree is false, so
			// the generic branches below add nothing for that draw.
			nextFree = true;
			for(int x = -d; x <= d; x++) {
				for(int y = -d; y <= d; y++) {
					for(int z = -d; z <= d; z++) {
						// Offsets are taken from the player's block, and the zero offset is
						// skipped by the next check.
						if(blockDispenser.getRelative(x, y, z).getType() == Material.DISPENSER) {
							if(x != 0 || y != 0 || z != 0) {
								Block newBlock = blockDispenser.getRelative(x, y, z);
							    if(newBlock.getState() instanceof Dispenser) {
							    	Location loc = newBlock.getLocation();
							    	int posY = loc.getBlockY();
								    int posX = loc.getBlockX(); 
								    int posZ = loc.getBlockZ();
							    	// v = 0 is the dispenser's own block, so signs are looked for
							    	// 1 to 10 blocks directly below it; each matching sign
							    	// triggers its own round of draws into the same dispenser.
							    	for(int v = 0; v <= 10; v++) {
							    		Block block =  loc.getWorld().getBlockAt(posX,(posY - v), posZ);
							    		if(block.getType() == Material.SIGN_POST || block.getType() == Material.WALL_SIGN) {
							    			BlockState bs = block.getState();
										    Sign s = ((Sign) bs);
										    if(s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpDisp]")) {
										    	if(s.getLine(1).equalsIgnoreCase(ChatColor.GREEN + "Random")) {
										    		Dispenser dispenser = (Dispenser) newBlock.getState();
											    	Inventory inv = dispenser.getInventory();
											    	// Clear empties the dispenser before the draws, so
											    	// the draws replace the contents instead of adding
											    	// to them.
											    	if(s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "Clear")) {
											    		inv.clear();
											    	} 
											    	
											    	// Line 4 holds the draw bound, with spaces stripped.
											    	// A blank, non-numeric, 0 or negative value skips
											    	// this sign. With "5" there are 1 to 5 draws.
											    	String randomDispenser = s.getLine(3).replaceAll(" ", "").trim();
											    	if(randomDispenser.length() == 0) {
											    		// These continue statements advance the column scan
											    		// rather than the dispenser loop, so a lower sign
											    		// under the same dispenser can still apply.
											    		continue;
											    	} else {
											    		try {
											    			count = Integer.parseInt(randomDispenser);
											    		} catch(NumberFormatException e) {
											    			continue;
											    		}
											    		if(count <= 0) {
											    			continue;
											    		}
											    		Random random = new Random();
											    		int zahlrandom = 0 + random.nextInt(count);
											    		// zahlrandom lies in 0..count-1 and k runs through
											    		// it inclusively, so a count of 1 always gives
											    		// exactly one draw.
											    		for(int k = 0; k <= zahlrandom; k++) {
											    			nextFree = true;
											    			// Duplicate names in the pool raise their chance; a
											    			// name present in both the item and block tables is
											    			// twice as likely.
											    			int zahl = 0 + wuerfel.nextInt(fillAllTable.size());
															// newshort, from 1 to 200, becomes the durability of
															// every stack added by the generic branches below.
															int newshort = 1 + wshort.nextInt(200);
															int enchantmentstring = 1 + eid.nextInt(Math.max(i, 1));
															int enchantmentvalues = 1 + ev.nextInt(Math.max(j, 1));
											    			String itemname = fillAllTable.get(zahl);
											    			try {
																// A name whose ItemStack construction throws skips
																// only this draw; the exception flag limits the
																// error line to the first such name for this
																// instance.
																item = new ItemStack(Material.getMaterial(itemname));
															} catch(Exception e) {
																if(exception == false) {
																	System.err.println("[MTPPlugin-Fill] NOT Found API NAME: " + itemname + " (...ConfigTable.csv)!!");
																	exception = true;
																}
																continue;
															}
											    			// An excluded name is dropped rather than redrawn,
											    			// so excluded draws lower the number of items added.
											    			if(fillAllNo.contains(itemname)) {
																continue;
															}
															if(plugin.getConfig().getBoolean("Config.Dispenser.Book") == true) {
																if(itemname.equals("WRITTEN_BOOK")) {
																	// Every file in the book folder is a candidate; the
																	// chosen file's titel, author and pages keys fill
																	// the book meta.
																	File f = new File("plugins/MTPPlugin-Fill/book");
																	File[] l = f.listFiles();
																	int book = 0;
																	for(int g = 0; g < l.length; g++) {
																		fillCheck.add(l[g].getName());
																		book++;
																	}
																	// With no files in the folder no book is added and
																	// nextFree stays true, so the generic branch below
																	// adds the plain WRITTEN_BOOK stack instead.
																	if(book != 0) {
																		Random bookrandom = new Random();
																		int bookmetafile = 0 + bookrandom.nextInt(book);
																		String bookname = fillCheck.get(bookmetafile);
																		File file = new File("plugins/MTPPlugin-Fill/book", bookname);
																		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
																		ItemStack item = new ItemStack(Material.WRITTEN_BOOK, 1);
																		ItemMeta meta = item.getItemMeta();
																		BookMeta newBook = (BookMeta) meta;
																		newBook.setTitle(cfg.getString("titel"));
																		newBook.setAuthor(cfg.getString("author"));
																		newBook.setPages(cfg.getStringList("pages"));
																		item.setItemMeta(meta);
																		inv.addItem(item);
																		nextFree = false;
																		// With GiveBookDelete on, the chosen file is deleted
																		// after the book is added, so later draws choose
																		// among the remaining files.
																		if(plugin.getConfig().getBoolean("Config.Dispenser.GiveBookDelete") == true) {
																			file.delete();
																		}
																	}
																	fillCheck.clear();
																	book = 0;
																	
																}
															}
															if(plugin.getConfig().getBoolean("Config.Dispenser.EnchantmentBook") == true) {
																if(itemname.equals("ENCHANTED_BOOK")) {
																	// These scratch lists are cleared at the end of the
																	// branch, and before the continue on an excluded
																	// pick.
																	fillCheck.addAll(fillTableCfg.getStringList("EnchantmentBook_META"));
																	fillCheckNo.addAll(dispenserConfigTableCfg.getStringList("NoEnchantmentBook_META"));
																	Random bookmeta = new Random();
																	int bookmetasize = fillCheck.size();
																	// An empty EnchantmentBook_META list makes
																	// nextInt(0) throw, which ends the whole run in the
																	// outer catch with a message to the player.
																	int randombookmeta = 0 + bookmeta.nextInt(bookmetasize);
																	String bookmetaname = fillCheck.get(randombookmeta);
																	if(fillCheckNo.contains(bookmetaname)) {
																		fillCheck.clear();
																		fillCheckNo.clear();
																		// An excluded enchantment skips this draw entirely;
																		// no plain book is added in its place.
																		continue;
																	}
																	Random bookmetaenchantment = new Random();
																	int bookmetavalues = 1 + bookmetaenchantment.nextInt(4); //max level 4
																	// item is the ENCHANTED_BOOK stack built from the
																	// draw. The level is 1..4, stored on the book.
																	EnchantmentStorageMeta storage = (EnchantmentStorageMeta) item.getItemMeta();
																	storage.addStoredEnchant(Enchantment.getByName(bookmetaname), bookmetavalues, true);
																	item.setItemMeta(storage);
																	inv.addItem(item);
																	nextFree = false;
																	fillCheck.clear();
																	fillCheckNo.clear();
																}
															}
															if(plugin.getConfig().getBoolean("Config.Dispenser.EnchantmentPotion") == true) {
																if(itemname.equals("POTION")) {
																	fillCheck.addAll(fillTableCfg.getStringList("EnchantmentPotion_META"));
																	fillCheckNo.addAll(dispenserConfigTableCfg.getStringList("NoEnchantmentPotion_META"));
																	Random potionmeta = new Random();
																	int potionmetasize = fillCheck.size();
																	// As with enchanted books, an empty
																	// EnchantmentPotion_META list makes nextInt throw
																	// and ends the run.
																	int randompotionmeta = 0 + potionmeta.nextInt(potionmetasize);
																	String potionmetaname = fillCheck.get(randompotionmeta);
																	if(fillCheckNo.contains(potionmetaname)) {
																		fillCheck.clear();
																		fillCheckNo.clear();
																		continue;
																	} 
																	fillIntegerTable.addAll(fillTableCfg.getIntegerList("EnchantmentPotion_META_ID"));
																	// The name list and EnchantmentPotion_META_ID are
																	// read as parallel lists: the name at index 3 serves
																	// only the exclusion check, and the id at index 3
																	// becomes the potion's durability. A shorter id list
																	// makes get throw, ending the run in the outer
																	// catch.
																	int potionmetaid = fillIntegerTable.get(randompotionmeta);
																	item.setDurability((short) potionmetaid);
																	inv.addItem(item);
																	nextFree = false;
																	fillIntegerTable.clear();
																	fillCheck.clear();
																	fillCheckNo.clear();
																	
																}
															}
															if(plugin.getConfig().getBoolean("Config.Dispenser.SpawnEggs") == true) {
																if(itemname.equals("MONSTER_EGG")) {
																	fillCheck.addAll(fillTableCfg.getStringList("SpawnEgg_META"));
																	fillCheckNo.addAll(dispenserConfigTableCfg.getStringList("NoSpawnEgg_META"));
																	Random spawneggmeta = new Random();
																	int spawneggmetasize = fillCheck.size();
																	int randomspawneggmeta = 0 + spawneggmeta.nextInt(spawneggmetasize);
																	String spawneggmetaname = fillCheck.get(randomspawneggmeta);
																	if(fillCheckNo.contains(spawneggmetaname)) {
																		fillCheck.clear();
																		fillCheckNo.clear();
																		continue;
																	} 
																	// A fresh stack is built for the egg; the stack made
																	// from the draw is not used here.
																	ItemStack egg =  new ItemStack(Material.getMaterial(itemname));
																	fillIntegerTable.addAll(fillTableCfg.getIntegerList("SpawnEgg_META_ID"));
																	// The same index rule as for potions applies:
																	// SpawnEgg_META_ID must line up entry by entry with
																	// SpawnEgg_META.
																	int spawneggmetaid = fillIntegerTable.get(randomspawneggmeta);
																	egg.setDurability((short) spawneggmetaid);
																	inv.addItem(egg);
																	nextFree = false;
																	fillIntegerTable.clear();
																	fillCheck.clear();
																	fillCheckNo.clear();
																	
																}
															}
															// Runs only if no special branch added an item for
															// this draw.
															if(plugin.getConfig().getBoolean("Config.Dispenser.EnchantmentItems") == true && nextFree == true) {
																fillCheckNo.addAll(dispenserConfigTableCfg.getStringList("NoEnchantmentItems"));
																List<String> itemsenchantmentname = fillTableCfg.getStringList("EnchantmentItems");
																// The enchantment comes from two lookups. A random
																// key such as 2 is read as the string key "2", whose
																// value is an enchantment name, and the list stored
																// under that name must contain the drawn item. The
																// item also has to be in EnchantmentItems and absent
																// from NoEnchantmentItems to get that enchantment at
																// level 1..j.
																String enchantment = fillTableCfg.getString(enchantmentstring + "");
																List<String> enchantmentname = fillTableCfg.getStringList(enchantment + "");
																if(itemsenchantmentname.contains(itemname) && enchantmentname.contains(itemname) && !fillCheckNo.contains(itemname)) {
																	item.addUnsafeEnchantment(Enchantment.getByName(enchantment), enchantmentvalues); 
																	item.setDurability((short) newshort);
																	inv.addItem(item);
																} else {
																	// POTION and MONSTER_EGG are never added plainly, so
																	// with their feature flags off those draws add
																	// nothing.
																	if(!itemname.equals("POTION") && !itemname.equals("MONSTER_EGG")) {
																		item.setDurability((short) newshort);
																		inv.addItem(item);
																	}
																}
																fillCheckNo.clear();
															}
															// The same plain add as above, used when enchanting
															// items is turned off.
															if(plugin.getConfig().getBoolean("Config.Dispenser.EnchantmentItems") == false && nextFree == true) {
																if(!itemname.equals("POTION") && !itemname.equals("MONSTER_EGG")) {
																	item.setDurability((short) newshort);
																	inv.addItem(item);
																}
															}
												
															
											    		}
											    		// Reset so each sign's draw bound is read on its
											    		// own.
											    		count = 0;
											    	} 
										    	}
										    }
							    		}
							    	} 
							    }
							}
						}
					}
				}
			}
			// The pool lists are instance fields, so they are emptied here before a later call
			// rebuilds them.
			fillAllTable.clear();
			fillAllNo.clear();
			return true;
		} catch( Exception e ) {
			// The message carries the exception's own text, and the method then falls through to
			// return false.
			player.sendMessage("§cValues incorrect (" + e + ")");
		}
		
		return false;
	}
	
	
	Player player;
	Player target;
	Command cmd;
	String[] args;

	int count = 0;
	/**
	 * Shared between the draw loop and the branches: true means the current draw has not yet added
	 * a special item.
	 */
	boolean nextFree;		
	ItemStack item;
	/**
	 * Once set, it stays true for the instance, so later unknown names are skipped without any
	 * output.
	 */
	boolean exception = false;
	ArrayList<String> fillAllNo = new ArrayList<String>();
	ArrayList<String> fillAllTable = new ArrayList<String>();
	/**
	 * Holds the id list for one potion or egg draw and is emptied right after the id is read.
	 */
	ArrayList<Integer> fillIntegerTable = new ArrayList<Integer>();
	/**
	 * In the written-book branch this list collects the book file names, and it is emptied after
	 * the pick.
	 */
	ArrayList<String> fillCheck = new ArrayList<String>();
	ArrayList<String> fillCheckNo = new ArrayList<String>();
}
