// Stand-in for the Bukkit 1.7 API, not the real Bukkit: only what the plug-in calls, written for this project.
package org.bukkit.inventory.meta;

import org.bukkit.enchantments.Enchantment;

/** The meta of an enchanted book: the enchantments it stores to pass on. */
public interface EnchantmentStorageMeta extends ItemMeta {
	boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);
}
