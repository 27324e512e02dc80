/*
 * Sets up signs, buttons, levers, plates and containers through console lines. It then fires
 * clicks, redstone, dispensing, hopper moves, block breaks and scheduler ticks so the plug-in's
 * listeners react. Each test checks sign text, block contents and the plug-in's clock fields
 * clockLoc, taskID and clockLimit. Signs read back as their four lines joined by |, with § colour
 * codes. The hopper clock tests switch Config.Hopper.Clock on themselves, since it starts off in
 * config.
 */
package dordara.mtpfillPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

/** The signs and listeners, driven through the events the stand-in server fires. */
public class ListenersTest extends ServerTestBase {

	@Test
	public void writtenSignsGetTheirColoursOnlyWithThePermission() {
		// A player holding only mtpfill_chest gets just the chest sign coloured and capitalised.
		// The hop, MtpFill and unknown headers stay as written.
		run("perm mtpfill_chest", "sign 1 63 0 [mtpchest]|fill|clear|next", "sign 2 63 0 [mtphop]|random|clear|5",
				"sign 3 63 0 [MtpFill]|radius|chestfill|3", "sign 4 63 0 [other]|fill");
		assertEquals("SIGN_POST §1[MtpChest]|§aFill|§aClear|§aNext", show(1, 63, 0));
		assertEquals("SIGN_POST [mtphop]|random|clear|5", show(2, 63, 0));
		assertEquals("SIGN_POST [MtpFill]|radius|chestfill|3", show(3, 63, 0));
		assertEquals("SIGN_POST [other]|fill||", show(4, 63, 0));
		// As op, every plugin header turns blue and the mode words turn green and capitalised.
		// Counts, group names and the clock's material and delay stay plain, and ON becomes a blue
		// ON.
		run("op", "sign 2 63 0 [mtphop]|random|clear|5", "sign 3 63 0 [MtpFill]|radius|cmdrandom|3",
				"sign 5 63 0 [MtpFill-M]|grp|setrecord|3", "sign 6 63 0 [MtpFill-S]|grp|clear|2", "sign 7 63 0 [mtphopclock]|DIAMOND|20",
				"sign 8 63 0 [mtpjbox]|setrecord||1", "sign 9 63 0 [mtpdchest]|fill", "sign 10 63 0 [mtpcmdblock]|setcmd|clear|1",
				"sign 11 63 0 [mtpdrop]|back|on");
		assertEquals("SIGN_POST §1[MtpHop]|§aRandom|§aClear|5", show(2, 63, 0));
		assertEquals("SIGN_POST §1[MtpFill]|§aRadius|§aCmdRandom|3", show(3, 63, 0));
		assertEquals("SIGN_POST §1[MtpFill-M]|grp|§aSetRecord|3", show(5, 63, 0));
		assertEquals("SIGN_POST §1[MtpFill-S]|grp|§aClear|2", show(6, 63, 0));
		assertEquals("SIGN_POST §1[MtpHopClock]|DIAMOND|20|", show(7, 63, 0));
		assertEquals("SIGN_POST §1[MtpJbox]|§aSetRecord||1", show(8, 63, 0));
		assertEquals("SIGN_POST §1[MtpDChest]|§aFill||", show(9, 63, 0));
		assertEquals("SIGN_POST §1[MtpCmdBlock]|§aSetCmd|§aClear|1", show(10, 63, 0));
		assertEquals("SIGN_POST §1[MtpDrop]|§aBack|§1ON|", show(11, 63, 0));
	}

