/*
 * Holds an enchantment and a level, reads them from and writes them to a "name;level" string, and
 * puts the enchantment on an item being built. The lookup that falls back to Enchantment.values()
 * compares against getName. toString writes that same name, so its output can be read back that
 * way.
 */
package me.PM2.revoltCrates.utils;

import java.util.Arrays;
import java.util.Optional;

import me.PM2.revoltCrates.gui.ItemBuilder;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

public class CompressedEnchantment {

    private final Enchantment enchantment;
    private final int level;

    public CompressedEnchantment(Enchantment enchantment, int level) {
        this.enchantment = enchantment;
        this.level = level;
    }

    /**
     * Expects "name;level", for example "sharpness;5" gives level 5. A string with no semicolon
     * throws ArrayIndexOutOfBoundsException at split[1], and a level that is not a number throws
     * NumberFormatException.
     */
    public static CompressedEnchantment fromString(String string) {
        String[] split = string.split(";");
        Optional<XEnchantment> enchantmentOp = XEnchantment.matchXEnchantment(split[0].toUpperCase());
        int[] flags = Utils.getFlags();

        int level = Integer.parseInt(split[1]);

        // The XEnchantment match is used only when getFlags() returns null and a match was found.
        // Otherwise the first enchantment whose getName equals split[0], ignoring case, is taken,
        // or null if there is none.
        Enchantment enchant = (flags == null && enchantmentOp.isPresent()) ? enchantmentOp.get().getEnchant()
                : Arrays.stream(Enchantment.values()).filter(ench -> ench.getName().equalsIgnoreCase(split[0])).findFirst().orElse(null);

        // The throw keyword here only satisfies the compiler, since sneakyThrow never returns.
        if (flags == null && enchant == null) throw sneakyThrow(new Exception());

        return new CompressedEnchantment(enchant, level);
    }

    public void applyTo(ItemBuilder builder) {
        // Storage meta keeps the enchantment as stored, and true lets the level go past normal
        // limits. The edited meta is written back through setItemMeta.
        if ((Utils.getFlags() == null) && (builder.getItemMeta() instanceof EnchantmentStorageMeta)) {
            EnchantmentStorageMeta meta = (EnchantmentStorageMeta) builder.getItemMeta();
            meta.addStoredEnchant(enchantment, level, true);
            builder.setItemMeta(meta);
        } else {
            // Otherwise the enchantment goes onto whatever build() returns, and
            // addUnsafeEnchantment skips level and item-type checks.
            builder.build().addUnsafeEnchantment(enchantment, level);
        }
    }

    @Override
    public String toString() {
        return enchantment.getName() + ";" + level;
    }

    public Enchantment getEnchantment() {
        return enchantment;
    }

    public int getLevel() {
        return level;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
