package me.PM2.HologramPacketsRC.connection;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;

import java.lang.reflect.Field;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Base of the per-version packet handlers. The box holograms are packet-only entities, so a click
 * on one fires no Bukkit event: the use-entity packet is caught here instead. A right click on one
 * of the player's unopened boxes picks a reward on the main thread and hands it to the version's
 * item and reward tasks. Every packet is passed on.
 */
public abstract class BoxClickHandler extends ChannelDuplexHandler {

    protected final Player player;

    protected BoxClickHandler(Player player) {
        this.player = player;
    }

    /** Whether the packet is this version's use-entity packet with action INTERACT_AT. */
    protected abstract boolean isInteractAt(Object packet);

    /** Schedules the version's item task (hologram, item) and reward task (data, counts). */
    protected abstract void schedule(PacketHologram hologram, ItemStack item, PlayerData data, int hasOpened, int possibleBoxesNumber);

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object packet) throws Exception {
        try {
            // This runs on the Netty thread, so only the entity id is read here. The box lookup
            // waits for the main thread, where PlayerData and the holograms are used.
            if (isInteractAt(packet)) {
                // the target entity id is the packet's private int field "a"
                Field target = packet.getClass().getDeclaredField("a");
                target.setAccessible(true);
                int entityId = target.getInt(packet);
                Bukkit.getScheduler().runTask(RevoltCrates.getInstance(), () -> onBoxClick(entityId));
            }
        } finally {
            // This is in finally so the packet still reaches the server when the reflective read
            // throws. That exception then propagates after the packet is passed on.
            super.channelRead(ctx, packet);
        }
    }

    /**
     * Runs on the main thread. Players without data or a crate, and ids that match none of the
     * active holograms, are ignored.
     */
    private void onBoxClick(int entityId) {
        PlayerData data = RevoltCrates.getPlayerDataStatic().getPlayerData(player.getUniqueId());
        if (data == null || data.getCrate() == null) {
            return;
        }
        for (PacketHologram box : data.getActiveHolograms()) {
            if (box.getEntity().getEntityId() != entityId) {
                continue;
            }
            int possibleBoxesNumber = data.getCrate().getMaxOpenings();
            // A box already placed, or a count already at the crate's maximum, gives nothing more.
            // A second click on the same box therefore pays nothing.
            if (data.hasPlacedLocation(box.getLocation()) || data.getCounter() >= possibleBoxesNumber) {
                return;
            }
            data.addPlacedLocation(box.getLocation());
            // picks and records the reward, and counts the box as opened
            ItemStack item = Reward.getNextItem(data);
            // The counter is read after getNextItem, so it includes this box. For example, the
            // third of three boxes passes 3 and 3, which triggers the final payout.
            schedule(data.getMainHologram(), item, data, data.getCounter(), possibleBoxesNumber);
            return;
        }
    }
}
