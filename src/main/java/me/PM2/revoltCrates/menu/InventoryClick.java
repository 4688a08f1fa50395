/*
 * Stops players from moving items in or out of an open plugin menu. Clicks in the top inventory
 * are cancelled and passed to the player's menu by slot. Drags that touch a locked slot are
 * cancelled. Closing any inventory clears the player's menu state. Only players whose PlayerData
 * is marked loaded are handled by the click and drag handlers.
 */
package me.PM2.revoltCrates.menu;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;

public class InventoryClick implements Listener {

    RevoltCrates plugin;
    Utils utils;

    public InventoryClick(RevoltCrates plugin, Utils utils) {
        this.plugin = plugin;
        this.utils = utils;
    }

    // A click in an open menu is cancelled and handed to the menu. In a drag and drop menu items may be moved
    // freely, except onto its two buttons in the last slots.
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        PlayerData data = plugin.getPlayerData().getPlayerData(event.getWhoClicked().getUniqueId());
        // Players with no data or no loaded menu keep normal inventory behaviour.
        if (data == null || !data.isLoaded()) {
            return;
        }
        MenuBuilder menu = data.getMenu();
        int size = event.getView().getTopInventory().getSize();
        // Raw slots number the top inventory from 0 to size-1 and the player's own inventory from
        // size upward; a click outside the window gives a negative slot.
        int slot = event.getRawSlot();
        // In a 27-slot drag and drop menu only slots 25 and 26 are guarded, so a click on slot 10
        // or on slot 30 in the player's inventory goes through.
        if (menu instanceof DragAndDropMenu && (slot < size - 2 || slot >= size)) {
            return;
        }
        event.setCancelled(true);
        // Clicks outside the window or in the player's inventory are cancelled but never passed to
        // the menu.
        if (slot >= 0 && slot < size) {
            menu.onSlotClick(slot);
        }
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        PlayerData data = plugin.getPlayerData().getPlayerData(event.getWhoClicked().getUniqueId());
        if (data == null || !data.isLoaded()) {
            return;
        }
        int size = event.getView().getTopInventory().getSize();
        // With 0, every top slot is locked. For a 27-slot drag and drop menu, only slots 25 and 26
        // are locked. One locked slot cancels the whole drag.
        int firstLocked = data.getMenu() instanceof DragAndDropMenu ? size - 2 : 0;
        for (int slot : event.getRawSlots()) {
            if (slot >= firstLocked && slot < size) {
                event.setCancelled(true);
                return;
            }
        }
    }

    // the menu is no longer open (MenuBuilder.open sets both)
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        PlayerData data = plugin.getPlayerData().getPlayerData(event.getPlayer().getUniqueId());
        if (data == null) {
            return;
        }
        data.setLoaded(false);
        data.setMenu(null);
    }
}
