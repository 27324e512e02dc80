/*
 * Checks whether a newer plugin file exists on a remote file API and writes the result to the
 * plugin log. query asks for the project's files, reads one line of the response as a JSON array
 * and takes its last entry as the newest file. That file's name is turned into a number and
 * compared with the plugin's own version, with both parsed as doubles. Connection and number
 * errors go to standard error, and any version field not yet set stays 0.0.
 */
package dordara.mtpfillPlugin.Commands;

import dordara.mtpfillPlugin.MtpFillCommand;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.ChatColor;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class Updater {
	MtpFillCommand plugin;
	private final int projectID;
	private static final String API_QUERY = "/servermods/files?projectIds=";
	private static final String API_HOST = "https://api.curseforge.com";

	private static final String API_NAME_VALUE = "name";

	private static final String API_RELEASE_TYPE_VALUE = "releaseType";
	private static final String API_GAME_VERSION_VALUE = "gameVersion";

	URL filesFeed;

	private double versionnew;
	private String link;
	private double versionold;

	public Updater(MtpFillCommand plugin, int projectID) {
		this.plugin = plugin;
		this.projectID = projectID;
		// The request is synchronous and made in the constructor, so creating an Updater waits for
		// the response or an error.
		this.query();
	}

	public void query() {
		URL url = null;
		try {
			// The host can be pointed elsewhere, e.g. at a local stand-in, by -Dmtpfill.apiHost=...
			url = new URL(System.getProperty("mtpfill.apiHost", API_HOST) + API_QUERY + this.projectID);
		} catch (MalformedURLException e) {
			System.err.println("[MTPPlugin-Fill] Error Connection Bukkit Page (" + e + ")");
			return;
		}
		try {
			URLConnection conn = url.openConnection();

			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

			// Only the first line is read, so the whole JSON array must arrive on one line.
			String response = reader.readLine();
			reader.close();

			JSONArray array = (JSONArray) JSONValue.parse(response);

			if (array.size() > 0) {
				// The last array element is taken as the newest file.
				JSONObject latest = (JSONObject) array.get(array.size() - 1);

				// Strip letters and dashes from the file name to get a numeric version
				String versionName = (String) latest.get(API_NAME_VALUE);
				// Example: a name of "Plugin-v2.5 (1.8)" loses its letters to give "-2.5 (1.8)",
				// then its dash to give "2.5 (1.8)", and the text before "(" then parses as 2.5.
				String newversion = versionName.replaceAll("[a-zA-Z]", "").replace("-", "").trim();

				if (newversion.contains("(")) {
					int index = newversion.indexOf("(");
					this.versionnew = Double
							.parseDouble(newversion.substring(0, index).trim());
				} else {
					this.versionnew = Double.parseDouble(newversion);
				}
				String versionType = (String) latest.get(API_RELEASE_TYPE_VALUE);
				String versionGameVersion = (String) latest.get(API_GAME_VERSION_VALUE);

				String oldversion = this.plugin.getDescription().getVersion();
				// A version with two dots, such as 1.2.3, fails parseDouble here and is handled by
				// the NumberFormatException branch.
				this.versionold = Double.parseDouble(oldversion);
				// The comparison is numeric, so 2.5 against an installed 2.4 logs the out-of-date
				// lines.
				if (this.versionold < this.versionnew) {

					this.plugin.getLogger().info(ChatColor.RED + "is OutOfDate");
					this.plugin.getLogger().info("A new Version is available: " + this.versionnew);
					this.plugin.getLogger().info("Type: " + versionType.toUpperCase() + " for " + versionGameVersion);
					this.plugin.getLogger().info("Get it from: Bukkit Plugins");
				} else {
					this.plugin.getLogger().info("is UpTodate " + this.versionold + " " + versionType.toUpperCase()
							+ " for " + versionGameVersion);
				}
			} else {
				System.out.println("There are no files for this project");
			}
		} catch (IOException e) {
			System.err.println("[MTPPlugin-Fill] Error Connection Bukkit Page(" + e + ")");
		} catch (NumberFormatException e) {
			System.err.println("[MTPPlugin-Fill] Error Version Number (" + e + ")");
		}
	}

	public double getVersionNew() {
		return this.versionnew;
	}

	public String getLink() {
		return this.link;
	}

	public double getVersionOld() {
		return this.versionold;
	}
}
