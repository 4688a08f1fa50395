/*
 * Opens crates from the files TestServer wrote and checks what each opening does for the player.
 * An opening without animation hands over the daily crate's single reward and runs its command.
 * Box and quick openings must count a nearby opener and leave other locations in the player's
 * location lists. All tests share one server, so each one adds a player under a name of its own.
 */
package me.PM2.revoltCrates.animations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.LinkedList;
import java.util.List;

import me.PM2.HologramPacketsRC.INMSHandler;
import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.TestServer;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.utils.RepeatingTaskHelper;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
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
        // The daily crate's only reward is three gold ingots, so the first slot of an empty
        // inventory holds exactly that stack. The {player} in the reward's command becomes the
        // name Opener.
        assertEquals(new ItemStack(Material.GOLD_INGOT, 3), player.getInventory().getItem(0));
        assertTrue(TestServer.SERVER.getDispatchedCommands().contains("give Opener gold_ingot 1"));
    }

    @Test
    void aFullInventoryMakesTheRewardDropAtThePlayer() throws Exception {
        CraftPlayer player = TestServer.SERVER.addPlayer("Full");
        // Slots 0 to 35 are the hotbar and main storage, so filling them with full stacks leaves
        // no room for the reward.
        for (int slot = 0; slot < 36; slot++) {
            player.getInventory().setItem(slot, new ItemStack(Material.STONE, 64));
        }
        new NoAnimation(RevoltCrates.getCrateHandler().findCrate("daily"), player, TestServer.<Utils>get("utils"));
        // The reward must appear as a dropped item with the same stack, at the player's exact
        // location.
        assertTrue(player.getWorld().getEntities().stream().anyMatch(entity -> entity instanceof Item
                && ((Item) entity).getItemStack().equals(new ItemStack(Material.GOLD_INGOT, 3))
                && entity.getLocation().equals(player.getLocation())));
    }

    @Test
    void aBoxOpeningShowsANearbyPlayerAndKeepsTheirOtherViewedLocations() {
        CraftPlayer player = TestServer.SERVER.addPlayer("BoxViewer");
        Crate crate = RevoltCrates.getCrateHandler().findCrate("vote");
        // This location is one block from the player, so the player counts as nearby; other lies
        // nine blocks further on.
        Location here = player.getLocation().add(1, 0, 0);
        Location other = here.clone().add(9, 0, 0);
        BoxOpening box = new BoxOpening(new RepeatingTaskHelper(), null, player, new PlayerData(player.getUniqueId()), here, crate);
        assertTrue(box.getNearbyPlayers().contains(player));
        box.viewers.add(player);
        crate.getOpenedLocations().put(player, new LinkedList<>(List.of(here)));
        crate.getViewedLocations().put(player, new LinkedList<>(List.of(other, here)));
        // After one run, the viewed list must still hold both locations in their order.
        box.run();
        assertEquals(List.of(other, here), crate.getViewedLocations().get(player));
    }

    @Test
    void aQuickCrateShowsANearbyPlayerAndKeepsOtherQueuedLocations() throws Exception {
        CraftPlayer player = TestServer.SERVER.addPlayer("QuickViewer");
        Crate crate = RevoltCrates.getCrateHandler().findCrate("daily");
        Utils utils = TestServer.get("utils");
        // The proxy spawns an armor stand at the player for any method that returns a
        // LivingEntity, and returns null for every other method.
        INMSHandler nms = (INMSHandler) Proxy.newProxyInstance(INMSHandler.class.getClassLoader(), new Class<?>[] {INMSHandler.class}, (p, m, a) -> m.getReturnType() == LivingEntity.class ? player.getWorld().spawnEntity(player.getLocation(), EntityType.ARMOR_STAND) : null);
        Block block = player.getLocation().add(1, 0, 0).getBlock();
        QuickCrate quick = new QuickCrate(new RepeatingTaskHelper(), block, player, utils, Material.STONE, crate, nms, "", TestServer.PLUGIN, TestServer.get("crateUtils"));
        assertTrue(quick.getNearbyPlayers().contains(player));
        quick.playerOnly = true;
        // With playerOnly set, the opener is no longer among the nearby players.
        assertFalse(quick.getNearbyPlayers().contains(player));
        quick.viewers.add(player);
        Location other = block.getLocation().add(9, 0, 0);
        crate.getExcludedLocations().put(player, new LinkedList<>(List.of(block.getLocation())));
        crate.getQueuedLocations().put(player, new LinkedList<>(List.of(other, block.getLocation())));
        TestServer.PLUGIN.getPlayerData().addPlayerData(new PlayerData(player.getUniqueId()));
        // The release task runs once by hand, wrapped around a reward drop task for the same
        // block, crate and player. The queued list is then checked for both locations.
        new CrateReleaseTask(new RewardDropTask(quick, block, TestServer.PLUGIN, utils, crate, player), crate, TestServer.PLUGIN, player).run();
        assertEquals(List.of(other, block.getLocation()), crate.getQueuedLocations().get(player));
    }
}
