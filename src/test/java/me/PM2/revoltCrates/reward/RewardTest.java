/*
 * Round-trips a Reward through save and a reload. The test builds an enchanted, named emerald
 * stack with lore, a chance and a command, then saves the reward and checks that CRewards.exists
 * reports it. After TestServer.load it compares the freshly loaded instance with the original.
 */
package me.PM2.revoltCrates.reward;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.PM2.revoltCrates.TestServer;
import me.PM2.revoltCrates.gui.CRewards;
import me.PM2.revoltCrates.gui.ItemBuilder;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class RewardTest {

    @Test
    void aRewardMadeAndSavedLoadsBackThroughLoadRewards() throws Exception {
        TestServer.start();
        ItemStack item = new ItemStack(Material.EMERALD, 3);
        // addUnsafeEnchantment skips the level and item checks, and the enchantment still has to
        // survive saving and loading for the final item comparison to pass.
        item.addUnsafeEnchantment(Enchantment.DURABILITY, 3);
        Reward reward = new Reward(TestServer.PLUGIN, "gem", TestServer.<Utils>get("utils"));
        reward.setDisplayItem(new ItemBuilder(item).setName("Gem").setLore(new String[] {"shiny"}));
        reward.setChance(4);
        reward.setCommands(List.of("say gem"));
        reward.save();
        assertTrue(CRewards.exists(TestServer.PLUGIN, "gem"));
        TestServer.load();
        Reward loaded = CRewards.getRewards().get("gem");
        // The loaded reward must be a new instance read back from storage, not the object that was
        // registered before the reload.
        assertNotSame(reward, loaded);
        // Both sides are compared through getSaveableItem().build(), so everything the display
        // item carries has to match after loading.
        assertEquals(reward.getSaveableItem().build(), loaded.getSaveableItem().build());
        assertEquals(4, loaded.getChance());
        assertEquals(List.of("say gem"), loaded.getCommands());
    }
}
