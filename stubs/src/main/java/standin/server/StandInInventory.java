// Stand-in for a Bukkit server, not the real one: a small in-memory world and player, written for this project.
package standin.server;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/** A container's live inventory; stacks go in and come out as copies. */
public class StandInInventory implements Inventory {
	private final StandInBlock block;
	private final ItemStack[] slots;

	StandInInventory(StandInBlock block, int size) {
		this.block = block;
		this.slots = new ItemStack[size];
	}

	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			ItemStack item = items[i];
			int amount = item.getAmount();
			for (int s = 0; s < slots.length && amount > 0; s++) {
				if (slots[s] != null && slots[s].isSimilar(item) && slots[s].getAmount() < item.getMaxStackSize()) {
					int n = Math.min(amount, item.getMaxStackSize() - slots[s].getAmount());
					slots[s].setAmount(slots[s].getAmount() + n);
					amount -= n;
				}
			}
			for (int s = 0; s < slots.length && amount > 0; s++) {
				if (slots[s] == null) {
					slots[s] = item.clone();
					slots[s].setAmount(Math.min(amount, item.getMaxStackSize()));
					amount -= slots[s].getAmount();
				}
			}
			if (amount > 0) {
				ItemStack rest = item.clone();
				rest.setAmount(amount);
				left.put(i, rest);
			}
		}
		return left;
	}

	public void clear() {
		java.util.Arrays.fill(slots, null);
	}

	public int getSize() {
		return slots.length;
	}

	public ItemStack[] getContents() {
		ItemStack[] out = new ItemStack[slots.length];
		for (int s = 0; s < slots.length; s++) {
			out[s] = slots[s] == null ? null : slots[s].clone();
		}
		return out;
	}

	/**
	 * An array longer than the inventory has its extra entries dropped here, unlike Bukkit, which
	 * throws IllegalArgumentException.
	 */
	public void setContents(ItemStack[] items) {
		for (int s = 0; s < slots.length; s++) {
			slots[s] = s < items.length && items[s] != null ? items[s].clone() : null;
		}
	}

	public boolean contains(ItemStack item) {
		for (ItemStack s : slots) {
			if (s != null && s.equals(item)) {
				return true;
			}
		}
		return false;
	}

	public InventoryHolder getHolder() {
		return (InventoryHolder) block.getState();
	}

	/** One of that material, taken out of the inventory when take is true; null when there is none. */
	ItemStack one(Material type, boolean take) {
		for (int s = 0; s < slots.length; s++) {
			if (slots[s] != null && slots[s].getType() == type) {
				ItemStack one = slots[s].clone();
				one.setAmount(1);
				if (take) {
					slots[s].setAmount(slots[s].getAmount() - 1);
					if (slots[s].getAmount() <= 0) {
						slots[s] = null;
					}
				}
				return one;
			}
		}
		return null;
	}
}
