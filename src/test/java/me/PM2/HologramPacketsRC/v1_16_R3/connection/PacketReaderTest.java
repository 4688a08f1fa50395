package me.PM2.HologramPacketsRC.v1_16_R3.connection;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import io.netty.channel.embedded.EmbeddedChannel;

import me.PM2.HologramPacketsRC.Main.cache.CacheManager;
import me.PM2.HologramPacketsRC.Main.runnable.PacketUpdateTask;
import me.PM2.HologramPacketsRC.v1_16_R3.Util;
import me.PM2.revoltCrates.TestServer;

import net.minecraft.server.v1_16_R3.PacketPlayInUseEntity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class PacketReaderTest {

    /** The box-click handler reads a right click on an entity and passes the packet on, as it does every packet. */
    @Test
    void theBoxClickHandlerPassesPacketsOn() {
        // Touching TestServer starts the shared server once for the whole JVM.
        TestServer.start();
        EmbeddedChannel channel = new EmbeddedChannel(new PacketHandler(TestServer.SERVER.addPlayer("Packets")));
        // No entity has id 42.
        PacketPlayInUseEntity click = new PacketPlayInUseEntity(42, PacketPlayInUseEntity.EnumEntityUseAction.INTERACT_AT);
        channel.writeInbound(click);
        // The handler must pass on the very same packet object, neither swallowing nor replacing
        // it.
        assertSame(click, channel.readInbound());
        TestServer.tick(2); // runs its main-thread part, which finds no box session and does nothing
    }

    /** A viewer's cached line stand is renamed through its server handle. */
    @Test
    void aCachedLineIsRenamed() {
        World world = TestServer.SERVER.getWorld("world");
        Player viewer = TestServer.SERVER.addPlayer("Viewer");
        Entity crate = world.spawnEntity(new Location(world, 0, 64, 0), EntityType.ARMOR_STAND);
        // The cache needs a line for this viewer and crate, so that the rename has a stand to work
        // on.
        CacheManager.addLivingEntity(viewer, crate, (LivingEntity) world.spawnEntity(new Location(world, 0, 66, 0), EntityType.ARMOR_STAND));
        assertDoesNotThrow(() -> Util.sendArmorStandName(viewer, crate, "\"Open\""));
        // The cache is static, so the viewer is removed to keep it from leaking into other tests.
        CacheManager.removePlayer(viewer);
    }

    /** A line whose tracked entity's chunk unloads stops, and leaves the chunk unloaded. */
    @Test
    void aLineStopsWithItsChunk() {
        World world = TestServer.SERVER.getWorld("world");
        // Block 100 lies in chunk 100 >> 4 = 6, so chunk (6, 6) holds both stands.
        Entity crate = world.spawnEntity(new Location(world, 100, 64, 100), EntityType.ARMOR_STAND);
        LivingEntity line = (LivingEntity) world.spawnEntity(new Location(world, 100, 66, 100), EntityType.ARMOR_STAND);
        PacketUpdateTask task = new PacketUpdateTask(TestServer.SERVER.addPlayer("Tracker"), line, crate);
        // The chunk is unloaded before the run, so the task sees it unloaded on its first pass.
        world.unloadChunk(6, 6);
        task.run();
        assertFalse(task.isActive());
        // The task must not load the chunk again while it checks it.
        assertFalse(world.isChunkLoaded(6, 6));
    }
}
