/*
 * Gives an entity a fixed hitbox size by matching the entity type's name against each constant's
 * name. Any type without a matching constant falls back to PLAYER. getSize turns the chosen width
 * and height into a box vector.
 */
package me.PM2.HologramPacketsRC;

import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

/**
 * Hitbox width and height of common entity types; any other type gets the player's.
 */
public enum EntityHitbox {
    PLAYER(0.6, 1.8),
    ARMOR_STAND(0.5, 1.975),
    ZOMBIE(0.6, 1.95),
    SKELETON(0.6, 1.99),
    CREEPER(0.6, 1.7),
    ENDERMAN(0.6, 2.9),
    VILLAGER(0.6, 1.95),
    IRON_GOLEM(1.4, 2.7),
    SPIDER(1.4, 0.9),
    COW(0.9, 1.4),
    PIG(0.9, 0.9),
    SHEEP(0.9, 1.3),
    CHICKEN(0.4, 0.7);

    private final double width;
    private final double height;

    EntityHitbox(double width, double height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Scans every constant in declaration order. For example, a COW entity matches COW and yields
     * 0.9 by 1.4.
     */
    public static EntityHitbox of(Entity entity) {
        for (EntityHitbox hitbox : values()) {
            if (hitbox.name().equals(entity.getType().name())) {
                return hitbox;
            }
        }
        return PLAYER;
    }

    /**
     * Width fills both x and z, so the footprint is square; ZOMBIE gives (0.6, 1.95, 0.6).
     */
    public Vector getSize() {
        return new Vector(width, height, width);
    }
}
