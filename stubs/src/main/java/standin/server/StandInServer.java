// Stand-in for a Bukkit server, not the real one: a small in-memory world and player, written for this project.
package standin.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Loads plug-ins from plugins/ as a Bukkit server does, and plays one player in one world from
 * console lines (see the README for the verbs).
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler {
	public final StandInWorld world = new StandInWorld();
	public final StandInPlayer player;
	public final StandInSender console;
	public final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	long currentTick;
	private int nextTask = 1;
	private final Map<Integer, Object[]> tasks = new TreeMap<Integer, Object[]>();

	public StandInServer() {
		player = new StandInPlayer(this);
		console = new StandInSender(this, true);
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
		if (args.length == 2 && args[0].equals("--servermods")) {
			int port = ServerModsStandIn.start(new File(args[1]), 0).getAddress().getPort();
			System.setProperty("mtpfill.apiHost", "http://127.0.0.1:" + port);
		}
		StandInServer server = new StandInServer();
		File[] jars = new File("plugins").listFiles((d, n) -> n.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.loadPlugin(jar);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			try {
				server.handle(line.trim());
			} catch (RuntimeException e) {
				System.out.println("Error: " + e);
			}
		}
		server.disable();
		System.exit(0);
	}

	/** Loads a plug-in jar or classes folder: its plugin.yml, its main class, then onEnable. */
	public JavaPlugin loadPlugin(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile desc;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			desc = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = Class.forName(desc.getMain(), true, loader).asSubclass(JavaPlugin.class).newInstance();
		plugin.init(this, desc, new File("plugins", desc.getName()));
		plugins.add(plugin);
		// Bukkit calls onLoad before onEnable; this loader never calls onLoad.
		plugin.onEnable();
		return plugin;
	}

	public void disable() {
		// Disables in load order and leaves scheduled tasks in place, whereas Bukkit disables in
		// reverse order and cancels each plugin's tasks.
		for (JavaPlugin p : plugins) {
			p.onDisable();
			HandlerList.unregisterAll(p);
		}
		plugins.clear();
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		HandlerList.register(listener, plugin);
	}

	public void callEvent(Event event) {
		HandlerList.call(event);
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.put(nextTask, new Object[] { currentTick + Math.max(delay, 1), task });
		return nextTask++;
	}

	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	/** Runs the server for n ticks, each task in the tick it is due. */
	public void tick(long n) {
		// Ticks advance only through this call, not on their own as on a Bukkit server.
		for (long i = 0; i < n; i++) {
			currentTick++;
			for (Iterator<Map.Entry<Integer, Object[]>> it = new TreeMap<Integer, Object[]>(tasks).entrySet().iterator(); it.hasNext();) {
				Map.Entry<Integer, Object[]> t = it.next();
				if ((Long) t.getValue()[0] <= currentTick && tasks.remove(t.getKey()) != null) {
					((Runnable) t.getValue()[1]).run();
				}
			}
		}
	}

	/** Hands a command line to the plug-in that declares it, as Bukkit does. */
	boolean dispatch(CommandSender sender, String line) {
		String[] parts = line.trim().split(" +");
		String[] args = Arrays.copyOfRange(parts, 1, parts.length);
		for (JavaPlugin p : plugins) {
			PluginCommand cmd = p.getCommand(parts[0]);
			// No check of the command's declared permission is made here, unlike Bukkit's
			// PluginCommand, which tests it before calling the executor.
			if (cmd != null && cmd.getExecutor() != null) {
				try {
					if (!cmd.getExecutor().onCommand(sender, cmd, parts[0], args) && cmd.getUsage() != null) {
						sender.sendMessage(cmd.getUsage().replace("<command>", parts[0]));
					}
				} catch (Throwable e) {
					sender.sendMessage("An internal error occurred while attempting to perform this command");
					e.printStackTrace();
				}
				return true;
			}
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
		return false;
	}

	/** One console line: a verb of the stand-in, or a command the player types. */
	public void handle(String line) {
		if (line.isEmpty() || line.startsWith("#")) {
			return;
		}
		if (line.startsWith("/")) {
			player.performCommand(line.substring(1));
			return;
		}
		String[] w = line.split(" ", 5);
		String rest = w.length == 5 ? w[4] : "";
		switch (w[0]) {
		case "console":
			dispatch(console, line.substring(8).trim().replaceFirst("^/", ""));
			return;
		case "op":
			player.op = true;
			return;
		case "perm":
			player.permissions.add(w[1]);
			return;
		case "tick":
			tick(Long.parseLong(w[1]));
			return;
		case "hold":
			player.hand = item(line.substring(5).trim());
			return;
		}
		Block b = world.getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
		StandInWorld.Data d = ((StandInBlock) b).data();
		switch (w[0]) {
		case "set":
			world.setType((StandInBlock) b, Material.valueOf(rest.trim()));
			break;
		case "sign":
			world.setType((StandInBlock) b, Material.SIGN_POST);
			SignChangeEvent sign = new SignChangeEvent(b, player, Arrays.copyOf((rest + "|||").split("\\|", -1), 4));
			callEvent(sign);
			if (!sign.isCancelled()) {
				((StandInBlock) b).data().lines = sign.getLines();
			}
			break;
		case "put":
			String[] p = rest.split(" ");
			ItemStack item = new ItemStack(Material.valueOf(p[0]), p.length > 1 ? Integer.parseInt(p[1]) : 1,
					p.length > 2 ? Short.parseShort(p[2]) : 0);
			if (d.type == Material.JUKEBOX) {
				d.record = item.getType();
			} else {
				d.inventory.addItem(item);
			}
			break;
		case "command":
			world.setType((StandInBlock) b, Material.COMMAND).command = rest;
			break;
		case "tp":
			player.location = b.getLocation();
			break;
		case "look":
			player.target = b;
			break;
		case "click":
			callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, b));
			break;
		case "power":
			d.powered = rest.trim().equals("on");
			callEvent(new BlockRedstoneEvent(b));
			break;
		case "break":
			BlockBreakEvent br = new BlockBreakEvent(b, player);
			callEvent(br);
			if (!br.isCancelled()) {
				world.setType((StandInBlock) b, Material.AIR);
			}
			break;
		case "dispense":
		case "move":
			Material m = Material.valueOf(rest.trim());
			ItemStack one = d.inventory.one(m, false);
			if (one != null) {
				Event e = w[0].equals("move") ? new InventoryMoveItemEvent(d.inventory, one) : new BlockDispenseEvent(b, one);
				callEvent(e);
				if (!e.isCancelled()) {
					d.inventory.one(m, true);
				}
			}
			break;
		case "show":
			System.out.println(show(b));
			break;
		default:
			System.out.println("Unknown verb: " + w[0]);
		}
	}

	/** A held item: MATERIAL, or WRITTEN_BOOK title|author|page|... */
	private static ItemStack item(String text) {
		String[] w = text.split(" ", 2);
		ItemStack item = new ItemStack(Material.valueOf(w[0]));
		if (w.length > 1 && item.getItemMeta() instanceof BookMeta) {
			String[] f = w[1].split("\\|", -1);
			BookMeta meta = (BookMeta) item.getItemMeta();
			meta.setTitle(f[0]);
			meta.setAuthor(f.length > 1 ? f[1] : null);
			meta.setPages(Arrays.asList(f).subList(Math.min(2, f.length), f.length));
			item.setItemMeta(meta);
		}
		return item;
	}

	/** The block's type with its sign lines, inventory, command or record. */
	public String show(Block b) {
		StandInWorld.Data d = ((StandInBlock) b).data();
		switch (d.type) {
		case SIGN_POST:
		case WALL_SIGN:
			return d.type + " " + String.join("|", d.lines);
		case COMMAND:
			return d.type + " " + d.command;
		case JUKEBOX:
			return d.type + " " + d.record;
		default:
			if (d.inventory == null) {
				return d.type.toString();
			}
			List<ItemStack> items = new ArrayList<ItemStack>();
			for (ItemStack i : d.inventory.getContents()) {
				if (i != null) {
					items.add(i);
				}
			}
			return d.type + " " + items;
		}
	}
}
