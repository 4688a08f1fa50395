// Stand-in for the Minecraft server (CraftBukkit), written for this plug-in: item metas, inventories and the NMS item copy.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;

public class CraftMetaPotion extends CraftMetaItem implements PotionMeta {
    private List<PotionEffect> customEffects;

    CraftMetaPotion() {
    }

    @Override
    boolean isEmpty() {
        return super.isEmpty() && !hasCustomEffects();
    }

    @Override
    public boolean hasCustomEffects() {
        return customEffects != null && !customEffects.isEmpty();
    }

    @Override
    public List<PotionEffect> getCustomEffects() {
        return hasCustomEffects() ? new ArrayList<>(customEffects) : new ArrayList<>();
    }

    @Override
    public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
        // A null effect gets no check here: with no effects yet it is added to the list, otherwise
        // indexOfEffect throws NullPointerException, while CraftBukkit rejects it with
        // IllegalArgumentException.
        int index = indexOfEffect(effect);
        if (index != -1) {
            if (overwrite) {
                PotionEffect old = customEffects.get(index);
                if (old.getAmplifier() == effect.getAmplifier() && old.getDuration() == effect.getDuration() && old.isAmbient() == effect.isAmbient()) {
                    return false;
                }
                customEffects.set(index, effect);
                return true;
            }
            return false;
        }
        if (customEffects == null) {
            customEffects = new ArrayList<>();
        }
        customEffects.add(effect);
        return true;
    }

    private int indexOfEffect(PotionEffect effect) {
        if (!hasCustomEffects()) {
            return -1;
        }
        for (int i = 0; i < customEffects.size(); i++) {
            if (customEffects.get(i).getType().equals(effect.getType())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean clearCustomEffects() {
        boolean changed = hasCustomEffects();
        customEffects = null;
        return changed;
    }

    @Override
    public CraftMetaPotion clone() {
        CraftMetaPotion clone = (CraftMetaPotion) super.clone();
        if (this.customEffects != null) {
            clone.customEffects = new ArrayList<>(this.customEffects);
        }
        return clone;
    }

    @Override
    public boolean equals(Object object) {
        return super.equals(object) && getCustomEffects().equals(((CraftMetaPotion) object).getCustomEffects());
    }

    @Override
    public int hashCode() {
        return 73 * super.hashCode() + getCustomEffects().hashCode();
    }
}
