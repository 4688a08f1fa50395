// Stand-in for the Minecraft server API (Bukkit), written for this plug-in: only what it and the stand-in host call.
package org.bukkit.potion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;

/**
 * Old potion API: in the stand-in a Potion is the list of effects it carries, read from and written to the item's PotionMeta.
 */
@Deprecated
public class Potion {
    private final List<PotionEffect> effects = new ArrayList<>();

    /**
     * Unlike Bukkit's, this replaces the item's custom effects instead of setting its base potion.
     */
    public void apply(ItemStack to) {
        PotionMeta meta = (PotionMeta) to.getItemMeta();
        meta.clearCustomEffects();
        for (PotionEffect effect : effects) {
            meta.addCustomEffect(effect, true);
        }
        to.setItemMeta(meta);
    }

    public Collection<PotionEffect> getEffects() {
        return effects;
    }

    public static Potion fromItemStack(ItemStack item) {
        if (item.getType() != Material.POTION && item.getType() != Material.SPLASH_POTION) {
            throw new IllegalArgumentException("item is not a potion");
        }
        Potion potion = new Potion();
        potion.effects.addAll(((PotionMeta) item.getItemMeta()).getCustomEffects());
        return potion;
    }
}
