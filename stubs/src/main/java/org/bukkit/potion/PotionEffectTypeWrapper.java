// Stand-in for the Minecraft server API (Bukkit), written for this plug-in: only what it and the stand-in host call.
package org.bukkit.potion;

/**
 * The stand-in's one kind of potion effect type: an id and a name; it registers itself on creation.
 */
public class PotionEffectTypeWrapper extends PotionEffectType {
    private final String name;

    PotionEffectTypeWrapper(int id, String name) {
        super(id);
        this.name = name;
        // Bukkit's wrapper does not register itself.
        registerPotionEffectType(this);
    }

    @Override
    public String getName() {
        return name;
    }
}
