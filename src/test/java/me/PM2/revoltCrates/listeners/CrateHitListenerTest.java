/*
 * Checks the two-tick lifecycle of a hit player in CrateHitListener. After one tick the player has
 * moved into expiringPlayers, and after a second tick both hitPlayers and expiringPlayers are
 * empty. The test reads and writes those collections directly.
 */
package me.PM2.revoltCrates.listeners;

import static org.junit.jupiter.api.Assertions.assertTrue;

import me.PM2.revoltCrates.TestServer;

import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CrateHitListenerTest {

    @BeforeAll
    static void start() {
        TestServer.start();
    }

    @Test
    void aHitPlayerExpiresOnTheNextTickAndIsDroppedOnTheOneAfter() throws Exception {
        CrateHitListener listener = new CrateHitListener(TestServer.PLUGIN, TestServer.get("utils"), TestServer.get("crateUtils"));
        CraftPlayer player = TestServer.SERVER.addPlayer("Hitter");
        // Adding the player straight to hitPlayers skips any real hit event, so the listener's own
        // scheduled task must already be running for the ticks below to move the player.
        listener.hitPlayers.add(player);
        TestServer.tick(1);
        assertTrue(listener.expiringPlayers.contains(player));
        TestServer.tick(1);
        assertTrue(listener.hitPlayers.isEmpty() && listener.expiringPlayers.isEmpty());
    }
}
