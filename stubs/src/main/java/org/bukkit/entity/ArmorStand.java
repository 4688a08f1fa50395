// Stand-in for the Minecraft server API (Bukkit), written for this plug-in: only what it and the stand-in host call.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public interface ArmorStand extends LivingEntity {
    @Deprecated
    ItemStack getItemInHand();

    @Deprecated
    void setItemInHand(ItemStack item);

    void setBoots(ItemStack item);

    void setLeggings(ItemStack item);

    void setChestplate(ItemStack item);

    void setHelmet(ItemStack item);

    EulerAngle getBodyPose();

    void setBodyPose(EulerAngle pose);

    void setLeftArmPose(EulerAngle pose);

    void setRightArmPose(EulerAngle pose);

    void setLeftLegPose(EulerAngle pose);

    void setRightLegPose(EulerAngle pose);

    EulerAngle getHeadPose();

    void setHeadPose(EulerAngle pose);

    void setBasePlate(boolean basePlate);

    void setVisible(boolean visible);

    void setArms(boolean arms);

    void setSmall(boolean small);
}
