/*
 * Checks that LineCacheManager removes lines per player. A removal for a player who never got a
 * line leaves another player's line for the same crate entity in place.
 */
package me.PM2.HologramPacketsRC.Main.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import me.PM2.revoltCrates.TestServer;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class LineCacheManagerTest {

    /** Removing a line for a player who holds no lines for the entity removes nothing. */
    @Test
    void removingALineOfAPlayerWithoutLinesIsANoOp() {
        World world = TestServer.SERVER.getWorld("world");
        Entity crate = world.spawnEntity(new Location(world, 0, 64, 0), EntityType.ARMOR_STAND);
        LivingEntity line = (LivingEntity) world.spawnEntity(new Location(world, 0, 66, 0), EntityType.ARMOR_STAND);
        Player holder = TestServer.SERVER.addPlayer("LineHolder");
        LineCacheManager.addLine(holder, crate, line);
        // NoLines is a new player with no cached lines, so this call finds nothing to remove.
        LineCacheManager.removeLivingEntity(TestServer.SERVER.addPlayer("NoLines"), crate, line);
        assertEquals(List.of(line), LineCacheManager.getLines(crate, holder));
        // The cache is reached through static calls, so the holder is removed to leave no entry
        // behind for later tests.
        LineCacheManager.removePlayer(holder);
    }
}
