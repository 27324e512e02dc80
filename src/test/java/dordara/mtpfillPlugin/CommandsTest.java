/*
 * Drives each /mtpfill subcommand as an operator or a plain player by typing console lines into
 * the test server, then reads back container contents, sign text and the player's messages. Each
 * block sits with its header sign directly beneath it, and sign lines are written and shown joined
 * by |. Several tests change the plugin config or a table file under plugins/MTPPlugin-Fill
 * partway through, so the order of steps inside a test matters. ServerTestBase wipes that folder
 * before each test.
 */
package dordara.mtpfillPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.junit.Test;

/** The /mtpfill commands, typed by the player at 0 64 0 on blocks and signs placed beside it. */
public class CommandsTest extends ServerTestBase {
	/** Command word, block, header sign, config section and table of each container. */
	static final String[][] KINDS = { { "chest", "CHEST", "[mtpchest]", "Chest", "chestConfigTable.csv" },
			{ "hop", "HOPPER", "[mtphop]", "Hopper", "hopperConfigTable.csv" },
			{ "disp", "DISPENSER", "[mtpdisp]", "Dispenser", "dispenserConfigTable.csv" },
			{ "drop", "DROPPER", "[mtpdrop]", "Dropper", "dropperConfigTable.csv" } };

	@Test
	public void fillPutsTheItemsOfTheSignChainIntoEachContainer() {
		run("op");
		for (String[] k : KINDS) {
			// The bread put in first must be gone, which shows the header's clear works. The signs
			// below list id:data:amount stacks separated by commas, and next on a sign carries the
			// chain one sign lower. Radius 20 reaches both containers.
			run("set 2 64 0 " + k[1], "put 2 64 0 BREAD", "sign 2 63 0 " + k[2] + "|fill|clear|next",
					"sign 2 62 0 264:0:5,1:0:3|||next", "sign 2 61 0 4:0:2|||next", "set 4 64 0 " + k[1],
					"sign 4 63 0 " + k[2] + "|fill|clear|next", "sign 4 62 0 1:0:1", "/mtpfill " + k[0] + " fill 20");
			// 264:0:5 becomes DIAMOND x 5, 1:0:3 becomes STONE x 3 and 4:0:2 becomes COBBLESTONE x
			// 2, in sign order. The second container's sign has no next, so only its own 1:0:1
			// arrives.
			assertEquals(k[1] + " [ItemStack{DIAMOND x 5}, ItemStack{STONE x 3}, ItemStack{COBBLESTONE x 2}]", show(2, 64, 0));
			assertEquals("the chain ends at its last sign", k[1] + " [ItemStack{STONE x 1}]", show(4, 64, 0));
		}
	}

	@Test
	public void fillRefusesBadRadiiPlayersWithoutPermissionAndSwitchedOffKinds() {
		run("op", "set 2 64 0 CHEST", "sign 2 63 0 [mtpchest]|fill||next", "sign 2 62 0 264:0:1");
		server.player.op = false;
		// Without op the command is refused before anything is filled.
		run("/mtpfill chest fill 3");
		assertEquals("§cYou have not Permissions for command", said());
		// Radius 1 and radius 51 both fall outside 2 to 50, the MaxRadius written to config.yml,
		// and each gets its own two-line refusal.
		run("op", "/mtpfill chest fill 1", "/mtpfill chest fill 51");
		assertEquals("§cRadius values incorrect, set /mtpfill chest fill <2-50>\n/mtpfill <help>\n"
				+ "§cRadius values incorrect /mtpfill chest fill <2-50>\n§cRadius max 100\n/mtpfill <help>", said());
		assertEquals("CHEST []", show(2, 64, 0));
		// A kind switched off in config fills nothing. The replies of these runs are thrown away
		// by the later said().
		plugin.getConfig().set("Config.Chest.Enable", false);
		run("/mtpfill chest fill 3");
		assertEquals("CHEST []", show(2, 64, 0));
		plugin.getConfig().set("Config.Chest.Enable", true);
		// The header has no clear, so each of the two fills adds the sign's single diamond.
		run("/mtpfill chest fill 3", "/mtpfill chest fill 3");
		assertEquals("without clear it adds", "CHEST [ItemStack{DIAMOND x 2}]", show(2, 64, 0));
		said();
		// A non-numeric id is reported with the NumberFormatException text.
		run("sign 2 62 0 abc:0:1", "/mtpfill chest fill 3");
		assertEquals("§cValues incorrect (java.lang.NumberFormatException: For input string: \"abc\")\n/mtpfill <help>", said());
	}

