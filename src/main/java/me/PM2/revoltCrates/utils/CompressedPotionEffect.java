/*
 * Extends PotionEffect with helpers that read and write potion effects on item stacks. It also
 * turns an effect into a "TYPE;duration;amplifier" string and back. On version 1.8 R3 the older
 * Potion API is used, and on other versions the effects go through PotionMeta custom effects.
 */
package me.PM2.revoltCrates.utils;

import java.util.ArrayList;
import java.util.List;

import me.PM2.revoltCrates.nbt.backend.utils.MinecraftVersion;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CompressedPotionEffect extends PotionEffect {

    public CompressedPotionEffect(PotionEffectType type, int duration, int amp) {
        super(type, duration, amp);
    }


    public ItemStack applyToItem(ItemStack itemStack) {
        // On 1.8 R3 the effect is added to the Potion built from the stack, which is then applied
        // back to it. On other versions the effect is added only when getFlags() returns null and
        // the meta is a PotionMeta. Otherwise the stack comes back unchanged.
        if (MinecraftVersion.getVersion() == MinecraftVersion.MC1_8_R3) {
            Potion potion = Potion.fromItemStack(itemStack);
            potion.getEffects().add(this);
            potion.apply(itemStack);
        } else if ((Utils.getFlags() == null) && itemStack.getItemMeta() instanceof PotionMeta) {

            PotionMeta meta = (PotionMeta) itemStack.getItemMeta();
            // true replaces an existing custom effect of the same type.
            meta.addCustomEffect(this, true);
            itemStack.setItemMeta(meta);

        }

        return itemStack;
    }

    public static List<PotionEffect> getEffects(ItemStack stack) {
        int[] flags = Utils.getFlags();
        // This branch runs on every version other than 1.8 R3, and also on 1.8 R3 when getFlags()
        // returns non-null. The meta type is checked first only when flags are null.
        if (MinecraftVersion.getVersion() != MinecraftVersion.MC1_8_R3 || flags != null) {
            ItemMeta meta = stack.getItemMeta();
            if (flags == null && !(meta instanceof PotionMeta)) return new ArrayList<>();
            return ((PotionMeta) stack.getItemMeta()).getCustomEffects();
        } else {
            // Potion.fromItemStack may throw for stacks it cannot read, and any exception gives an
            // empty list. The new ArrayList is a copy, so callers never change the Potion's own
            // collection.
            try {
                Potion potion = Potion.fromItemStack(stack);
                return new ArrayList<>(potion.getEffects());
            } catch (Exception ignored) {
                return new ArrayList<>();
            }
        }
    }


    @Override
    public String toString() {
        return getType().getName() + ";" + getDuration() + ";" + getAmplifier();
    }

    /**
     * Reads the layout that toString writes, for example "SPEED;200;1" gives duration 200 and
     * amplifier 1. getByName returns null for an unknown name.
     */
    public static CompressedPotionEffect fromString(String string) {
        String[] split = string.split(";");
        PotionEffectType type = PotionEffectType.getByName(split[0]);
        int duration = Integer.parseInt(split[1]);
        int amplifier = Integer.parseInt(split[2]);
        return new CompressedPotionEffect(type, duration, amplifier);
    }

}
