/*
 * Sets up the plugin's files through three independent static steps. loadConfig fills config.yml
 * with default values for the settings, keeps any value already set, and saves the file.
 * loadDataFiles copies the bundled data files into the plugin folder where they are missing.
 * loadPluginYml writes a plugin.yml under plugins/MTPPlugin-Fill, rebuilding its commands,
 * permissions and version each time.
 */
package dordara.mtpfillPlugin;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class configManager {
	/**
	 * Each addDefault only registers a fallback. Nothing reaches the file until copyDefaults and
	 * saveConfig at the end, and a key already in config.yml keeps its value.
	 */
	public static void loadConfig(MtpFillCommand plugin) {

		String autoUpdate = "Config.AutoUpdate";
		// AutoUpdate and Language are general settings; ger is the default language, and
		// language/ger.properties is among the bundled files.
		plugin.getConfig().addDefault(autoUpdate, true);

		String language = "Config.Language";
		plugin.getConfig().addDefault(language, "ger");

		String mtpFillEnable = "Config.MtpFill.Enable";
		// MtpFill.Enable is the first switch checked by each handler in
		// MtpInteractDispenserListener, so turning it off stops refills and clocks together.
		plugin.getConfig().addDefault(mtpFillEnable, true);
		
		String mtpFillMaxRadius = "Config.MtpFill.MaxRadius";
		plugin.getConfig().addDefault(mtpFillMaxRadius, 50);

		// Chest
		String chestEnable = "Config.Chest.Enable";
		// The Chest, Dropper, Dispenser and Hopper sections each get the same ten keys, and in
		// every section only Enable and Items default to true.
		plugin.getConfig().addDefault(chestEnable, true);
		
		String chestIndividualRandom = "Config.Chest.IndividualRandom";
		plugin.getConfig().addDefault(chestIndividualRandom, false);

		String chestItems = "Config.Chest.Items";
		plugin.getConfig().addDefault(chestItems, true);

		String chestEnchantmentItems = "Config.Chest.EnchantmentItems";
		plugin.getConfig().addDefault(chestEnchantmentItems, false);

		String chestEnchantmentBook = "Config.Chest.EnchantmentBook";
		plugin.getConfig().addDefault(chestEnchantmentBook, false);

		String chestEnchantmentPotion = "Config.Chest.EnchantmentPotion";
		plugin.getConfig().addDefault(chestEnchantmentPotion, false);

		String chestSpawnEggs = "Config.Chest.SpawnEggs";
		plugin.getConfig().addDefault(chestSpawnEggs, false);
		
		String chestBlocks = "Config.Chest.Blocks";
		plugin.getConfig().addDefault(chestBlocks, false);

		String chestBook = "Config.Chest.Book";
		plugin.getConfig().addDefault(chestBook, false);

		String chestGiveBookDelete = "Config.Chest.GiveBookDelete";
		plugin.getConfig().addDefault(chestGiveBookDelete, false);

		// Dropper
		String dropperEnable = "Config.Dropper.Enable";
		// Dropper.Enable gates the [MtpDrop] refill in onDispenserInteract.
		plugin.getConfig().addDefault(dropperEnable, true);
		
		String dropperIndividualRandom = "Config.Dropper.IndividualRandom";
		plugin.getConfig().addDefault(dropperIndividualRandom, false);

		String dropperItems = "Config.Dropper.Items";
		plugin.getConfig().addDefault(dropperItems, true);

		String dropperEnchantmentItems = "Config.Dropper.EnchantmentItems";
		plugin.getConfig().addDefault(dropperEnchantmentItems, false);

		String dropperEnchantmentBook = "Config.Dropper.EnchantmentBook";
		plugin.getConfig().addDefault(dropperEnchantmentBook, false);

		String dropperEnchantmentPotion = "Config.Dropper.EnchantmentPotion";
		plugin.getConfig().addDefault(dropperEnchantmentPotion, false);

		String dropperSpawnEggs = "Config.Dropper.SpawnEggs";
		plugin.getConfig().addDefault(dropperSpawnEggs, false);
		
		String dropperBlocks = "Config.Dropper.Blocks";
		plugin.getConfig().addDefault(dropperBlocks, false);

		String dropperBook = "Config.Dropper.Book";
		plugin.getConfig().addDefault(dropperBook, false);

		String dropperGiveBookDelete = "Config.Dropper.GiveBookDelete";
		plugin.getConfig().addDefault(dropperGiveBookDelete, false);

		// Dispenser
		String dispenserEnable = "Config.Dispenser.Enable";
		// Dispenser.Enable gates the [MtpDisp] refill in onDispenserInteract.
		plugin.getConfig().addDefault(dispenserEnable, true);
		
		String dispenserIndividualRandom = "Config.Dispenser.IndividualRandom";
		plugin.getConfig().addDefault(dispenserIndividualRandom, false);

		String dispenserItems = "Config.Dispenser.Items";
		plugin.getConfig().addDefault(dispenserItems, true);

		String dispenserEnchantmentItems = "Config.Dispenser.EnchantmentItems";
		plugin.getConfig().addDefault(dispenserEnchantmentItems, false);

		String dispenserEnchantmentBook = "Config.Dispenser.EnchantmentBook";
		plugin.getConfig().addDefault(dispenserEnchantmentBook, false);

		String dispenserEnchantmentPotion = "Config.Dispenser.EnchantmentPotion";
		plugin.getConfig().addDefault(dispenserEnchantmentPotion, false);

		String dispenserSpawnEggs = "Config.Dispenser.SpawnEggs";
		plugin.getConfig().addDefault(dispenserSpawnEggs, false);
		
		String dispenserBlocks = "Config.Dispenser.Blocks";
		plugin.getConfig().addDefault(dispenserBlocks, false);

		String dispenserBook = "Config.Dispenser.Book";
		plugin.getConfig().addDefault(dispenserBook, false);
		
		String dispenserGiveBookDelete = "Config.Dispenser.GiveBookDelete";
		plugin.getConfig().addDefault(dispenserGiveBookDelete, false);

		// Hopper
		String hopperEnable = "Config.Hopper.Enable";
		// Hopper.Enable gates all of onInventoryMoveItem, covering both top-ups and clocks.
		plugin.getConfig().addDefault(hopperEnable, true);
		
		String hopperIndividualRandom = "Config.Hopper.IndividualRandom";
		plugin.getConfig().addDefault(hopperIndividualRandom, false);

		String hopperItems = "Config.Hopper.Items";
		plugin.getConfig().addDefault(hopperItems, true);

		String hopperEnchantmentItems = "Config.Hopper.EnchantmentItems";
		plugin.getConfig().addDefault(hopperEnchantmentItems, false);

		String hopperEnchantmentBook = "Config.Hopper.EnchantmentBook";
		plugin.getConfig().addDefault(hopperEnchantmentBook, false);

		String hopperEnchantmentPotion = "Config.Hopper.EnchantmentPotion";
		plugin.getConfig().addDefault(hopperEnchantmentPotion, false);

		String hopperSpawnEggs = "Config.Hopper.SpawnEggs";
		plugin.getConfig().addDefault(hopperSpawnEggs, false);
		
		String hopperBlocks = "Config.Hopper.Blocks";
		plugin.getConfig().addDefault(hopperBlocks, false);

		String hopperBook = "Config.Hopper.Book";
		plugin.getConfig().addDefault(hopperBook, false);
		
		String hopperGiveBookDelete = "Config.Hopper.GiveBookDelete";
		plugin.getConfig().addDefault(hopperGiveBookDelete, false);
		
		String hopperClock = "Config.Hopper.Clock";
		// Clock defaults to false, so a [MtpHopClock] sign only tops up its hopper until this
		// setting is switched on.
		plugin.getConfig().addDefault(hopperClock, false);
		
		String hopperMaxClock = "Config.Hopper.MaxClock";
		// MaxClock is compared after the counter is raised, so a value of 50 allows 49 clocks at
		// once.
		plugin.getConfig().addDefault(hopperMaxClock, 50);
		
		String hopperMaxClockSec = "Config.Hopper.MaxClockSec";
		// MaxClockSec caps the delay written on a clock sign. Its default of 900 seconds (fifteen
		// minutes) sits against the fixed floor of 15.
		plugin.getConfig().addDefault(hopperMaxClockSec, 900);

		// copyDefaults(true) copies every default not yet set into the live configuration, which
		// saveConfig then writes to disk.
		plugin.getConfig().options().copyDefaults(true);

		// A failed save is ignored, and the defaults still apply in memory for this run.
		try {
			plugin.saveConfig();
		} catch (Exception e) {

		}
	}

	/**
	 * Writes each data file the jar ships into the plugin folder where it is missing, so a user's
	 * own file is never replaced, and makes the book folder.
	 */
	public static void loadDataFiles(MtpFillCommand plugin) {
		String[] files = { "language/ger.properties", "fillTable.csv", "chestConfigTable.csv",
				"dispenserConfigTable.csv", "dropperConfigTable.csv", "hopperConfigTable.csv",
				"cmdBlockConfigTable.yml", "jukeboxConfigTable.yml" };
		for (String name : files) {
			if (!new File(plugin.getDataFolder(), name).exists()) {
				plugin.saveResource(name, false);
			}
		}
		// The book folder is created whether or not any file above was missing; mkdirs does
		// nothing when the folder already exists.
		new File(plugin.getDataFolder(), "book").mkdirs();
	}

	public static void loadPluginYml(MtpFillCommand plugin){
		// Infos Plugin.yml
				File file = new File("plugins/MTPPlugin-Fill/plugin.yml");
				// The path is relative to the server's working directory rather than built from
				// getDataFolder. When the file does not exist, the loaded configuration is empty.
				FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

				// Clearing commands and permissions from an existing file drops any entries that
				// are not defaulted below, so those sections end up exactly as listed here.
				if (file.exists()) {
					cfg.set("commands", null);
					cfg.set("permissions", null);
				}

				cfg.addDefault("name", "MTPPlugin-Fill");
				// Version is cleared before its default is added, so the written version is always
				// the default. Name, description, author, website and main keep any value already
				// in the file.
				cfg.set("version", null);
				cfg.addDefault("version", 0.51);
				cfg.addDefault("description", "MtpFillCommand");
				cfg.addDefault("author", "Plugin Author");
				cfg.addDefault("website", "http://fill-plugin.example");
				// The plug-in's own main class, as the plugin.yml in the jar names it.
				cfg.addDefault("main", "dordara.mtpfillPlugin.MtpFillCommand");
				cfg.addDefault("commands.mtpfill.description", "Fill Plugin Commands");
				cfg.addDefault("commands.mtpfill.usage", "/mtpfill <help>");

				// mtpfill_* grants nine child permissions, one for each node described below.
				// mtpfill_hopper is the one that onBreakSignClock checks before a running clock
				// may be removed.
				cfg.addDefault("permissions.mtpfill_*.description", "Give access to all Fill Events Commands");
				cfg.addDefault("permissions.mtpfill_*.children.mtpfill_redstone", true);
				cfg.addDefault("permissions.mtpfill_*.children.mtpfill_dispenser", true);
				cfg.addDefault("permissions.mtpfill_*.children.mtpfill_dropper", true);
				cfg.addDefault("permissions.mtpfill_*.children.mtpfill_hopper", true);
				cfg.addDefault("permissions.mtpfill_*.children.mtpfill_chest", true);
				cfg.addDefault("permissions.mtpfill_*.children.mtpfill_jbox", true);
				cfg.addDefault("permissions.mtpfill_*.children.mtpfill_admin", true);
				cfg.addDefault("permissions.mtpfill_*.children.mtpfill_cmdblock", true);
				cfg.addDefault("permissions.mtpfill_*.children.mtpfill_event", true);
				
				cfg.addDefault("permissions.mtpfill_redstone.description", "Gives access to all Event RedStone Command Set Sign On/Off");
				
				cfg.addDefault("permissions.mtpfill_dispenser.description", "Givess acces Fill Event Dispenser forever Full Set Sign");
				
				cfg.addDefault("permissions.mtpfill_dropper.description", "Givess acces Fill Event Dropper forever Full Set Sign");
				
				cfg.addDefault("permissions.mtpfill_hopper.description", "Givess acces Fill Event Hopper forever Full Set Sign");
				
				cfg.addDefault("permissions.mtpfill_chest.description", "Givess acces Fill Event Chest forever Full Set Sign");
				
				cfg.addDefault("permissions.mtpfill_jbox.description", "Givess acces Fill Event JukeBox forever Full Set Sign");
				
				cfg.addDefault("permissions.mtpfill_admin.description", "Gives access for Admin Command reload|update|apiname|apigive");
				
				cfg.addDefault("permissions.mtpfill_cmdblock.description", "Gives access Fill Event CommandBlock forever Full Set Sign");
				
				cfg.addDefault("permissions.mtpfill_event.description", "Gives access Fill Event Command");
				

				// As in loadConfig, the defaults reach the file only through copyDefaults followed
				// by save.
				cfg.options().copyDefaults(true);

				// Save errors are swallowed, so a failure leaves the file as it was and shows no
				// message.
				try {
					cfg.save(file);
				} catch (Exception e) {

				}
	}
}