	@Test
	public void randomDrawsFromTheSwitchedOnPoolsNoMoreThanTheCountAllows() throws Exception {
		run("op");
		// fillTable.csv is read as YAML. The union of its Block-Table and Item-Table is every
		// material random may pick while Blocks is on.
		YamlConfiguration table = YamlConfiguration.loadConfiguration(new File("plugins/MTPPlugin-Fill/fillTable.csv"));
		List<String> items = table.getStringList("Item-Table");
		List<String> pool = table.getStringList("Block-Table");
		pool.addAll(items);
		for (String[] k : KINDS) {
			plugin.getConfig().set("Config." + k[3] + ".Blocks", true);
			// The fourth line, 6, caps the items per run, and clear empties the container first,
			// so each run's count is checked on its own. Over 12 runs at least one item must
			// arrive.
			run("set 2 64 0 " + k[1], "sign 2 63 0 " + k[2] + "|random|clear|6");
			int arrived = 0;
			for (int i = 0; i < 12; i++) {
				run("/mtpfill " + k[0] + " random 3");
				for (ItemStack s : contents(2, 64, 0)) {
					assertTrue(s.getType().name(), pool.contains(s.getType().name()));
				}
				assertTrue(count(2, 64, 0) <= 6);
				arrived += count(2, 64, 0);
			}
			assertTrue(k[0], arrived > 0);

			// The exclusions of the kind's table, and its own pool when Items and Blocks are off.
			YamlConfiguration own = YamlConfiguration.loadConfiguration(new File("plugins/MTPPlugin-Fill", k[4]));
			// NoItems lists every Item-Table entry except the first, so once Blocks is off only
			// items.get(0) may appear.
			own.set("NoItems", items.subList(1, items.size()));
			own.save(new File("plugins/MTPPlugin-Fill", k[4]));
			plugin.getConfig().set("Config." + k[3] + ".Blocks", false);
			for (int i = 0; i < 6; i++) {
				run("/mtpfill " + k[0] + " random 3");
				for (ItemStack s : contents(2, 64, 0)) {
					assertEquals(items.get(0), s.getType().name());
				}
			}
			// With Items and Blocks both off and IndividualRandom on, items are drawn from the
			// kind table's own IndividualRandom list.
			plugin.getConfig().set("Config." + k[3] + ".Items", false);
			plugin.getConfig().set("Config." + k[3] + ".IndividualRandom", true);
			for (int i = 0; i < 6; i++) {
				run("/mtpfill " + k[0] + " random 3");
				for (ItemStack s : contents(2, 64, 0)) {
					assertTrue(own.getStringList("IndividualRandom").contains(s.getType().name()));
				}
			}
		}
	}

