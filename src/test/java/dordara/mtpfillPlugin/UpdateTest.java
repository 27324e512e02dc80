/*
 * Runs /mtpfill update against versions served locally, where each serveNewest call changes the
 * answer to the next check.
 */
package dordara.mtpfillPlugin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** /mtpfill update through the real Updater, asking the local servermods stand-in. */
public class UpdateTest extends ServerTestBase {

	@Test
	public void updateTellsAdminsWhetherTheNewestServedFileIsNewer() throws Exception {
		// A newest name whose version is no plain number must still let the plug-in start.
		serveNewest("MTPPlugin-Fill 1.2.3");
		server.disable();
		server = new standin.server.StandInServer();
		plugin = (MtpFillCommand) server.loadPlugin(new java.io.File("../classes"));
		run("/mtpfill");
		assertEquals("a version that is no number does not stop the start", "§7[§6MTPPlugin-Fill§7] §dFill Plugin\n§6/mtpfill help", said());
		// 0.52 is newer than the running 0.51, so an admin is told to update. Serving 0.51 itself
		// counts as up to date.
		serveNewest("MTPPlugin-Fill 0.52 (1.7)");
		run("/mtpfill update");
		assertEquals("§cYou have not Permissions for Admin command", said());
		run("op", "/mtpfill update");
		assertEquals("§7(MTPPlugin-Fill) §cversionOutOfDate\n§cA new Version is available: §e0.52\n§eGet it from:\n"
				+ "http://dev.bukkit.org/bukkit-plugins/mtp-plugin-fill/", said());
		serveNewest("MTPPlugin-Fill 0.51");
		run("/mtpfill update");
		assertEquals("§7(MTPPlugin-Fill) §aversionUpToDate §e0.51", said());
	}
}
