package dordara.mtpfillPlugin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.junit.After;
import org.junit.Before;

import standin.server.ServerModsStandIn;
import standin.server.StandInServer;

/**
 * Each test gets a fresh server folder (the working directory) and a stand-in server that loads
 * the plug-in from target/classes as a server loads a jar. The update check asks a local stand-in.
 */
public abstract class ServerTestBase {
	protected StandInServer server;
	protected MtpFillCommand plugin;

	/** Serves the given newest file name for the plug-in's project and points the Updater at it. */
	protected static void serveNewest(String name) throws IOException {
		// Removed when the JVM exits.
		File f = File.createTempFile("servermods", ".json");
		f.deleteOnExit();
		// The given name is the second of two listed files.
		write(f, "{\"67869\":[{\"name\":\"MTPPlugin-Fill 0.1\",\"releaseType\":\"release\",\"gameVersion\":\"CB 1.7.2\"},"
				+ "{\"name\":\"" + name + "\",\"releaseType\":\"beta\",\"gameVersion\":\"CB 1.7.9\"}]}");
		// Port 0 lets the system pick a free port.
		int port = ServerModsStandIn.start(f, 0).getAddress().getPort();
		System.setProperty("mtpfill.apiHost", "http://127.0.0.1:" + port);
	}

	@Before
	public void startServer() throws Exception {
		// The property outlives each test, so the default newest is served once per JVM unless a
		// test serves another.
		if (System.getProperty("mtpfill.apiHost") == null) {
			serveNewest("MTPPlugin-Fill 0.51 (1.7)");
		}
		// Reverse order deletes files before their folders. A first run with no plugins folder is
		// ignored.
		try (Stream<java.nio.file.Path> files = Files.walk(new File("plugins").toPath())) {
			files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		} catch (java.nio.file.NoSuchFileException e) {
		}
		server = new StandInServer();
		plugin = (MtpFillCommand) server.loadPlugin(new File("../classes"));
	}

	@After
	public void stopServer() {
		server.disable();
	}

	protected static void write(File f, String text) throws IOException {
		f.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Console lines, as typed into the stand-in server. */
	protected void run(String... lines) {
		for (String l : lines) {
			server.handle(l);
		}
	}

	/** What the player was told since the last call. */
	protected String said() {
		String s = String.join("\n", server.player.messages);
		// Cleared so that the next call sees only later messages.
		server.player.messages.clear();
		return s;
	}

	protected String show(int x, int y, int z) {
		return server.show(server.world.getBlockAt(x, y, z));
	}

	protected List<ItemStack> contents(int x, int y, int z) {
		List<ItemStack> out = new ArrayList<ItemStack>();
		for (ItemStack i : ((InventoryHolder) server.world.getBlockAt(x, y, z).getState()).getInventory().getContents()) {
			// Empty slots are null.
			if (i != null) {
				out.add(i);
			}
		}
		return out;
	}

	protected int count(int x, int y, int z) {
		int n = 0;
		for (ItemStack i : contents(x, y, z)) {
			// Sums amounts, so a stack of 5 counts as 5.
			n += i.getAmount();
		}
		return n;
	}
}
