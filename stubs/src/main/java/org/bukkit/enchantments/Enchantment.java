// Stand-in for the Minecraft server API (Bukkit), written for this plug-in: only what it and the stand-in host call.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Enchantment {
    private static final Map<String, Enchantment> byName = new LinkedHashMap<>();

    public static final Enchantment PROTECTION_ENVIRONMENTAL = new EnchantmentWrapper("protection", "PROTECTION_ENVIRONMENTAL", 4);
    public static final Enchantment PROTECTION_FIRE = new EnchantmentWrapper("fire_protection", "PROTECTION_FIRE", 4);
    public static final Enchantment PROTECTION_FALL = new EnchantmentWrapper("feather_falling", "PROTECTION_FALL", 4);
    public static final Enchantment PROTECTION_EXPLOSIONS = new EnchantmentWrapper("blast_protection", "PROTECTION_EXPLOSIONS", 4);
    public static final Enchantment PROTECTION_PROJECTILE = new EnchantmentWrapper("projectile_protection", "PROTECTION_PROJECTILE", 4);
    public static final Enchantment OXYGEN = new EnchantmentWrapper("respiration", "OXYGEN", 3);
    public static final Enchantment WATER_WORKER = new EnchantmentWrapper("aqua_affinity", "WATER_WORKER", 1);
    public static final Enchantment THORNS = new EnchantmentWrapper("thorns", "THORNS", 3);
    public static final Enchantment DEPTH_STRIDER = new EnchantmentWrapper("depth_strider", "DEPTH_STRIDER", 3);
    public static final Enchantment FROST_WALKER = new EnchantmentWrapper("frost_walker", "FROST_WALKER", 2);
    public static final Enchantment BINDING_CURSE = new EnchantmentWrapper("binding_curse", "BINDING_CURSE", 1);
    public static final Enchantment DAMAGE_ALL = new EnchantmentWrapper("sharpness", "DAMAGE_ALL", 5);
    public static final Enchantment DAMAGE_UNDEAD = new EnchantmentWrapper("smite", "DAMAGE_UNDEAD", 5);
    public static final Enchantment DAMAGE_ARTHROPODS = new EnchantmentWrapper("bane_of_arthropods", "DAMAGE_ARTHROPODS", 5);
    public static final Enchantment KNOCKBACK = new EnchantmentWrapper("knockback", "KNOCKBACK", 2);
    public static final Enchantment FIRE_ASPECT = new EnchantmentWrapper("fire_aspect", "FIRE_ASPECT", 2);
    public static final Enchantment LOOT_BONUS_MOBS = new EnchantmentWrapper("looting", "LOOT_BONUS_MOBS", 3);
    public static final Enchantment SWEEPING_EDGE = new EnchantmentWrapper("sweeping", "SWEEPING_EDGE", 3);
    public static final Enchantment DIG_SPEED = new EnchantmentWrapper("efficiency", "DIG_SPEED", 5);
    public static final Enchantment SILK_TOUCH = new EnchantmentWrapper("silk_touch", "SILK_TOUCH", 1);
    public static final Enchantment DURABILITY = new EnchantmentWrapper("unbreaking", "DURABILITY", 3);
    public static final Enchantment LOOT_BONUS_BLOCKS = new EnchantmentWrapper("fortune", "LOOT_BONUS_BLOCKS", 3);
    public static final Enchantment ARROW_DAMAGE = new EnchantmentWrapper("power", "ARROW_DAMAGE", 5);
    public static final Enchantment ARROW_KNOCKBACK = new EnchantmentWrapper("punch", "ARROW_KNOCKBACK", 2);
    public static final Enchantment ARROW_FIRE = new EnchantmentWrapper("flame", "ARROW_FIRE", 1);
    public static final Enchantment ARROW_INFINITE = new EnchantmentWrapper("infinity", "ARROW_INFINITE", 1);
    public static final Enchantment LUCK = new EnchantmentWrapper("luck_of_the_sea", "LUCK", 3);
    public static final Enchantment LURE = new EnchantmentWrapper("lure", "LURE", 3);
    public static final Enchantment LOYALTY = new EnchantmentWrapper("loyalty", "LOYALTY", 3);
    public static final Enchantment IMPALING = new EnchantmentWrapper("impaling", "IMPALING", 5);
    public static final Enchantment RIPTIDE = new EnchantmentWrapper("riptide", "RIPTIDE", 3);
    public static final Enchantment CHANNELING = new EnchantmentWrapper("channeling", "CHANNELING", 1);
    public static final Enchantment MULTISHOT = new EnchantmentWrapper("multishot", "MULTISHOT", 1);
    public static final Enchantment QUICK_CHARGE = new EnchantmentWrapper("quick_charge", "QUICK_CHARGE", 3);
    public static final Enchantment PIERCING = new EnchantmentWrapper("piercing", "PIERCING", 4);
    public static final Enchantment MENDING = new EnchantmentWrapper("mending", "MENDING", 1);
    public static final Enchantment VANISHING_CURSE = new EnchantmentWrapper("vanishing_curse", "VANISHING_CURSE", 1);
    public static final Enchantment SOUL_SPEED = new EnchantmentWrapper("soul_speed", "SOUL_SPEED", 3);

    /**
     * A plain string here, where Bukkit keeps a NamespacedKey and can also look enchantments up by
     * it.
     */
    private final String key;

    protected Enchantment(String key) {
        this.key = key;
    }

    @Deprecated
    public abstract String getName();

    public abstract int getMaxLevel();

    public abstract int getStartLevel();

    @Override
    public String toString() {
        return "Enchantment[" + key + ", " + getName() + "]";
    }

    public static void registerEnchantment(Enchantment enchantment) {
        // Registers by name only and accepts every call: a second enchantment with the same name
        // silently replaces the first, while Bukkit throws IllegalArgumentException for a key or
        // name already set and IllegalStateException once registrations are closed.
        byName.put(enchantment.getName(), enchantment);
    }

    @Deprecated
    public static Enchantment getByName(String name) {
        return byName.get(name);
    }

    public static Enchantment[] values() {
        return byName.values().toArray(new Enchantment[0]);
    }
}