	@Test
	public void aButtonOverAnMtpFillSignRunsItsCommandWithAPermissionThatLapses() {
		// Each control sits directly above an [MtpFill] sign that names a mode and a radius. The
		// triggered commands run after the player stops being op.
		run("op", "set 2 64 0 CHEST", "sign 2 63 0 [mtpchest]|fill||next", "sign 2 62 0 264:0:1",
				"set 1 66 0 STONE_BUTTON", "sign 1 65 0 [MtpFill]|radius|chestfill|3",
				"command 3 64 0 say old", "sign 3 63 0 [mtpcmdblock]|setcmd|clear|1",
				"set 4 66 0 LEVER", "sign 4 65 0 [MtpFill]|radius|setcmd|3", "command 3 64 1 say old",
				"sign 3 63 1 [mtpcmdblock]|random|clear|1", "set 4 66 1 WOOD_BUTTON", "sign 4 65 1 [MtpFill]|radius|cmdrandom|3",
				"set 5 66 0 WOOD_PLATE", "sign 5 65 0 [MtpFill]|radius|chestfill|99");
		server.player.op = false;
		// Clicks 10 ticks apart each work, although the player lacks the command permission.
		run("click 1 66 0", "click 4 66 1", "tick 10", "click 4 66 0");
		assertEquals("CHEST [ItemStack{DIAMOND x 1}]", show(2, 64, 0));
		assertEquals("COMMAND say Hello", show(3, 64, 0));
		assertTrue(show(3, 64, 1), show(3, 64, 1).matches("COMMAND (time set|weather).*"));
		// Another 10 ticks later the typed command is refused, so the right given by a click has
		// lapsed.
		run("tick 10", "/mtpfill chest fill 3");
		assertEquals("§cYou have not Permissions for command", said());
		// Radius 99 is above MaxRadius 50, so the sign is rewritten to 2 and nothing more is
		// filled.
		run("click 5 66 0");
		assertEquals("out of range is reset", "SIGN_POST §1[MtpFill]|§aRadius|§aChestFill|2", show(5, 65, 0));
		assertEquals("CHEST [ItemStack{DIAMOND x 1}]", show(2, 64, 0));
	}

	@Test
	public void aButtonOverAMasterSignCopiesTheSourceIntoTargetsOfItsName() {
		String[][] kinds = { { "ChestFill", "CHEST" }, { "ChestRandom", "CHEST" }, { "HopFill", "HOPPER" },
				{ "HopRandom", "HOPPER" }, { "DispFill", "DISPENSER" }, { "DispRandom", "DISPENSER" },
				{ "DropFill", "DROPPER" }, { "DropRandom", "DROPPER" } };
		run("op", "set 5 66 0 STONE_BUTTON");
		for (String[] k : kinds) {
			// The master sign names group grp and a mode, and the container beneath it is the
			// source of 5 diamonds and 2 arrows. Of the two slave signs, only the one named grp is
			// served, and its bread is cleared.
			run("sign 5 65 0 [MtpFill-M]|grp|" + k[0] + "|3", "set 5 64 0 AIR", "set 5 64 0 " + k[1], "put 5 64 0 DIAMOND 5", "put 5 64 0 ARROW 2",
					"set 7 64 0 " + k[1], "put 7 64 0 BREAD", "sign 7 63 0 [MtpFill-S]|grp|clear|3",
					"set 8 64 0 " + k[1], "sign 8 63 0 [MtpFill-S]|other|clear|3", "click 5 66 0");
			assertEquals(k[1] + " []", show(8, 64, 0));
			// Fill modes copy the source stacks exactly. Random modes deliver at least one item,
			// each of them a whole source stack.
			if (k[0].endsWith("Fill")) {
				assertEquals(k[1] + " [ItemStack{DIAMOND x 5}, ItemStack{ARROW x 2}]", show(7, 64, 0));
			} else {
				assertTrue(k[0], count(7, 64, 0) > 0);
				for (ItemStack s : contents(7, 64, 0)) {
					assertTrue(show(7, 64, 0), s.equals(new ItemStack(org.bukkit.Material.DIAMOND, 5))
							|| s.equals(new ItemStack(org.bukkit.Material.ARROW, 2)));
				}
			}
		}
		// In setcmd mode the source command is appended to the grp command block, since its slave
		// sign has no clear. 8 64 0 still has the sign named other and keeps its command.
		run("sign 5 65 0 [MtpFill-M]|grp|setcmd|3", "command 5 64 0 say hi", "command 7 64 0 say old", "sign 7 63 0 [MtpFill-S]|grp",
				"command 8 64 0 say old", "click 5 66 0");
		assertEquals("COMMAND say oldsay hi", show(7, 64, 0));
		assertEquals("COMMAND say old", show(8, 64, 0));
		// setrecord copies the source jukebox's record into the grp jukebox.
		run("sign 5 65 0 [MtpFill-M]|grp|setrecord|3", "set 5 64 0 JUKEBOX", "put 5 64 0 GOLD_RECORD", "set 7 64 0 JUKEBOX",
				"click 5 66 0");
		assertEquals("JUKEBOX GOLD_RECORD", show(7, 64, 0));
	}

