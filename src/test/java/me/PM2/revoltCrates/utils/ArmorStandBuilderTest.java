/*
 * Builds an armor stand in the world named "world". It checks that each option passed to
 * ArmorStandBuilder reaches the spawned entity: name visibility, body pose, and the main-hand and
 * off-hand items.
 */
package me.PM2.revoltCrates.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import me.PM2.revoltCrates.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;
import org.junit.jupiter.api.Test;

class ArmorStandBuilderTest {

    @Test
    void aBuiltStandHasTheNameVisibilityHandsAndBodyPoseAskedFor() {
        TestServer.start();
        EulerAngle pose = new EulerAngle(0.5, 0, 0.25);
        // withCustomName(false, ...) asks for a named stand whose name is hidden; only the
        // visibility flag is asserted below.
        ArmorStand stand = new ArmorStandBuilder(new Location(Bukkit.getWorld("world"), 1, 64, 1))
                .withCustomName(false, "Prize").withBodyPose(pose)
                .withMainHand(new ItemStack(Material.DIAMOND)).withOffHand(new ItemStack(Material.EMERALD)).build();
        assertFalse(stand.isCustomNameVisible());
        assertEquals(pose, stand.getBodyPose());
        // getItemInHand is Bukkit's older single-hand accessor, and it returns the main-hand item.
        assertEquals(new ItemStack(Material.DIAMOND), stand.getItemInHand());
        assertEquals(new ItemStack(Material.EMERALD), stand.getEquipment().getItemInOffHand());
    }
}
