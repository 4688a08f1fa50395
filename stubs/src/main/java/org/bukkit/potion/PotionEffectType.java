// Stand-in for the Minecraft server API (Bukkit), written for this plug-in: only what it and the stand-in host call.
package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public abstract class PotionEffectType {
    private static final Map<String, PotionEffectType> byName = new LinkedHashMap<>();

    /**
     * Each constant registers itself by name as it is created, so getByName works without a
     * server; in Bukkit the wrapper constants do not register themselves and the server registers
     * the real types.
     */
    public static final PotionEffectType SPEED = new PotionEffectTypeWrapper(1, "SPEED");
    public static final PotionEffectType SLOW = new PotionEffectTypeWrapper(2, "SLOW");
    public static final PotionEffectType FAST_DIGGING = new PotionEffectTypeWrapper(3, "FAST_DIGGING");
    public static final PotionEffectType SLOW_DIGGING = new PotionEffectTypeWrapper(4, "SLOW_DIGGING");
    public static final PotionEffectType INCREASE_DAMAGE = new PotionEffectTypeWrapper(5, "INCREASE_DAMAGE");
    public static final PotionEffectType HEAL = new PotionEffectTypeWrapper(6, "HEAL");
    public static final PotionEffectType HARM = new PotionEffectTypeWrapper(7, "HARM");
    public static final PotionEffectType JUMP = new PotionEffectTypeWrapper(8, "JUMP");
    public static final PotionEffectType CONFUSION = new PotionEffectTypeWrapper(9, "CONFUSION");
    public static final PotionEffectType REGENERATION = new PotionEffectTypeWrapper(10, "REGENERATION");
    public static final PotionEffectType DAMAGE_RESISTANCE = new PotionEffectTypeWrapper(11, "DAMAGE_RESISTANCE");
    public static final PotionEffectType FIRE_RESISTANCE = new PotionEffectTypeWrapper(12, "FIRE_RESISTANCE");
    public static final PotionEffectType WATER_BREATHING = new PotionEffectTypeWrapper(13, "WATER_BREATHING");
    public static final PotionEffectType INVISIBILITY = new PotionEffectTypeWrapper(14, "INVISIBILITY");
    public static final PotionEffectType BLINDNESS = new PotionEffectTypeWrapper(15, "BLINDNESS");
    public static final PotionEffectType NIGHT_VISION = new PotionEffectTypeWrapper(16, "NIGHT_VISION");
    public static final PotionEffectType HUNGER = new PotionEffectTypeWrapper(17, "HUNGER");
    public static final PotionEffectType WEAKNESS = new PotionEffectTypeWrapper(18, "WEAKNESS");
    public static final PotionEffectType POISON = new PotionEffectTypeWrapper(19, "POISON");
    public static final PotionEffectType WITHER = new PotionEffectTypeWrapper(20, "WITHER");
    public static final PotionEffectType HEALTH_BOOST = new PotionEffectTypeWrapper(21, "HEALTH_BOOST");
    public static final PotionEffectType ABSORPTION = new PotionEffectTypeWrapper(22, "ABSORPTION");
    public static final PotionEffectType SATURATION = new PotionEffectTypeWrapper(23, "SATURATION");
    public static final PotionEffectType GLOWING = new PotionEffectTypeWrapper(24, "GLOWING");
    public static final PotionEffectType LEVITATION = new PotionEffectTypeWrapper(25, "LEVITATION");
    public static final PotionEffectType LUCK = new PotionEffectTypeWrapper(26, "LUCK");
    public static final PotionEffectType UNLUCK = new PotionEffectTypeWrapper(27, "UNLUCK");
    public static final PotionEffectType SLOW_FALLING = new PotionEffectTypeWrapper(28, "SLOW_FALLING");
    public static final PotionEffectType CONDUIT_POWER = new PotionEffectTypeWrapper(29, "CONDUIT_POWER");
    public static final PotionEffectType DOLPHINS_GRACE = new PotionEffectTypeWrapper(30, "DOLPHINS_GRACE");
    public static final PotionEffectType BAD_OMEN = new PotionEffectTypeWrapper(31, "BAD_OMEN");
    public static final PotionEffectType HERO_OF_THE_VILLAGE = new PotionEffectTypeWrapper(32, "HERO_OF_THE_VILLAGE");

    private final int id;

    protected PotionEffectType(int id) {
        this.id = id;
    }

    public abstract String getName();

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PotionEffectType)) {
            return false;
        }
        return this.id == ((PotionEffectType) obj).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "PotionEffectType[" + id + ", " + getName() + "]";
    }

    public static void registerPotionEffectType(PotionEffectType type) {
        // A repeated name silently replaces the earlier entry; Bukkit throws
        // IllegalArgumentException for an already-set type.
        byName.put(type.getName().toLowerCase(Locale.ENGLISH), type);
    }

    public static PotionEffectType getByName(String name) {
        return byName.get(name.toLowerCase(Locale.ENGLISH));
    }

    public static PotionEffectType[] values() {
        return byName.values().toArray(new PotionEffectType[0]);
    }
}
