/*
 * Plugin entry point: on enable it loads config, plugin.yml and data files through configManager,
 * then the language texts, then registers listeners, optionally builds an Updater, and installs
 * CommandFill as the "mtpfill" executor. loadMsg runs after loadConfig because it reads
 * Config.Language from the loaded config. Its public fields are the state shared with CommandFill
 * and the listeners: the language Properties and the hopper-clock registry (clockLoc, taskID,
 * clockLimit, hopperClock).
 */
package dordara.mtpfillPlugin;

import dordara.mtpfillPlugin.AllListener.MtpInteractDispenserListener;
import dordara.mtpfillPlugin.AllListener.MtpPlayerInteractButtonListener;
import dordara.mtpfillPlugin.AllListener.MtpPlayerInteractSignListener;
import dordara.mtpfillPlugin.AllListener.MtpRedstoneListener;
import dordara.mtpfillPlugin.Commands.Updater;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Properties;

import org.bukkit.Location;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class MtpFillCommand extends JavaPlugin {

	/**
	 * Set at enable only when Config.AutoUpdate is true, and replaced by each "/mtpfill update".
	 */
	protected Updater updater;
	
	public void onDisable() {
		System.out.println("[MTPPlugin-Fill] disabling");
	
	}

	public void onEnable() {
	
		PluginDescriptionFile Description = this.getDescription();
		System.out.println("[MTPPlugin-Fill] by " + Description.getAuthors());
		System.out.println("[MTPPlugin-Fill] Version "+ Description.getVersion());
		
		this.loadConfig();
		this.loadPluginYml();
		configManager.loadDataFiles(this);
		this.loadMsg();
		this.registerEvent();

		if (this.getConfig().getBoolean("Config.AutoUpdate")) {
			this.updater = new Updater(this, 67869);
		}

		// Registered last, so commands only arrive after config and language texts are loaded.
		this.getCommand("mtpfill").setExecutor(new CommandFill(this));
	}
	
	public void loadConfig() {
		configManager.loadConfig(this);

	}

	public void loadPluginYml() {
		configManager.loadPluginYml(this);
	}

	public void registerEvent() {
		// Each listener receives the plugin, through which it reaches the shared config and the
		// clock maps below.
		new MtpPlayerInteractSignListener(this);
		new MtpInteractDispenserListener(this);
		new MtpRedstoneListener(this);
		new MtpPlayerInteractButtonListener(this);
		
	}

	public void loadMsg() {

		String data = this.getConfig().getString("Config.Language", "ger");

		// The language file is picked by the configured name plus ".properties"; Config.Language
		// has the default "ger".
		File lang = new File("plugins/MTPPlugin-Fill/language", data.trim()+ ".properties");

		// try-with-resources closes the file stream whether or not loading succeeds.
		try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(lang))) {

			language.load(bis);

		} catch (Exception e) {
			
			// On any failure the messages come from the language file the jar ships, so message
			// lookups still find their text.
			System.err.println("Externe Language File ERROR (" + e + ")");
			try {
				// If the bundled resource also fails to load, the error is ignored and language
				// keeps whatever keys it already held.
				language.load(getResource("language/ger.properties"));
			} catch (Exception e1) {
			}
		}

	}

	/**
	 * Set false by "hop clock stop" and true by "hop clock reset".
	 */
	public boolean hopperClock = true;
	/**
	 * Decremented by CommandFill each time a clock is removed from clockLoc and taskID.
	 */
	public int clockLimit = 0;
	public Properties language = new Properties();
	/**
	 * Keyed by clock sign location; the value is shown to players as the clock's seconds.
	 */
	public HashMap<Location, Integer> clockLoc = new HashMap<Location, Integer>();
	/**
	 * Keyed by the same sign locations as clockLoc; the value is the scheduler task id that
	 * CommandFill cancels.
	 */
	public HashMap<Location, Integer> taskID = new HashMap<Location, Integer>();
	
}
