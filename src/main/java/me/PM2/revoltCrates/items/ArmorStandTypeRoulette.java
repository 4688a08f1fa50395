/*
 * Picks one of three placements for an item shown on the roulette wheel, from its material alone.
 * Callers then read the offsets and arm pose through the getters.
 */
package me.PM2.revoltCrates.items;

import org.bukkit.Material;

// arm pose (degrees, as the packet holograms take them), the offset that brings the held item onto its place on the
// wheel, and the offset of its name line
public enum ArmorStandTypeRoulette {
    /**
     * Arguments go offset, pose, then name offset, so ITEM lowers the held item by 1.4, turns the
     * arm -90 about X and raises its name line by 0.3.
     */
    ITEM(0, -1.4, 0, -90, 0, 0, 0, 0.3, 0),
    BLOCK(0, -0.9, 0, -15, 0, 0, 0, 0.5, 0),
    TOOL(0, -0.8, 0, -15, 0, 0, 0, 0.6, 0);

    private final double offsetX;
    private final double offsetY;
    private final double offsetZ;
    private final double poseX;
    private final double poseY;
    private final double poseZ;
    private final double nameOffsetX;
    private final double nameOffsetY;
    private final double nameOffsetZ;

    ArmorStandTypeRoulette(double offsetX, double offsetY, double offsetZ, double poseX, double poseY, double poseZ,
                           double nameOffsetX, double nameOffsetY, double nameOffsetZ) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
        this.poseX = poseX;
        this.poseY = poseY;
        this.poseZ = poseZ;
        this.nameOffsetX = nameOffsetX;
        this.nameOffsetY = nameOffsetY;
        this.nameOffsetZ = nameOffsetZ;
    }

    /**
     * The tool check comes first: DIAMOND_SWORD gives TOOL, STONE gives BLOCK because isBlock is
     * true, and DIAMOND gives ITEM.
     */
    public static ArmorStandTypeRoulette fromMaterial(Material material) {
        if (Tools.contains(material) || OtherTools.contains(material)) {
            return TOOL;
        }
        return material.isBlock() ? BLOCK : ITEM;
    }

    public double getOffsetX() {
        return offsetX;
    }

    public double getOffsetY() {
        return offsetY;
    }

    public double getOffsetZ() {
        return offsetZ;
    }

    public double getPoseX() {
        return poseX;
    }

    public double getPoseY() {
        return poseY;
    }

    public double getPoseZ() {
        return poseZ;
    }

    public double getNameOffsetX() {
        return nameOffsetX;
    }

    public double getNameOffsetY() {
        return nameOffsetY;
    }

    public double getNameOffsetZ() {
        return nameOffsetZ;
    }
}
