/*
 * Checks what the first enable writes under plugins/MTPPlugin-Fill, how /mtpfill answers a player
 * and the console, and that files a user edits survive a restart.
 */
package dordara.mtpfillPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

public class StartTest extends ServerTestBase {

	@Test
	public void enableWritesItsFilesAndAnswersPlayersOnly() throws Exception {
		File dir = new File("plugins/MTPPlugin-Fill");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(new File(dir, "config.yml"));
		// The written config has German as its language, a radius limit of 50 and a clock limit of
		// 900 seconds.
		assertEquals("ger", cfg.getString("Config.Language"));
		assertEquals(50, cfg.getInt("Config.MtpFill.MaxRadius"));
		assertEquals(900, cfg.getInt("Config.Hopper.MaxClockSec"));
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(new File(dir, "plugin.yml"));
		assertEquals("dordara.mtpfillPlugin.MtpFillCommand", yml.getString("main"));
		assertEquals("/mtpfill <help>", yml.getString("commands.mtpfill.usage"));
		for (String f : new String[] { "fillTable.csv", "chestConfigTable.csv", "dispenserConfigTable.csv",
				"dropperConfigTable.csv", "hopperConfigTable.csv", "cmdBlockConfigTable.yml", "jukeboxConfigTable.yml" }) {
			assertTrue(f, new File(dir, f).isFile());
		}
		assertTrue(new File(dir, "book").isDirectory());

		run("/mtpfill");
		assertEquals("§7[§6MTPPlugin-Fill§7] §dFill Plugin\n§6/mtpfill help", said());
		run("/mtpfill help");
		assertTrue(said().contains("§6/mtpfill chest <random|fill> <radius>"));
		// From the console the command is refused with the German player-only message.
		run("console /mtpfill help");
		assertEquals("[§cDieser Befehl ist nur fuer Spieler.]", server.console.messages.toString());
	}

	@Test
	public void aUsersFilesAreKeptAtTheNextStart() throws Exception {
		// Files written before a new server loads the plug-in are kept. Keys m1 and s replace the
		// prefix and title, MaxRadius 7 stays, and keys missing from config.yml, such as
		// Chest.Enable, get their defaults.
		write(new File("plugins/MTPPlugin-Fill/language/ger.properties"), "m1=Mine\ns=Own\n");
		write(new File("plugins/MTPPlugin-Fill/config.yml"), "Config:\n  MtpFill:\n    MaxRadius: 7\n");
		server.disable();
		server = new standin.server.StandInServer();
		plugin = (MtpFillCommand) server.loadPlugin(new File("../classes"));
		run("/mtpfill");
		assertEquals("Mine §dOwn\n§6/mtpfill help", said());
		assertEquals(7, plugin.getConfig().getInt("Config.MtpFill.MaxRadius"));
		assertEquals(true, plugin.getConfig().getBoolean("Config.Chest.Enable"));
	}
}
