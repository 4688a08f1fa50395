/*
 * Supplies BoxClickHandler's two hooks for the v1_10_R1 server classes. One spots an interact-at
 * use-entity packet in the Netty pipeline; the other starts the item and reward tasks once the
 * base class has accepted a box click on the main thread.
 */
package me.PM2.HologramPacketsRC.v1_10_R1.connection;

import me.PM2.HologramPacketsRC.connection.BoxClickHandler;
import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import net.minecraft.server.v1_10_R1.PacketPlayInUseEntity;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * The v1_10_R1 packet handler that PacketReader adds to the player's channel.
 */
class PacketHandler extends BoxClickHandler {

    PacketHandler(Player player) {
        super(player);
    }

    @Override
    protected boolean isInteractAt(Object packet) {
        // Both tests must pass; any other packet, or a use-entity packet with another action,
        // returns false and is only forwarded.
        return packet instanceof PacketPlayInUseEntity
                && ((PacketPlayInUseEntity) packet).a() == PacketPlayInUseEntity.EnumEntityUseAction.INTERACT_AT;
    }

    @Override
    protected void schedule(PacketHologram hologram, ItemStack item, PlayerData data, int hasOpened, int possibleBoxesNumber) {
        // The item task is queued first, then the reward task; neither gets this handler.
        new HologramItemTask(hologram, item).runTask(RevoltCrates.getInstance());
        new RewardTask(data, player, hasOpened, possibleBoxesNumber).runTask(RevoltCrates.getInstance());
    }
}
