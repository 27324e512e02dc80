// Stand-in for the Bukkit 1.7 API, not the real Bukkit: only what the plug-in calls, written for this project.
// The constants are those the plug-in and its shipped tables name, with their Minecraft 1.7 ids.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), DIRT(3), COBBLESTONE(4), SAND(12), GLASS(20), DISPENSER(23), CHEST(54), SIGN_POST(63, 16),
	WALL_SIGN(68, 16), LEVER(69), STONE_PLATE(70), WOOD_PLATE(72), STONE_BUTTON(77), JUKEBOX(84), COMMAND(137),
	WOOD_BUTTON(143), TRAPPED_CHEST(146), HOPPER(154), DROPPER(158), IRON_PICKAXE(257, 1), APPLE(260), BOW(261, 1),
	ARROW(262), DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266), IRON_SWORD(267, 1), DIAMOND_SWORD(276, 1), BREAD(297),
	POTION(373, 1), MONSTER_EGG(383), BOOK_AND_QUILL(386, 1), WRITTEN_BOOK(387, 16), ENCHANTED_BOOK(403, 1),
	GOLD_RECORD(2256, 1), GREEN_RECORD(2257, 1), RECORD_3(2258, 1);

	private final int id;
	private final int maxStack;

	Material(int id) {
		this(id, 64);
	}

	Material(int id, int maxStack) {
		this.id = id;
		this.maxStack = maxStack;
	}

	public int getMaxStackSize() {
		return maxStack;
	}

	public static Material getMaterial(String name) {
		for (Material m : values()) {
			if (m.name().equals(name)) {
				return m;
			}
		}
		return null;
	}

	public static Material getMaterial(int id) {
		for (Material m : values()) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}
}
