/*
 * Tests for CrateUtils on a shared test server that is started once per class. One test writes a
 * player's key count through saveData, calls TestServer.load, and reads a fresh PlayerData back.
 * The other leaves an unfinished crate session on a player's data and checks two things:
 * onPlayerJoin hands out its rewards a few ticks later, and it resets the session fields.
 */
package me.PM2.revoltCrates.cratesHandler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.TestServer;
import me.PM2.revoltCrates.gui.CRewards;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CrateUtilsTest {

    @BeforeAll
    static void start() {
        TestServer.start();
    }

    @Test
    void keyCountsSurviveSaveDataAndAReload() throws Exception {
        UUID id = UUID.randomUUID();
        PlayerData before = TestServer.PLUGIN.getPlayerData().createPlayerData(id);
        before.setCount("vote", 7);
        TestServer.<CrateUtils>get("crateUtils").saveData();
        TestServer.load();
        PlayerData after = TestServer.PLUGIN.getPlayerData().getPlayerData(id);
        // assertNotSame proves the reload built a new PlayerData, so the count of 7 came from the
        // saved data and not from the cached object.
        assertNotSame(before, after);
        assertEquals(7, after.getCount("vote"));
        assertEquals(1, RevoltCrates.getCrateHandler().findCrate("vote").getLocations().size(), "placements written back");
    }

    @Test
    void endingABoxSessionDeliversItsRewardsAndClearsIt() throws Exception {
        CraftPlayer player = TestServer.SERVER.addPlayer("Boxer");
        PlayerData data = TestServer.PLUGIN.getPlayerData().createPlayerData(player.getUniqueId());
        data.setCrate(RevoltCrates.getCrateHandler().findCrate("vote"));
        data.setLabel("vote");
        data.setDirty(true);
        data.setCounter(1);
        // The three gold ingots expected in slot 0 below come from the "gold" reward as the test
        // data defines it.
        data.getRewards().add(CRewards.getRewards().get("gold"));
        CrateUtils crateUtils = TestServer.get("crateUtils");
        crateUtils.onPlayerJoin(player);
        // Right after onPlayerJoin the session is still dirty, so delivery is left to scheduled
        // work, and ten ticks are run to let that work happen.
        assertTrue(data.isDirty(), "it runs on the main thread");
        TestServer.tick(10);
        assertEquals(new ItemStack(Material.GOLD_INGOT, 3), player.getInventory().getItem(0));
        assertFalse(data.isDirty());
        assertTrue(data.getRewards().isEmpty());
        assertEquals("", data.getLabel());
        assertEquals(0, data.getCounter());
    }
}
