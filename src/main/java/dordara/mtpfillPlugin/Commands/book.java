/*
 * Saves, loads, lists and removes written books as YAML files in the plugins/MTPPlugin-Fill/book
 * folder. The list subcommand gathers the folder's file names into booklist, sends them and clears
 * the list again. The other subcommands need exactly three arguments, with args[2] as the file
 * name. save copies the title, author and pages of a book held in hand into a new file, load
 * writes them back into the held book, and remove deletes the file.
 */
package dordara.mtpfillPlugin.Commands;

import dordara.mtpfillPlugin.MtpFillCommand;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class book {
	MtpFillCommand plugin;
	Command cmd;
	String[] args;

	Player player;

	public book(Command cmd, String label, String[] args, Player player, MtpFillCommand plugin) {
		this.cmd = cmd;
		this.args = args;
		this.player = player;
		this.plugin = plugin;
	}

	/**
	 * Cleared after each list, so repeated calls on the same object don't pile up names.
	 */
	ArrayList<String> booklist = new ArrayList<>();

	public boolean execute() {

		// args[1] is read before the length check, so at least two arguments must be present.
		if ((this.args[1].equalsIgnoreCase("list")) && (this.args.length == 2)) {
			File folder = new File("plugins/MTPPlugin-Fill/book");
			File[] files = folder.listFiles();
			for (int i = 0; i < files.length; i++) {
				this.booklist.add(files[i].getName());
			}

			this.player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.plugin.language.getProperty("m1")
					+ " §eBooks"));
			// Prints in ArrayList form, such as [a.yml, b.yml], or [] when the folder is empty.
			this.player.sendMessage("§d" + this.booklist);
			this.booklist.clear();
			return true;
		}
		if ((this.args[1].equalsIgnoreCase("list")) && (this.args.length != 2)) {
			return false;
		}
		if (this.args.length != 3) {
			return false;
		}
		// Only the plain file name is used so the book stays inside the book folder
		File file = new File("plugins/MTPPlugin-Fill/book", new File(this.args[2]).getName());
		// The file is loaded before the subcommand is known, and only load uses the values, after
		// first checking that the file exists.
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

		if ((this.args[1].equalsIgnoreCase("remove")) && (this.args.length == 3)) {
			if (!file.exists()) {
				this.player.sendMessage("§cBook §e" + file.getName() + " §cNot Found §d( /mtpfill book list )");
				return true;
			}
			file.delete();
			this.player.sendMessage("§eBook Remove: §d" + this.args[2]);
			return true;
		}
		if ((this.args[1].equalsIgnoreCase("save")) && (this.args.length == 3)) {
			if (file.exists()) {
				this.player.sendMessage("§cBook §e" + file.getName() + " §calready exists §d( /mtpfill book list )");
				return true;
			}

			ItemStack item = this.player.getItemInHand();
			ItemMeta meta = item.getItemMeta();

			// If the held item has no book meta, save falls through to the end and returns true
			// without a message.
			if ((meta instanceof BookMeta)) {
				BookMeta newBook = (BookMeta) meta;
				// The key is spelled titel, and load reads the same key, so both must change
				// together.
				cfg.set("titel", newBook.getTitle());
				cfg.set("author", newBook.getAuthor());
				cfg.set("pages", newBook.getPages());
				try {
					cfg.save(file);
					this.player.sendMessage("§eBook Save: §d" + this.args[2]);
				} catch (IOException e) {
					this.player.sendMessage("Book Save Error,Check Console");
					e.printStackTrace();
				}
				return true;
			}
		}

		if ((this.args[1].equalsIgnoreCase("load")) && (this.args.length == 3)) {
			if (!file.exists()) {
				this.player.sendMessage("§cBook §e" + file.getName() + " §cNot Found §d( /mtpfill book list )");
				return true;
			}

			ItemStack item = this.player.getItemInHand();
			ItemMeta meta = item.getItemMeta();
			if ((meta instanceof BookMeta)) {
				BookMeta newBook = (BookMeta) meta;
				newBook.setTitle(cfg.getString("titel"));
				newBook.setAuthor(cfg.getString("author"));
				newBook.setPages(cfg.getStringList("pages"));
				this.player.sendMessage("§eLoad Book: §d" + this.args[2]);
				// The edited meta reaches the held item only through setItemMeta, so the changes
				// to newBook apply here.
				item.setItemMeta(meta);
				return true;
			}
			this.player.sendMessage("§cWarning: §eBook and Quill not Found at Hand !");
			return true;
		}

		return true;
	}
}
