// Stand-in for the Bukkit 1.7 API, not the real Bukkit: only what the plug-in calls, written for this project.
package org.bukkit;

public enum ChatColor {
	/**
	 * Only seven constants, whereas Bukkit's enum has every colour and format.
	 */
	DARK_BLUE('1'), GRAY('7'), GREEN('a'), RED('c'), LIGHT_PURPLE('d'), WHITE('f'), ITALIC('o');

	public static final char COLOR_CHAR = '\u00A7';
	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "" + COLOR_CHAR + code;
	}

	/** Turns altChar followed by a colour or format code into the section-sign form. */
	public static String translateAlternateColorCodes(char altChar, String text) {
		char[] c = text.toCharArray();
		for (int i = 0; i < c.length - 1; i++) {
			if (c[i] == altChar && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(c[i + 1])) >= 0) {
				c[i] = COLOR_CHAR;
				c[i + 1] = Character.toLowerCase(c[i + 1]);
			}
		}
		return new String(c);
	}
}