	@Test
	public void randomSpecialItemsGetAnAllowedMetaAndPlainItemsStillFollowThem() throws Exception {
		run("op");
		for (String[] k : KINDS) {
			// A fresh table with four candidates and No*_META lists of values that must not be
			// given. The pattern below admits one potion data value, one egg data value, a
			// DURABILITY book of level 1 to 4, and diamonds of any count.
			YamlConfiguration own = new YamlConfiguration();
			own.set("EnchantmentValues", 3);
			own.set("IndividualRandom", Arrays.asList("POTION", "MONSTER_EGG", "ENCHANTED_BOOK", "DIAMOND"));
			own.set("NoEnchantmentBook_META", Arrays.asList("DAMAGE_ALL", "DIG_SPEED", "ARROW_DAMAGE"));
			own.set("NoEnchantmentPotion_META", Arrays.asList("REGENERATION", "SWIFTNESS", "FIRE_RESISTANCE"));
			own.set("NoSpawnEgg_META", Arrays.asList("CREEPER", "SKELETON", "SPIDER"));
			own.save(new File("plugins/MTPPlugin-Fill", k[4]));
			for (String flag : new String[] { "Items", "Blocks" }) {
				plugin.getConfig().set("Config." + k[3] + "." + flag, false);
			}
			for (String flag : new String[] { "IndividualRandom", "EnchantmentBook", "EnchantmentPotion", "SpawnEggs" }) {
				plugin.getConfig().set("Config." + k[3] + "." + flag, true);
			}
			run("set 2 64 0 " + k[1], "sign 2 63 0 " + k[2] + "|random|clear|30");
			// This turns true once a diamond follows a special item in the same container, which
			// shows a special draw does not stop the later plain draws.
			boolean plainAfterSpecial = false;
			for (int i = 0; i < 30; i++) {
				run("/mtpfill " + k[0] + " random 3");
				boolean special = false;
				for (ItemStack s : contents(2, 64, 0)) {
					assertTrue(s.toString(), s.toString().matches("ItemStack\\{(POTION x 1, data 8197|MONSTER_EGG x \\d+, data 54|"
							+ "ENCHANTED_BOOK x 1, EnchantmentStorageMeta\\{stored=\\{DURABILITY=[1-4]\\}\\}|DIAMOND x \\d+, data \\d+)\\}"));
					plainAfterSpecial |= special && s.getType() == Material.DIAMOND;
					special |= s.getType() != Material.DIAMOND;
				}
			}
			// None of the 30 fills may print an error.
			assertEquals("", said());
			assertTrue(k[0], plainAfterSpecial);
		}
	}

	@Test
	public void commandBlocksGetTheirTableCommands() {
		// setcmd with clear replaces the old command with table entry 2, whose & codes stay
		// untranslated.
		run("op", "command 2 64 0 say old", "sign 2 63 0 [mtpcmdblock]|setcmd|clear|2", "/mtpfill cmd setcmd 3");
		assertEquals("COMMAND say &aFill *Done", show(2, 64, 0));
		// Without clear, entry 1 is appended to the existing command.
		run("sign 2 63 0 [mtpcmdblock]|setcmd||1", "/mtpfill cmd setcmd 3");
		assertEquals("COMMAND say &aFill *Donesay Hello", show(2, 64, 0));
		// random sets one of three table commands.
		run("sign 2 63 0 [mtpcmdblock]|random|clear|1", "/mtpfill cmd random 3");
		assertTrue(show(2, 64, 0), Arrays.asList("COMMAND time set day", "COMMAND time set night", "COMMAND weather clear")
				.contains(show(2, 64, 0)));
		said();
		// viewcmd shows an entry by its number. Entry 99 is not in cmdBlockConfigTable.yml.
		run("/mtpfill viewcmd 2", "/mtpfill viewcmd 99");
		assertEquals("§7[§6MTPPlugin-Fill§7]\n§6Individual_Cmd_2§6: §asay &aFill *Done\n"
				+ "§cIndividual_Cmd_§a99 §cnot Found (cmdBlockConfigTable.yml)", said());
	}

	@Test
	public void jukeboxesPlayTheirTableRecords() {
		// setrecord 2 replaces RECORD_3 with GREEN_RECORD. random then leaves one of the three
		// records.
		run("op", "set 2 64 0 JUKEBOX", "put 2 64 0 RECORD_3", "sign 2 63 0 [mtpjbox]|setrecord||2", "/mtpfill jbox setrecord 3");
		assertEquals("JUKEBOX GREEN_RECORD", show(2, 64, 0));
		run("sign 2 63 0 [mtpjbox]|random", "/mtpfill jbox random 3");
		assertTrue(show(2, 64, 0).matches("JUKEBOX (GOLD_RECORD|GREEN_RECORD|RECORD_3)"));
	}

