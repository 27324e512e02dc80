// Stand-in for the Bukkit 1.7 API, not the real Bukkit: only what the plug-in calls, written for this project.
package org.bukkit.inventory.meta;

import java.util.List;

public interface BookMeta extends ItemMeta {
	String getTitle();

	void setTitle(String title);

	String getAuthor();

	void setAuthor(String author);

	List<String> getPages();

	void setPages(List<String> pages);
}
