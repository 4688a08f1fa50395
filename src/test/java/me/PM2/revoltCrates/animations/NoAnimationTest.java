package me.PM2.revoltCrates.animations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.TestServer;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NoAnimationTest {

    @BeforeAll
    static void start() {
        TestServer.start();
    }

    @Test
    void openingWithoutAnimationGivesThePickedRewardAndRunsItsCommands() throws Exception {
        CraftPlayer player = TestServer.SERVER.addPlayer("Opener");
        new NoAnimation(RevoltCrates.getCrateHandler().findCrate("daily"), player, TestServer.<Utils>get("utils"));
        assertEquals(new ItemStack(Material.GOLD_INGOT, 3), player.getInventory().getItem(0));
        assertTrue(TestServer.SERVER.getDispatchedCommands().contains("give Opener gold_ingot 1"));
    }

    @Test
    void aFullInventoryMakesTheRewardDropAtThePlayer() throws Exception {
        CraftPlayer player = TestServer.SERVER.addPlayer("Full");
        for (int slot = 0; slot < 36; slot++) {
            player.getInventory().setItem(slot, new ItemStack(Material.STONE, 64));
        }
        new NoAnimation(RevoltCrates.getCrateHandler().findCrate("daily"), player, TestServer.<Utils>get("utils"));
        assertTrue(player.getWorld().getEntities().stream().anyMatch(entity -> entity instanceof Item
                && ((Item) entity).getItemStack().equals(new ItemStack(Material.GOLD_INGOT, 3))
                && entity.getLocation().equals(player.getLocation())));
    }
}
