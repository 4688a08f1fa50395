/*
 * Checks NBTItem on a running server. Setting a string tag shows up on the ItemStack from getItem,
 * and removing the only key leaves an item with no NBT data that matches a plain one. The second
 * test pins the detected server version and the ordering that isAtLeastVersion uses.
 */
package me.PM2.revoltCrates.nbt.backend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.PM2.revoltCrates.TestServer;
import me.PM2.revoltCrates.nbt.backend.utils.MinecraftVersion;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NBTItemTest {

    @BeforeAll
    static void startServer() {
        TestServer.start();
    }

    @Test
    void stringTagIsReadBackFromTheReturnedItemAndGoneAfterRemoval() {
        NBTItem fresh = new NBTItem(new ItemStack(Material.PAPER));
        assertFalse(fresh.hasNBTData());
        fresh.setString("test-key", "test-value");

        // A new NBTItem is built from getItem() so that the tag is read from the returned stack
        // and not from the wrapper that wrote it.
        NBTItem tagged = new NBTItem(fresh.getItem());
        assertTrue(tagged.hasNBTData());
        assertTrue(tagged.hasKey("test-key"));
        assertEquals("test-value", tagged.getString("test-key"));
        assertFalse(tagged.hasKey("other-key"));

        tagged.removeKey("test-key");
        ItemStack cleared = tagged.getItem();
        NBTItem untagged = new NBTItem(cleared);
        // Removing the only key leaves no NBT data at all, so hasNBTData falls back to false.
        assertFalse(untagged.hasNBTData());
        assertFalse(untagged.hasKey("test-key"));
        // isSimilar against a fresh paper stack shows that the removal left nothing that sets this
        // stack apart from an untouched one.
        assertTrue(cleared.isSimilar(new ItemStack(Material.PAPER)));
    }

    @Test
    void versionIsTheStandInServersAndAtLeastCheckAnswers() {
        // Version detection must report MC1_16_R3, matching the v1_16_R3 CraftBukkit classes the
        // tests use.
        assertEquals(MinecraftVersion.MC1_16_R3, MinecraftVersion.getVersion());
        assertTrue(MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_11_R1));
        assertTrue(MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_16_R3));
        // isAtLeastVersion is inclusive: the equal version passes on the line above, and a later
        // version fails here.
        assertFalse(MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_17_R1));
    }
}