	@Test
	public void redstoneTurnsPluginSignsRedAndBack() {
		// Power turns a plugin header red and a back sign's ON into a red OFF. An unknown sign
		// stays as it is. Removing the power restores blue and ON.
		run("op", "sign 1 63 0 [mtpchest]|fill", "sign 2 63 0 [mtpdisp]|back|on", "sign 3 63 0 [other]", "power 1 63 0 on",
				"power 2 63 0 on", "power 3 63 0 on");
		assertEquals("SIGN_POST §c[MtpChest]|§aFill||", show(1, 63, 0));
		assertEquals("SIGN_POST §c[MtpDisp]|§aBack|§cOFF|", show(2, 63, 0));
		assertEquals("SIGN_POST [other]|||", show(3, 63, 0));
		run("power 1 63 0 off", "power 2 63 0 off");
		assertEquals("SIGN_POST §1[MtpChest]|§aFill||", show(1, 63, 0));
		assertEquals("SIGN_POST §1[MtpDisp]|§aBack|§1ON|", show(2, 63, 0));
	}

	@Test
	public void backSignsRefillDispensersAndDroppersUntilSwitchedOff() {
		run("op");
		for (String[] k : new String[][] { { "DISPENSER", "[mtpdisp]" }, { "DROPPER", "[mtpdrop]" } }) {
			// While the back sign is on, the dispensed arrow is replaced, leaving 3. After setoff
			// one arrow is really used.
			run("set 1 64 0 " + k[0], "put 1 64 0 ARROW 3", "sign 1 63 0 " + k[1] + "|back|on", "dispense 1 64 0 ARROW");
			assertEquals(k[0] + " [ItemStack{ARROW x 3}]", show(1, 64, 0));
			run("look 1 63 0", "/mtpfill sign setoff", "dispense 1 64 0 ARROW");
			assertEquals(k[0] + " [ItemStack{ARROW x 2}]", show(1, 64, 0));
		}
	}

