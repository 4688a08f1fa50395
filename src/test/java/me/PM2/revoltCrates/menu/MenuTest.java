/*
 * Tests for three things on the shared test server: MenuBuilder's click routing, its player-data
 * lookup, and DragAndDropMenu's save of a dropped shulker box. TestMenu is a minimal menu that
 * records each raw slot handed to onSlotClick. The click helper builds a left-click pickup event
 * on whatever view the player has open and fires it through the plugin manager. The plugin's
 * registered listeners therefore decide whether the event is cancelled and whether the menu sees
 * it.
 */
package me.PM2.revoltCrates.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import me.PM2.revoltCrates.TestServer;
import me.PM2.revoltCrates.gui.CRewards;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.uuidHandler.PlayerData;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerDataHandler;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.ShulkerBox;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MenuTest {

    /**
     * Every menu of the plug-in titles its GUI through Utils.color -> ColorUtils, whose class fails on its hidden
     * patterns; this one opens a plain 27-slot inventory as GUICreator does and then MenuBuilder.open().
     */
    static class TestMenu extends MenuBuilder {
        /**
         * Raw slots received by onSlotClick, kept in arrival order, so the tests can compare the
         * list against List.of(4).
         */
        final List<Integer> clicks = new ArrayList<>();

        TestMenu(Player player) {
            super(TestServer.PLUGIN, player, null, "Test menu", null);
        }

        void show() {
            // The inventory is opened before open(), so open() runs with the 27-slot view already
            // in place. Raw slots 0 to 26 are the menu, and higher ones belong to the player's
            // inventory below it.
            getPlayer().openInventory(Bukkit.createInventory(getPlayer(), 27, getTitle()));
            open();
        }

        @Override
        public void onSlotClick(int rawSlot) {
            this.clicks.add(rawSlot);
        }
    }

    @BeforeAll
    static void start() {
        TestServer.start();
    }

    private static InventoryClickEvent click(Player player, int rawSlot) {
        // The slot type is always CONTAINER and the click is always a left-click PICKUP_ALL, even
        // for raw slots in the player's own inventory; only the raw slot changes between calls.
        InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), SlotType.CONTAINER, rawSlot, ClickType.LEFT, InventoryAction.PICKUP_ALL);
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }

    @Test
    void aClickInAPluginMenuReachesItsOnSlotClickAndIsCancelled() {
        CraftPlayer player = TestServer.SERVER.addPlayer("Clicker");
        TestMenu menu = new TestMenu(player);
        menu.show();
        assertTrue(click(player, 4).isCancelled());
        // Raw slot 30 lies past the 27 menu slots, so the click is cancelled but not recorded, and
        // clicks stays [4].
        assertTrue(click(player, 30).isCancelled(), "a click in the player's own inventory below is cancelled too");
        assertEquals(List.of(4), menu.clicks);
        player.closeInventory();
        // After closeInventory the open view is no longer the menu, so the same slot 4 is neither
        // cancelled nor passed to onSlotClick.
        assertFalse(click(player, 4).isCancelled(), "a closed menu no longer takes clicks");
        assertEquals(List.of(4), menu.clicks);
    }

    @Test
    void aPlayersDataIsFoundOnceRegisteredAndCreatedOnlyOnce() {
        CraftPlayer player = TestServer.SERVER.addPlayer("Menus");
        PlayerDataHandler handler = TestServer.PLUGIN.getPlayerData();
        // No data exists before this point; constructing a TestMenu is what creates it.
        assertNull(handler.getPlayerData(player.getUniqueId()));
        PlayerData data = new TestMenu(player).getPlayerData();
        assertSame(data, handler.getPlayerData(player.getUniqueId()));
        assertSame(data, new TestMenu(player).getPlayerData());
        // Counting entries by player id proves that the second TestMenu reused the existing data
        // instead of adding a duplicate.
        assertEquals(1, handler.getPlayers().stream().filter(d -> d.getPlayerId().equals(player.getUniqueId())).count());
    }

    @Test
    void savingADroppedShulkerBoxMakesARewardOfEachItemInItAndHandsTheBoxBack() throws Exception {
        CraftPlayer player = TestServer.SERVER.addPlayer("Dropper");
        DragAndDropMenu menu = new DragAndDropMenu(TestServer.PLUGIN, player, new TestMenu(player), TestServer.<Utils>get("utils"));
        ItemStack box = new ItemStack(Material.SHULKER_BOX);
        BlockStateMeta meta = (BlockStateMeta) box.getItemMeta();
        ShulkerBox state = (ShulkerBox) meta.getBlockState();
        state.getInventory().addItem(new ItemStack(Material.NETHER_STAR, 2));
        meta.setBlockState(state);
        box.setItemMeta(meta);
        // The box goes into slot 1 of a 54-slot inventory, and the click on slot 52 that follows
        // is what saves the contents.
        menu.createInventory(54).setItem(1, box);
        menu.onSlotClick(52);
        // The box becomes a "shulker_box" reward whose only sub-reward is the star, named after
        // its material in lower case.
        assertEquals(List.of("nether_star"), CRewards.getRewards().get("shulker_box").getSubRewards());
        Reward star = CRewards.getRewards().get("nether_star");
        assertTrue(CRewards.rewardNames.containsAll(List.of("shulker_box", "nether_star")));
        assertEquals("nether_star", star.getDisplayName());
        assertEquals(List.of(new ItemStack(Material.NETHER_STAR, 2)), star.getItems());
        // After saving, the box itself is handed back into the player's first inventory slot.
        assertEquals(box, player.getInventory().getItem(0));
    }
}
