// Stand-in for the Bukkit 1.7 API, not the real Bukkit: only what the plug-in calls, written for this project.
package org.bukkit.enchantments;

public abstract class Enchantment {
	private static final String[] NAMES = { "DAMAGE_ALL", "DURABILITY", "DIG_SPEED", "ARROW_DAMAGE" };
	private final String name;

	protected Enchantment(String name) {
		this.name = name;
	}

	/** The enchantment of that name, or null when there is none. */
	public static Enchantment getByName(String name) {
		for (String n : NAMES) {
			if (n.equals(name)) {
				return new Enchantment(n) {
				};
			}
		}
		return null;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Enchantment && ((Enchantment) o).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
