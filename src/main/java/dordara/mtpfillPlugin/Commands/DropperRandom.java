/*
 * Fills droppers around the player with random items drawn from YAML tables in the plugin folder.
 * execute reads the radius from args[2] and builds the candidate list fillAllTable and the blocked
 * list fillAllNo from the fill and dropper tables, according to the Config.Dropper flags. It then
 * scans a cube of that radius around the player's block. Each dropper with a sign reading
 * [MtpDrop] and Random up to ten blocks below it gets a random number of picks. Each pick becomes
 * a book, enchanted book, potion, spawn egg, enchanted item or plain item. The lists are instance
 * fields, so they are emptied when a scan finishes, and the scratch lists are emptied after each
 * use.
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
import org.bukkit.block.Dropper;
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

public class DropperRandom {
	
	MtpFillCommand plugin;
	Player player;
	Player target;
	Command cmd;
	String[] args;

	
	public DropperRandom 
		(Command cmd, String label, String[] args, Player player, MtpFillCommand plugin) {
		this.player = player;
		this.cmd = cmd;
		this.args = args;
		this.plugin = plugin;
	}
	/**
	 * Returns true when the feature is off, when there are no candidates or when the fill ends.
	 * Returns false after messaging the player on a bad radius or on any exception.
	 */
	public boolean execute() {
		//Random Sets
		Random wuerfel = new Random();
		// Separate generators for the durability, the enchantment key and the enchantment level of
		// each pick.
		Random wshort = new Random();
		Random eid = new Random();
		Random ev = new Random();
		// *********************************Config Boolean**************************************
		if (plugin.getConfig().getBoolean("Config.Dropper.Enable") == false){
			// Returning true sends no message, so a disabled feature does nothing silently.
			return true;
		}
		
		//Exception
		try{
		// args[2] is the radius; a non-number or a missing argument throws and lands in the outer
		// catch, which tells the player.
		int d = Integer.parseInt(args[2]);
		// A radius of 0 or 1 is rejected, so the smallest cube scanned is 5x5x5.
		if (d <= 1){
			player.sendMessage("§cRadius values incorrect, set /mtpfill drop random <2-" + plugin.getConfig().getInt("Config.MtpFill.MaxRadius") + ">" );
			return false;
		}
		if (d > plugin.getConfig().getInt("Config.MtpFill.MaxRadius")){
			player.sendMessage("§cRadius values incorrect /mtpfill drop random <2-" + plugin.getConfig().getInt("Config.MtpFill.MaxRadius") + ">");
			player.sendMessage("§cRadius max 100");
			return false;
		}
		// This cap holds even when MaxRadius is set higher. With MaxRadius 150, a radius of 120
		// passes the check above but is rejected here.
		if (d > 100){
			player.sendMessage("§cRadius values incorrect /mtpfill drop random <2-" + plugin.getConfig().getInt("Config.MtpFill.MaxRadius") + ">");
			player.sendMessage("§cRadius max 100");
			return false;
		}	
		//***************************************config Section*******************************************************
		Block blockDropper = player.getLocation().getBlock();
		
		// Both .csv files are read as YAML configurations.
		File dropperConfigTable = new File("plugins/MTPPlugin-Fill", "dropperConfigTable.csv");
		FileConfiguration dropperConfigTableCfg = YamlConfiguration.loadConfiguration(dropperConfigTable);
		
		File fillTable = new File("plugins/MTPPlugin-Fill", "fillTable.csv");
		FileConfiguration fillTableCfg = YamlConfiguration.loadConfiguration(fillTable);
		
		// i is the count of enchantment entries stored under the numeric keys "1" to i, and j is
		// the highest enchantment level. Both are bounds for the random draws below.
		int i = fillTableCfg.getInt("Enchantment");
		int j = dropperConfigTableCfg.getInt("EnchantmentValues");
		
		// The item and block tables are used only while IndividualRandom is off, and both can be
		// combined into one candidate list.
		if (plugin.getConfig().getBoolean("Config.Dropper.Items") == true && plugin.getConfig().getBoolean("Config.Dropper.IndividualRandom") == false){
			fillAllTable.addAll(fillTableCfg.getStringList("Item-Table"));
			fillAllNo.addAll(dropperConfigTableCfg.getStringList("NoItems"));
		}
		if (plugin.getConfig().getBoolean("Config.Dropper.Blocks") == true && plugin.getConfig().getBoolean("Config.Dropper.IndividualRandom") == false){
			fillAllTable.addAll(fillTableCfg.getStringList("Block-Table"));
			fillAllNo.addAll(dropperConfigTableCfg.getStringList("NoBlocks"));
		}
		// The IndividualRandom list is used only when Blocks and Items are both off. If
		// IndividualRandom is on together with either of them, the table stays empty and the check
		// below returns.
		if (plugin.getConfig().getBoolean("Config.Dropper.IndividualRandom") == true 
				&& plugin.getConfig().getBoolean("Config.Dropper.Blocks") == false 
				&& plugin.getConfig().getBoolean("Config.Dropper.Items") == false){
			fillAllTable.addAll(dropperConfigTableCfg.getStringList("IndividualRandom"));
		}
		
		// With no candidates, no dropper is touched and no message is sent.
		if (fillAllTable.size() == 0){
			fillAllTable.clear();
			fillAllNo.clear();
			return true;
		}
		// nextFree is set again for every pick, and the book, enchanted book, potion and spawn egg
		// branches set it to false; then no plain or enchanted item is added for that pick.
		nextFree = true;
		// The cube has side 2d+1, so d=2 visits 125 positions; the player's own block is skipped.
		for (int x = -d; x <= d; x++){
			for (int y = -d; y <= d; y++){
				for (int z = -d; z <= d; z++){
					if (blockDropper.getRelative(x, y, z).getType() == Material.DROPPER && !(x == 0 && y == 0 && z == 0)){
						Block newBlock = blockDropper.getRelative(x,y,z);
						if (newBlock.getState() instanceof Dropper){
							Location loc = (newBlock.getLocation());
							int posY = loc.getBlockY();
							int posX = loc.getBlockX();
							int posZ = loc.getBlockZ();
							// v=0 is the dropper itself, so signs are looked for in the ten blocks
							// below it. Every matching sign in that column fills the same dropper
							// again, and continue moves on to the next block down.
							for (int v = 0; v <= 10; v++){
								Block block = loc.getWorld().getBlockAt(posX, posY - v, posZ);
								if (block.getType() == Material.SIGN_POST || block.getType() == Material.WALL_SIGN){
									BlockState bs = block.getState();
									Sign s = (Sign) bs;
									// The stored sign text carries colour codes, so the comparison
									// includes them.
									if (s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpDrop]")
											&& s.getLine(1).equalsIgnoreCase(ChatColor.GREEN + "Random")){
										
										Dropper dropper = (org.bukkit.block.Dropper) newBlock.getState();
										Inventory inv = dropper.getInventory();
										
										if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "Clear")){
											inv.clear();
										}
										
										// Line 4 holds the upper bound for how many picks to make;
										// blank, non-numeric, 0 or negative values skip this sign.
										String randomDispenser = s.getLine(3).replaceAll(" ", "");
										randomDispenser = randomDispenser.trim();
										if (randomDispenser.length() == 0){
											continue;
										}
										try{
										count = Integer.parseInt(randomDispenser);
										}catch (NumberFormatException e){
											continue;
										}
										if (count <= 0){
											continue;
										}
										// **********************************************Hauptteil*******************************************
										Random random = new Random();
										// nextInt needs a positive bound, so a 0 or negative line
										// 4 skips this sign above; with 5 the loop runs 1 to 5
										// times.
										int zahlrandom = 0 + random.nextInt(count);
										
										for (int k = 0; k <= zahlrandom; k++){
											nextFree = true;
											
											int zahl = 0 + wuerfel.nextInt(fillAllTable.size());
											int newshort = 1 + wshort.nextInt(200);
											
											//Enchantment Setup
											int enchantmentstring = 1 + eid.nextInt(Math.max(i, 1));
											// Math.max keeps the bound at least 1 when the table
											// key is missing and reads as 0. With j=5 the level is
											// 1 to 5; enchantmentstring above works the same way
											// with i.
											int enchantmentvalues = 1 + ev.nextInt(Math.max(j, 1));
											
											String itemname = fillAllTable.get(zahl);
											// An unknown material name uses up the pick without
											// adding anything.
											try{
												item = new ItemStack(Material.getMaterial(itemname));
											}
											catch (Exception e){
												continue;
											}

											//*************************************************//NoItems no Cheat!
											if (!fillAllNo.contains(itemname)){
												//*************************************************************** Book	
												if (plugin.getConfig().getBoolean("Config.Dropper.Book") == true && itemname.equals("WRITTEN_BOOK")){
													// Every file in the book folder is a YAML book
													// holding titel, author and pages. If the folder is
													// absent, listFiles gives null and the outer catch
													// ends the whole command.
													File f = new File("plugins/MTPPlugin-Fill/book");
													File[] l = f.listFiles();
													int book = 0;
													for (int g = 0; g < l.length; g++){
														fillCheck.add(l[g].getName());
														book++;
													}
													// With an empty folder no book is added and nextFree
													// stays true, so the enchantment branches below may
													// add a plain WRITTEN_BOOK instead.
													if (book != 0){
														Random bookrandom = new Random();
														int bookmetafile = 0 + bookrandom.nextInt(book);
														
														String bookname = fillCheck.get(bookmetafile);
														File file = new File("plugins/MTPPlugin-Fill/book", bookname);
														FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
														
														ItemStack item1 = new ItemStack(Material.WRITTEN_BOOK, 1);
														ItemMeta meta = item1.getItemMeta();
														BookMeta newBook = (BookMeta)meta;
														newBook.setTitle(cfg.getString("titel"));
														newBook.setAuthor(cfg.getString("author"));
														newBook.setPages(cfg.getStringList("pages"));
														item1.setItemMeta(meta);
														inv.addItem(item1);
														nextFree = false;
														// Deleting the file means each stored book can be
														// handed out only once.
														if (plugin.getConfig().getBoolean("Config.Dropper.GiveBookDelete")){
														file.delete();
														}	
														}
													fillCheck.clear();
													book = 0;
												}// *****************************************************EnchantmentBook
												if (plugin.getConfig().getBoolean("Config.Dropper.EnchantmentBook") == true && itemname.equals("ENCHANTED_BOOK")){
													fillCheck.addAll(fillTableCfg.getStringList("EnchantmentBook_META"));
													fillCheckNo.addAll(dropperConfigTableCfg.getStringList("NoEnchantmentBook_META"));
													
													Random bookmeta = new Random();
													int bookmetasize = fillCheck.size();
													// An empty EnchantmentBook_META list makes nextInt
													// throw, which ends the command through the outer
													// catch.
													int randombookmeta = 0 + bookmeta.nextInt(bookmetasize);
													String bookmetaname = fillCheck.get(randombookmeta);
													// A blocked enchantment name skips the rest of this
													// pick, emptying fillCheck and fillCheckNo first.
													if (fillCheckNo.contains(bookmetaname)){fillCheck.clear(); fillCheckNo.clear(); continue;}
													Random bookmetaenchantment = new Random();
													// Enchantment level from 1 to 4, stored on the book
													// so that level limits are not checked.
													int bookmetavalues = 1 + bookmetaenchantment.nextInt(4);
													// item is the ENCHANTED_BOOK stack made for this
													// pick, so its meta is cast to the storage form.
													EnchantmentStorageMeta storage = (EnchantmentStorageMeta) item.getItemMeta();
													storage.addStoredEnchant(Enchantment.getByName(bookmetaname), bookmetavalues, true);
													item.setItemMeta(storage);
													inv.addItem(item);
													nextFree = false;
													fillCheck.clear();
													fillCheckNo.clear();
												}//**********************************************Enchantment Potion
												if (plugin.getConfig().getBoolean("Config.Dropper.EnchantmentPotion") == true && itemname.equals("POTION")){
													fillCheck.addAll(fillTableCfg.getStringList("EnchantmentPotion_META"));
													fillCheckNo.addAll(dropperConfigTableCfg.getStringList("NoEnchantmentPotion_META"));
													
													Random potionmeta = new Random();
													int potionmetasize = fillCheck.size();
													int randompotionmeta = 0 + potionmeta.nextInt(potionmetasize);
													String potionmetaname = fillCheck.get(randompotionmeta);
													if (fillCheckNo.contains(potionmetaname)){fillCheck.clear(); fillCheckNo.clear(); continue;}
													fillIntegerTable.addAll(fillTableCfg.getIntegerList("EnchantmentPotion_META_ID"));
													// The ID list runs parallel to the name list. A name
													// picked at index 3 takes the number at index 3 as
													// the potion's durability.
													int potionmetaid = fillIntegerTable.get(randompotionmeta);
													item.setDurability((short) potionmetaid);
													inv.addItem(item);
													nextFree = false;
													fillIntegerTable.clear();
													fillCheck.clear();
													fillCheckNo.clear();
												}// ****************************************************SpawnEggs
												if (plugin.getConfig().getBoolean("Config.Dropper.SpawnEggs") == true && itemname.equals("MONSTER_EGG")){
													fillCheck.addAll(fillTableCfg.getStringList("SpawnEgg_META"));
													fillCheckNo.addAll(dropperConfigTableCfg.getStringList("NoSpawnEgg_META"));
													
													Random spawneggmeta = new Random();
													int spawneggmetasize = fillCheck.size();
													int randomspawneggmeta = 0 + spawneggmeta.nextInt(spawneggmetasize);
													String spawneggmetaname = fillCheck.get(randomspawneggmeta);
													if (fillCheckNo.contains(spawneggmetaname)){fillCheck.clear(); fillCheckNo.clear(); continue;}
													fillIntegerTable.addAll(fillTableCfg.getIntegerList("SpawnEgg_META_ID"));
													// As with potions, the spawn egg's durability comes
													// from the entry at the same index in
													// SpawnEgg_META_ID.
													int spawneggmetaid = fillIntegerTable.get(randomspawneggmeta);
													item.setDurability((short) spawneggmetaid);
													inv.addItem(item);
													nextFree = false;
													fillIntegerTable.clear();
													fillCheck.clear();
													fillCheckNo.clear();
												}//*************************************************EnchantmentItems
												// Runs only when no special branch above has added
												// this pick.
												if (plugin.getConfig().getBoolean("Config.Dropper.EnchantmentItems") == true && nextFree == true){
													fillCheckNo.addAll(dropperConfigTableCfg.getStringList("NoEnchantmentItems"));
													List<String> itemsenchantmentname = fillTableCfg.getStringList("EnchantmentItems");
													// The drawn key from "1" to i names an enchantment.
													// The list stored under that name holds the items it
													// may be put on.
													String enchantment = fillTableCfg.getString(
															"" + enchantmentstring);
													List<String> enchantmentname = fillTableCfg.getStringList(enchantment + "");
													// The item must be listed as enchantable, allowed
													// for this enchantment and not blocked. Otherwise it
													// is added plain.
													if (itemsenchantmentname.contains(itemname) && enchantmentname.contains(itemname) && !fillCheckNo.contains(itemname)){

														// The unsafe call accepts levels and items beyond
														// the normal enchanting limits.
														item.addUnsafeEnchantment(Enchantment.getByName(enchantment), enchantmentvalues);
														item.setDurability((short) newshort);
														inv.addItem(item);
														}
													else 
														{
														ItemStack plainItem = new ItemStack(Material.getMaterial(itemname));
														// Potions and spawn eggs are left out here, so they
														// reach a dropper only through their own branches.
														if (!itemname.equals("POTION") && !itemname.equals("MONSTER_EGG")){
														plainItem.setDurability((short) newshort);
														inv.addItem(plainItem);
														}
												}
													fillCheckNo.clear();
												}//*************************************************No Enchantment
												if (plugin.getConfig().getBoolean("Config.Dropper.EnchantmentItems") == false && nextFree == true){
													// The same exclusion applies when enchanting is off,
													// so potions and eggs come only from their own
													// branches.
													if (!itemname.equals("POTION") && !itemname.equals("MONSTER_EGG")){
													item.setDurability((short) newshort);
													inv.addItem(item);
													}
												}
											}
										}
										// Resets the line-4 bound before the next sign is read.
										count = 0;
									}
								}
							}
						}
					}
				}
			}
		}
		// The fields keep their contents across calls, so they are emptied here to start the next
		// call fresh.
		fillAllTable.clear();
		fillAllNo.clear();
		return true;
	
	} catch (Exception e){
		// The exception's text is shown, for example a NumberFormatException from a non-numeric
		// radius.
		player.sendMessage("§cValues incorrect (" + e + ")");
		return false;
	}
	}
	/**
	 * The line-4 bound of the sign being processed.
	 */
	int count = 0;
	/**
	 * True while the current pick still needs a plain or enchanted item.
	 */
	boolean nextFree;
	/**
	 * The stack for the current pick, shared by all branches of the loop.
	 */
	ItemStack item;
	boolean exception = false;
	/**
	 * Names that are never put into a dropper, even when drawn.
	 */
	ArrayList<String> fillAllNo = new ArrayList<String>();
	ArrayList<String> fillAllTable = new ArrayList<String>();
	ArrayList<Integer> fillIntegerTable = new ArrayList<Integer>();
	/**
	 * A scratch list of book files or meta names, emptied after each branch.
	 */
	ArrayList<String> fillCheck = new ArrayList<String>();
	ArrayList<String> fillCheckNo = new ArrayList<String>();
}