	@Test
	public void aHopperClockAddsWhatItPushesUntilItsDelayEnds() {
		// The sign names DIAMOND and a delay of 5. With the clock off in config, the hopper just
		// pushes one of its three.
		run("op", "set 2 64 0 HOPPER", "put 2 64 0 DIAMOND 3", "sign 2 63 0 [mtphopclock]|DIAMOND|5", "move 2 64 0 DIAMOND");
		assertEquals("clock off in config: pushed", 2, count(2, 64, 0));
		plugin.getConfig().set("Config.Hopper.Clock", true);
		// With the clock on, the delay shows as 15 instead of 5 and CLOCK-ON is written, while the
		// count stays at 2.
		run("move 2 64 0 DIAMOND");
		assertEquals("SIGN_POST §1[MtpHopClock]|DIAMOND|15|§cCLOCK-ON", show(2, 63, 0));
		assertEquals(2, count(2, 64, 0));
		run("move 2 64 0 DIAMOND", "power 2 63 0 on");
		assertEquals(3, count(2, 64, 0));
		assertEquals("running clock keeps its colour", "SIGN_POST §1[MtpHopClock]|DIAMOND|15|§cCLOCK-ON", show(2, 63, 0));
		// A 15 second delay is 300 ticks at 20 ticks a second. After 299 ticks the clock still
		// runs; one tick more ends it, clears CLOCK-ON and leaves the header red.
		run("tick 299");
		assertEquals(1, plugin.clockLoc.size());
		run("tick 1", "move 2 64 0 DIAMOND");
		assertEquals("SIGN_POST §c[MtpHopClock]|DIAMOND|15|", show(2, 63, 0));
		assertEquals(0, plugin.clockLoc.size());
		assertEquals(2, count(2, 64, 0));

		// A delay of 5000 is cut to 900, the MaxClockSec in config.yml.
		run("sign 2 63 0 [mtphopclock]|DIAMOND|5000", "move 2 64 0 DIAMOND");
		assertEquals("SIGN_POST §1[MtpHopClock]|DIAMOND|900|§cCLOCK-ON", show(2, 63, 0));
		// An empty delay adds one diamond and starts no clock. With abc the hopper pushes as
		// normal.
		run("set 4 64 0 HOPPER", "put 4 64 0 DIAMOND 3", "sign 4 63 0 [mtphopclock]|DIAMOND|", "move 4 64 0 DIAMOND");
		assertEquals("empty delay: one more, no clock", 4, count(4, 64, 0));
		run("sign 4 63 0 [mtphopclock]|DIAMOND|abc", "move 4 64 0 DIAMOND");
		assertEquals(3, count(4, 64, 0));
		assertEquals(1, plugin.clockLoc.size());
		// With MaxClock 2 the new clock is refused and its header becomes !CLOCKLIMIT!. clockLimit
		// still counts only the one clock running.
		plugin.getConfig().set("Config.Hopper.MaxClock", 2);
		run("sign 4 63 0 [mtphopclock]|DIAMOND|20", "move 4 64 0 DIAMOND");
		assertEquals("SIGN_POST §c!CLOCKLIMIT!|DIAMOND|20|", show(4, 63, 0));
		assertEquals("a refused clock is not counted", 1, plugin.clockLimit);
	}

	@Test
	public void breakingARunningClockSignStopsItOnlyWithThePermission() {
		plugin.getConfig().set("Config.Hopper.Clock", true);
		run("op", "set 2 64 0 HOPPER", "put 2 64 0 DIAMOND 3", "sign 2 63 0 [mtphopclock]|DIAMOND|20", "move 2 64 0 DIAMOND");
		server.player.op = false;
		// Without op or mtpfill_hopper the break is undone and the clock runs on. With the
		// permission the sign goes and all three clock records empty.
		run("break 2 63 0");
		assertEquals("SIGN_POST §1[MtpHopClock]|DIAMOND|20|§cCLOCK-ON", show(2, 63, 0));
		run("perm mtpfill_hopper", "break 2 63 0");
		assertEquals("AIR", show(2, 63, 0));
		assertEquals(0, plugin.clockLoc.size() + plugin.taskID.size() + plugin.clockLimit);
		assertEquals("§7[§6MTPPlugin-Fill§7] §6Delete HopperClock", said());
	}