	@Test
	public void booksAreSavedListedLoadedAndRemoved() {
		run("op", "hold WRITTEN_BOOK Tales|Ann|Page one|Page two", "/mtpfill book save tales", "/mtpfill book list");
		assertEquals("§eBook Save: §dtales\n§7[§6MTPPlugin-Fill§7] §eBooks\n§d[tales]", said());
		// Loading needs a book and quill in hand, and it gets the saved title, author and pages.
		run("hold BOOK_AND_QUILL", "/mtpfill book load tales");
		BookMeta book = (BookMeta) server.player.getItemInHand().getItemMeta();
		assertEquals("Tales Ann [Page one, Page two]", book.getTitle() + " " + book.getAuthor() + " " + book.getPages());
		// With stone in hand the load only warns. The failed second remove and the empty list show
		// that the first remove deleted the saved book.
		run("hold STONE", "/mtpfill book load tales", "/mtpfill book remove tales", "/mtpfill book remove tales", "/mtpfill book list");
		assertEquals("§eLoad Book: §dtales\n§cWarning: §eBook and Quill not Found at Hand !\n§eBook Remove: §dtales\n"
				+ "§cBook §etales §cNot Found §d( /mtpfill book list )\n§7[§6MTPPlugin-Fill§7] §eBooks\n§d[]", said());
	}

	@Test
	public void signsAreSwitchedOffAndOn() {
		// look aims the player at the sign the sign commands act on. setoff turns the header red
		// and ON into a red OFF.
		run("op", "set 1 64 0 DISPENSER", "sign 1 63 0 [mtpdisp]|back|on", "look 1 63 0", "/mtpfill sign setoff");
		assertEquals("SIGN_POST §c[MtpDisp]|§aBack|§cOFF|", show(1, 63, 0));
		// seton brings back the blue header and ON.
		run("/mtpfill sign setoff", "/mtpfill sign seton");
		assertEquals("SIGN_POST §1[MtpDisp]|§aBack|§1ON|", show(1, 63, 0));
		run("look 5 63 0", "/mtpfill sign seton");
		// These lines are the replies of all four sign commands above. The last command was aimed
		// at a spot with no sign.
		assertEquals("§cSign is closed for MtpFill Plugin\n§cNot Found MtpFill Plugin Sign !!\n"
				+ "§eSign is free for MtpFill Plugin\n§cNot Found MtpFill Plugin Sign !!", said());
	}

	@Test
	public void reloadReadsMessagesAndConfigAgainAndRegistersListenersOnce() throws Exception {
		run("op");
		// A user language file replaces the reload messages, and its & codes come out as §
		// colours.
		write(new File("plugins/MTPPlugin-Fill/language/ger.properties"), "reload=&aNeu\nreload1=&aCfg neu\n");
		run("/mtpfill reload language");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(new File("plugins/MTPPlugin-Fill/config.yml"));
		// MaxRadius 5 written to the file reaches getConfig only through reload cfg.
		cfg.set("Config.MtpFill.MaxRadius", 5);
		cfg.save(new File("plugins/MTPPlugin-Fill/config.yml"));
		run("/mtpfill reload cfg");
		assertEquals("§aNeu\n§aCfg neu", said());
		assertEquals(5, plugin.getConfig().getInt("Config.MtpFill.MaxRadius"));
		// After both reloads, one dispensed arrow is put back exactly once, so the back-sign
		// listener is not registered twice.
		run("set 2 64 0 DISPENSER", "put 2 64 0 ARROW 3", "sign 2 63 0 [mtpdisp]|back|on", "dispense 2 64 0 ARROW");
		assertEquals("one refill, not two", "DISPENSER [ItemStack{ARROW x 3}]", show(2, 64, 0));
	}

	@Test
	public void apiNameTellsTheHeldMaterialAndApiGiveHandsOne() {
		// apiname is an admin command and is refused without op.
		run("hold DIAMOND", "/mtpfill apiname");
		assertEquals("§cYou have not Permissions for Admin command", said());
		run("op", "/mtpfill apiname", "/mtpfill apigive GOLD_INGOT");
		assertEquals(Material.GOLD_INGOT, server.player.getItemInHand().getType());
		// An unknown material name gives the not-found line. The said() below holds every reply
		// since the refusal.
		run("/mtpfill apigive NOPE");
		assertEquals("§aAPI Name: §6DIAMOND\n§aAPI MetaName: §6ItemMeta{}\n§aGive API Item: §6ItemStack{GOLD_INGOT x 1}\n"
				+ "§cAPI ItemName not Found at Bukkit API !!", said());
	}
}
