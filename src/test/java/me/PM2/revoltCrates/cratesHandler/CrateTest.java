/*
 * Checks the data that TestServer wrote and loaded: the vote and daily crates with their settings,
 * rewards and placement. It also checks how a random reward is drawn by chance and which rewards a
 * permission opens. The server starts once for the class, before any test.
 */
package me.PM2.revoltCrates.cratesHandler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.TestServer;
import me.PM2.revoltCrates.gui.CRewards;
import me.PM2.revoltCrates.locationHandler.LocationConfigInfo;
import me.PM2.revoltCrates.locationHandler.LocationHandler;
import me.PM2.revoltCrates.reward.Reward;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The crates and rewards that TestServer wrote and loaded as onEnable does. */
class CrateTest {

    @BeforeAll
    static void start() {
        TestServer.start();
    }

    private static Reward reward(String id) {
        // Rewards come from one static map, keyed by the id used in rewards.yml.
        return CRewards.getRewards().get(id);
    }

    @Test
    void aCrateFileLoadsIntoCrateHandlerWithItsRewardsAndIsFoundIgnoringCase() {
        // "VoTe" finds the crate named vote, and an unknown name gives null.
        Crate crate = RevoltCrates.getCrateHandler().findCrate("VoTe");
        assertEquals("vote", crate.getName());
        assertNull(RevoltCrates.getCrateHandler().findCrate("nope"));
        assertEquals(2, crate.getMaxOpenings());
        assertEquals(Material.TRIPWIRE_HOOK, crate.getKeyItem().getType());
        assertEquals("Vote key", crate.getKeyItem().getItemMeta().getDisplayName());
        assertEquals(List.of("diamond", "dirt", "vip"), crate.getRewardNames());
        assertEquals(new ItemStack(Material.DIAMOND, 2), reward("diamond").getSaveableItem().build());
        assertEquals(10, reward("diamond").getChance());
        // The placement 'vote;world;10.0;64.0;-3.0;north' in crates.yml becomes one location at
        // 10, 64, -3 in world.
        assertEquals(List.of(new Location(Bukkit.getWorld("world"), 10, 64, -3)), crate.getLocations());
        assertEquals(Set.of("vote", "daily"), new HashSet<>(TestServer.PLUGIN.getCrateNames()));
    }

    @Test
    void initCratesRegistersThePlacementWithLocationHandler() {
        LocationHandler handler = TestServer.PLUGIN.getLocationHandler();
        assertEquals(1, handler.getLocations().size());
        LocationConfigInfo placed = handler.getLocations().iterator().next();
        // its basic info is built from hidden separators and keys, but it is found by it, ignoring case
        assertSame(placed, handler.findByName(placed.getBasicInfo().toUpperCase()));
        assertNull(handler.findByName("world;10;64;-3"));
    }

    @Test
    void aRewardWithChanceZeroIsPickedOnlyWhenNoOtherCandidateHasAChance() {
        Crate crate = RevoltCrates.getCrateHandler().findCrate("vote");
        Set<Reward> picked = new HashSet<>();
        for (int i = 0; i < 500; i++) {
            // With an empty list nothing is ruled out. In 500 draws only diamond (chance 10) and
            // vip (chance 5) come up, and never dirt (chance 0).
            picked.add(crate.getRandomReward(new ArrayList<>()));
        }
        assertEquals(Set.of(reward("diamond"), reward("vip")), picked);
        // With diamond and vip listed, only dirt is left, so it is drawn. With all three listed,
        // nothing is left and the result is null.
        assertSame(reward("dirt"), crate.getRandomReward(List.of(reward("diamond"), reward("vip"))));
        assertNull(crate.getRandomReward(List.of(reward("diamond"), reward("vip"), reward("dirt"))));
    }

    @Test
    void aRewardBehindAPermissionIsAvailableOnlyToAPlayerWhoHasIt() {
        Crate crate = RevoltCrates.getCrateHandler().findCrate("vote");
        Player plain = TestServer.SERVER.addPlayer("Plain");
        Player vip = TestServer.SERVER.addPlayer("Vip", "crates.vip");
        // Plain lacks crates.vip, so vip is left out. Both lists keep the order of the crate's
        // reward names.
        assertEquals(List.of(reward("diamond"), reward("dirt")), crate.getAvailableRewards(plain));
        assertEquals(List.of(reward("diamond"), reward("dirt"), reward("vip")), crate.getAvailableRewards(vip));
    }
}
