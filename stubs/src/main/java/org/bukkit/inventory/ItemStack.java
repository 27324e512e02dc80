// Stand-in for the Bukkit 1.7 API, not the real Bukkit: only what the plug-in calls, written for this project.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
	private Material type;
	private int amount;
	private short durability;
	private Map<Enchantment, Integer> enchantments = new LinkedHashMap<Enchantment, Integer>();
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	/** A null type throws, as Bukkit's does. */
	public ItemStack(Material type, int amount, short damage) {
		this.type = Objects.requireNonNull(type, "Material cannot be null");
		this.amount = amount;
		this.durability = damage;
	}

	public ItemStack(ItemStack stack) {
		this(stack.type, stack.amount, stack.durability);
		enchantments.putAll(stack.enchantments);
		meta = stack.meta == null ? null : stack.meta.clone();
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	public int getMaxStackSize() {
		return type.getMaxStackSize();
	}

	public void addUnsafeEnchantment(Enchantment enchantment, int level) {
		enchantments.put(Objects.requireNonNull(enchantment), level);
	}

	/** A copy of the meta: a BookMeta for books, an EnchantmentStorageMeta for enchanted books, null for air. */
	public ItemMeta getItemMeta() {
		if (meta != null) {
			return meta.clone();
		}
		if (type == Material.AIR) {
			return null;
		}
		if (type == Material.ENCHANTED_BOOK) {
			return new Stored();
		}
		return type == Material.WRITTEN_BOOK || type == Material.BOOK_AND_QUILL ? new Book() : new Plain();
	}

	/**
	 * Always returns true and stores any meta, whatever the type; Bukkit returns false and keeps
	 * the old meta when the meta does not suit the item's type. Enchantments live apart from the
	 * meta here, so a new meta leaves them as they are.
	 */
	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta == null ? null : itemMeta.clone();
		return true;
	}

	/** Equal in all but the amount. */
	public boolean isSimilar(ItemStack o) {
		return o != null && o.type == type && o.durability == durability && o.enchantments.equals(enchantments)
				&& Objects.equals(o.getItemMeta(), getItemMeta());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ItemStack && isSimilar((ItemStack) o) && ((ItemStack) o).amount == amount;
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, durability);
	}

	@Override
	public ItemStack clone() {
		return new ItemStack(this);
	}

	@Override
	public String toString() {
		return "ItemStack{" + type + " x " + amount + (durability != 0 ? ", data " + durability : "")
				+ (enchantments.isEmpty() ? "" : ", " + enchantments) + (meta != null ? ", " + meta : "") + "}";
	}

	private static class Plain implements ItemMeta {
		@Override
		public Plain clone() {
			try {
				return (Plain) super.clone();
			} catch (CloneNotSupportedException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public boolean equals(Object o) {
			return o != null && o.getClass() == getClass() && o.toString().equals(toString());
		}

		@Override
		public int hashCode() {
			return toString().hashCode();
		}

		@Override
		public String toString() {
			return "ItemMeta{}";
		}
	}

	private static class Stored extends Plain implements EnchantmentStorageMeta {
		private Map<Enchantment, Integer> stored = new LinkedHashMap<Enchantment, Integer>();

		@Override
		public Stored clone() {
			Stored s = (Stored) super.clone();
			s.stored = new LinkedHashMap<Enchantment, Integer>(stored);
			return s;
		}

		/**
		 * The ignoreLevelRestriction flag is ignored and any level is stored; Bukkit refuses a
		 * level above the enchantment's maximum unless the flag is set.
		 */
		public boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
			return stored.put(Objects.requireNonNull(ench), level) == null;
		}

		@Override
		public String toString() {
			return "EnchantmentStorageMeta{stored=" + stored + "}";
		}
	}

	private static class Book extends Plain implements BookMeta {
		private String title, author;
		private List<String> pages = new ArrayList<String>();

		@Override
		public Book clone() {
			Book b = (Book) super.clone();
			b.pages = new ArrayList<String>(pages);
			return b;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getAuthor() {
			return author;
		}

		public void setAuthor(String author) {
			this.author = author;
		}

		public List<String> getPages() {
			return new ArrayList<String>(pages);
		}

		public void setPages(List<String> pages) {
			this.pages = new ArrayList<String>(pages);
		}

		@Override
		public String toString() {
			return "BookMeta{title=" + title + ", author=" + author + ", pages=" + pages + "}";
		}
	}
}