	@Test
	public void hopClockCommandsCountListSaveStopResetAndSwitchOff() {
		// While clocks are disabled in config, hop clock on only reports that.
		run("op", "/mtpfill hop clock on");
		assertEquals("§7[§6MTPPlugin-Fill§7] §6HopperClock is Disabled at config.yml", said());
		plugin.getConfig().set("Config.Hopper.Clock", true);
		run("set 2 64 0 HOPPER", "put 2 64 0 DIAMOND 3", "sign 2 63 0 [mtphopclock]|DIAMOND|20", "move 2 64 0 DIAMOND",
				"/mtpfill hop clock on", "/mtpfill hop clock list", "/mtpfill hop clock save");
		// The list prints each running clock's Location text and its seconds. save writes
		// clockOn.yml keyed by that text.
		assertEquals("§7[§6MTPPlugin-Fill§7] §6HopperClock On: §a1\n§6for List: /mtpfill hop clock list\n"
				+ "§7[§6MTPPlugin-Fill§7] §6HopperClock Location List:\n§c0.§fLocation{world=world,x=2.0,y=63.0,z=0.0} §6Sec.:20\n"
				+ "§7[§6MTPPlugin-Fill§7] §6HopperClock Location List:\n§6Save: plugin/MTPPlugin-Fill/clockOn.yml", said());
		File saved = new File("plugins/MTPPlugin-Fill/clockOn.yml");
		assertEquals(20, YamlConfiguration.loadConfiguration(saved).getInt("Location{world=world,x=2.0,y=63.0,z=0.0}Sec.:"));
		// A second save deletes the file, and a third writes it again.
		run("/mtpfill hop clock save");
		assertTrue(said().endsWith("§cDelete OldFile (set Command new)") && !saved.exists());
		run("/mtpfill hop clock save");
		assertTrue(saved.exists());

		// stop halts the clock without ending it: 400 ticks (20 seconds) later, the sign still
		// shows CLOCK-ON.
		run("/mtpfill hop clock stop", "tick 400");
		assertEquals("stopped, not ended", "SIGN_POST §1[MtpHopClock]|DIAMOND|20|§cCLOCK-ON", show(2, 63, 0));
		// reset brings the running count and clockLimit back to zero.
		run("/mtpfill hop clock reset", "/mtpfill hop clock on");
		assertTrue(said().endsWith("§6HopperClock On: §a0\n§6for List: /mtpfill hop clock list"));
		assertEquals(0, plugin.clockLimit);

		// off aimed at a running clock sign clears its CLOCK-ON and every clock record. A second
		// off finds no such sign.
		run("sign 2 63 0 [mtphopclock]|DIAMOND|20", "move 2 64 0 DIAMOND", "look 2 63 0", "/mtpfill hop clock off");
		assertEquals("SIGN_POST §1[MtpHopClock]|DIAMOND|20|", show(2, 63, 0));
		assertEquals(0, plugin.clockLoc.size() + plugin.taskID.size() + plugin.clockLimit);
		run("/mtpfill hop clock off");
		assertEquals("§7[§6MTPPlugin-Fill§7] §6Disabled HopperClock\n§cNot Found MtpFill Plugin Hopper Clock-ON Sign !!", said());
	}

	@Test
	public void withThePluginSwitchedOffTheListenersDoNothing() {
		run("op", "set 1 64 0 DISPENSER", "put 1 64 0 ARROW 3", "sign 1 63 0 [mtpdisp]|back|on", "set 2 64 0 CHEST",
				"sign 2 63 0 [mtpchest]|fill||next", "sign 2 62 0 264:0:1", "set 5 66 0 STONE_BUTTON",
				"sign 5 65 0 [MtpFill]|radius|chestfill|3");
		// With MtpFill disabled nothing reacts, though Hopper.Clock is on: the arrow is used up,
		// power leaves the sign blue, the button fills nothing and the hopper just pushes.
		plugin.getConfig().set("Config.MtpFill.Enable", false);
		plugin.getConfig().set("Config.Hopper.Clock", true);
		run("dispense 1 64 0 ARROW", "power 1 63 0 on", "click 5 66 0", "set 3 64 0 HOPPER", "put 3 64 0 DIAMOND 3",
				"sign 3 63 0 [mtphopclock]|DIAMOND|20", "move 3 64 0 DIAMOND");
		assertEquals("DISPENSER [ItemStack{ARROW x 2}]", show(1, 64, 0));
		assertEquals("SIGN_POST §1[MtpDisp]|§aBack|§1ON|", show(1, 63, 0));
		assertEquals("CHEST []", show(2, 64, 0));
		assertEquals("HOPPER [ItemStack{DIAMOND x 2}]", show(3, 64, 0));
	}
}
