// Stand-in for the Minecraft server API (Bukkit), written for this plug-in: only what it and the stand-in host call.
package org.bukkit.enchantments;

/**
 * The stand-in's one kind of enchantment: a name and a maximum level; it registers itself on creation.
 */
public class EnchantmentWrapper extends Enchantment {
    private final String name;
    private final int maxLevel;

    EnchantmentWrapper(String key, String name, int maxLevel) {
        super(key);
        this.name = name;
        this.maxLevel = maxLevel;
        registerEnchantment(this);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getMaxLevel() {
        return maxLevel;
    }

    @Override
    public int getStartLevel() {
        // Fixed at 1, where Bukkit's wrapper asks the wrapped enchantment.
        return 1;
    }
}
