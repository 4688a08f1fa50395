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
        assertFalse(fresh.c_2());
        fresh.a("test-key", "test-value");

        NBTItem tagged = new NBTItem(fresh.getItem());
        assertTrue(tagged.c_2());
        assertTrue(tagged.f("test-key"));
        assertEquals("test-value", tagged.v("test-key"));
        assertFalse(tagged.f("other-key"));

        tagged.removeKey("test-key");
        ItemStack cleared = tagged.getItem();
        NBTItem untagged = new NBTItem(cleared);
        assertFalse(untagged.c_2());
        assertFalse(untagged.f("test-key"));
        assertTrue(cleared.isSimilar(new ItemStack(Material.PAPER)));
    }

    @Test
    void versionIsTheStandInServersAndAtLeastCheckAnswers() {
        assertEquals(MinecraftVersion.MC1_16_R3, MinecraftVersion.getVersion());
        assertTrue(MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_11_R1));
        assertTrue(MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_16_R3));
        assertFalse(MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_17_R1));
    }
}
