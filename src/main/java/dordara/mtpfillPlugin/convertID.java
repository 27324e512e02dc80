package dordara.mtpfillPlugin;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Turns the legacy numeric item ids written on fill signs into item stacks.
 */
public class convertID {

	/**
	 * An unknown id has no material, and the ItemStack constructor then throws.
	 */
	public static ItemStack getIDItemStack(int id) {
		// The returned stack always holds one item of the looked-up material.
		return new ItemStack(Material.getMaterial(id));
	}
}
