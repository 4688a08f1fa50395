package me.PM2.revoltCrates.items;

import org.bukkit.Material;

// arm pose (radians) and placement of the stand that holds a box's item where the box's helmet was
public enum ArmorStandTypeBox {
    /**
     * The arm angle goes in as radians: -90° for plain items, -15° for tools. Yaw is 0 for both.
     */
    ITEM(Math.toRadians(-90), 0, 0, 0.3, 0.2, -0.6, 0),
    TOOL(Math.toRadians(-15), 0, 0, 0.3, 0.7, -0.15, 0);

    private final double poseX;
    private final double poseY;
    private final double poseZ;
    private final double offsetX;
    private final double offsetY;
    private final double offsetZ;
    private final double yaw;

    ArmorStandTypeBox(double poseX, double poseY, double poseZ, double offsetX, double offsetY, double offsetZ, double yaw) {
        this.poseX = poseX;
        this.poseY = poseY;
        this.poseZ = poseZ;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
        this.yaw = yaw;
    }

    // the facing names are hidden strings of the caller, so the table does not vary by facing
    public static ArmorStandTypeBox forItem(Material material, String facing) {
        // Both tool tables are checked, so a bow or a sword gets TOOL and everything else gets
        // ITEM.
        return Tools.contains(material) || OtherTools.contains(material) ? TOOL : ITEM;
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

    public double getOffsetX() {
        return offsetX;
    }

    public double getOffsetY() {
        return offsetY;
    }

    public double getOffsetZ() {
        return offsetZ;
    }

    public double getYaw() {
        return yaw;
    }
}
