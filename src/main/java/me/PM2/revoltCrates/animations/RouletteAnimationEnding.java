/*
 * Finishes a roulette on the same timeline as the roulette before it. In each run during the step
 * phase, shouldSkipTick uses the crate duration and the shared repeating counter to decide whether
 * the wheel moves one slot. The shared counter is advanced and every hologram is resent to the
 * viewers in each of those runs. The reward is given on the final step; the winner then stays on
 * show for SHOW_TICKS runs before cleanup removes everything and releases the crate location.
 */
package me.PM2.revoltCrates.animations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import me.PM2.HologramPacketsRC.INMSHandler;
import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.items.ArmorStandTypeRoulette;
import me.PM2.revoltCrates.utils.RepeatingTaskHelper;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

// Runs the roulette on for extraSteps more steps at its slowest pace, then gives the reward of the item that stops
// at the top of the wheel, clears the wheel and restores the crate block.
public class RouletteAnimationEnding extends BukkitRunnable {

    // ticks the winner stays on show before the wheel is cleared
    private static final int SHOW_TICKS = 40;

    /**
     * Shared with the roulette that ran before: its counter sets the pace here, it is ticked on
     * every step-phase run, and cleanup cancels its task id.
     */
    private final RepeatingTaskHelper repeatingTask;
    private final List<PacketHologram> holograms;
    private final List<PacketHologram> nameHolograms;
    private final List<Location> locations;
    private final int extraSteps;
    private final PacketHologram firstHologram;
    private final PacketHologram secondHologram;
    private final List<PacketHologram> extraHolograms;
    private final Player player;
    /**
     * Current slot in locations for each item hologram, carried over from the roulette; step
     * advances it and getWinner reads it.
     */
    private final HashMap<PacketHologram, Integer> hologramIndex;
    private final RevoltCrates plugin;
    private final BlockState blockState;
    private final Utils utils;
    private final INMSHandler nmsHandler;
    private final Set<Player> viewers;
    private final Crate crate;
    /**
     * The crate's duration multiplied by 20; the default duration of 20 gives 400.
     */
    private final int durationTicks;
    /**
     * Steps taken so far in this ending; counts up to extraSteps.
     */
    private int steps = 0;
    /**
     * Runs spent showing the winner after the last step.
     */
    private int shownTicks = 0;

    public RouletteAnimationEnding(RepeatingTaskHelper repeatingTask, List<PacketHologram> holograms, List<PacketHologram> nameHolograms,
                                   List<Location> locations, String crateName, String rouletteType, int extraSteps, Location centerLocation,
                                   PacketHologram firstHologram, PacketHologram secondHologram, List<PacketHologram> extraHolograms, Player player,
                                   HashMap<PacketHologram, Integer> hologramIndex, RevoltCrates plugin, BlockState blockState, Utils utils,
                                   INMSHandler nmsHandler, Set<Player> viewers) {
        this.repeatingTask = repeatingTask;
        this.holograms = holograms;
        this.nameHolograms = nameHolograms;
        this.locations = locations;
        this.extraSteps = extraSteps;
        this.firstHologram = firstHologram;
        this.secondHologram = secondHologram;
        this.extraHolograms = extraHolograms;
        this.player = player;
        this.hologramIndex = hologramIndex;
        this.plugin = plugin;
        this.blockState = blockState;
        this.utils = utils;
        this.nmsHandler = nmsHandler;
        this.viewers = viewers;
        // The crate must exist under crateName, because its duration is read straight away.
        this.crate = RevoltCrates.getCrateHandler().findCrate(crateName);
        this.durationTicks = crate.getDuration() * 20;
    }

    @Override
    public void run() {
        if (steps < extraSteps) {
            // the ending carries on the roulette's timeline, so the wheel turns at its slowest pace
            if (!utils.shouldSkipTick(durationTicks, durationTicks + repeatingTask.getCounter())) {
                step();
                steps++;
                // The reward is given in the same run as the final step, so the winner is judged
                // on the final positions.
                if (steps == extraSteps) {
                    NoAnimation.giveReward(getWinner().getReward(), player, utils);
                }
            }
            // Runs on every step-phase run, whether or not the wheel moved.
            repeatingTask.tick();
            updateViewers();
            return;
        }
        // Runs 1 to 40 after the last step see shownTicks 0 to 39 and return; the 41st run reaches
        // cleanup.
        if (shownTicks++ < SHOW_TICKS) {
            return;
        }
        cleanup();
    }

    // moves every item one place on along the wheel, its name line with it
    private void step() {
        for (PacketHologram holo : holograms) {
            // Wraps around; with 12 locations, an item at index 11 moves to index 0.
            int index = hologramIndex.get(holo) + 1;
            if (index >= locations.size()) {
                index = 0;
            }
            hologramIndex.put(holo, index);
            Location l = locations.get(index);
            // Name lines are matched to items by list position, so nameHolograms must be in the
            // same order as holograms.
            PacketHologram nameHolo = nameHolograms.get(holograms.indexOf(holo));
            ArmorStandTypeRoulette type = ArmorStandTypeRoulette.fromMaterial(holo.getItem().getType());
            // The name line's height adds the absolute value of the item's y offset. For example,
            // an offsetY of -0.5 puts the item 0.5 below the slot, and the name then lands at slot
            // height plus nameOffsetY.
            holo.teleport(l.clone().add(type.getOffsetX(), type.getOffsetY(), type.getOffsetZ()));
            nameHolo.teleport(holo.getLocation().clone().add(type.getNameOffsetX(),
                    type.getNameOffsetY() + Math.abs(type.getOffsetY()), type.getNameOffsetZ()));
            holo.createPassengerPacket();
            nameHolo.createPassengerPacket();
        }
    }

    // the wheel starts (and, laid out the other way, ends) at its top, so the winner is the item nearest either end
    private PacketHologram getWinner() {
        PacketHologram winner = holograms.get(0);
        // best starts above any reachable distance, so the first item is always a candidate, and
        // ties keep the earlier item. For example, with 10 slots, index 8 has distance min(8, 1) =
        // 1 and beats index 3 at distance 3.
        int best = locations.size();
        for (PacketHologram holo : holograms) {
            int index = hologramIndex.get(holo);
            int distance = Math.min(index, locations.size() - 1 - index);
            if (distance < best) {
                best = distance;
                winner = holo;
            }
        }
        return winner;
    }

    private void updateViewers() {
        // Re-adding the opener on every call keeps it among the viewers for as long as it is
        // online.
        if (player.isOnline()) {
            viewers.add(player);
        }
        viewers.forEach(viewer -> {
            // Offline viewers stay in the set but are skipped.
            if (!viewer.isOnline()) return;
            getAllHolograms().forEach(h -> h.showTo(viewer));
        });
    }

    private List<PacketHologram> getAllHolograms() {
        // A fresh list on each call, so cleanup can add extraHolograms to it without affecting
        // anything else; extraHolograms are never resent to viewers during the steps.
        List<PacketHologram> all = new ArrayList<>();
        all.add(firstHologram);
        all.add(secondHologram);
        all.addAll(holograms);
        all.addAll(nameHolograms);
        return all;
    }

    // removes the wheel for everyone, stops this task, frees the crate and restores its block
    private void cleanup() {
        List<PacketHologram> all = getAllHolograms();
        all.addAll(extraHolograms);
        // Each hologram's equip packet goes to every online player, not just the viewers, before
        // the holograms are removed.
        for (Player online : Bukkit.getOnlinePlayers()) {
            all.forEach(h -> nmsHandler.sendPacket(online, h.getEquipPacket()));
        }
        all.forEach(PacketHologram::remove);
        Bukkit.getScheduler().cancelTask(repeatingTask.getTaskId());
        Location location = blockState.getLocation();
        // update(true, false) forces the saved block back in place without a physics update.
        blockState.update(true, false);
        // Marks the location as no longer in use, then drops it from the player's opened list if
        // the player has one.
        crate.setInUse(location, false);
        if (crate.getOpenedLocations().containsKey(player)) {
            crate.getOpenedLocations().get(player).remove(location);
        }
        // Assumes the player's data is still loaded at this point.
        plugin.getPlayerData().getPlayerData(player.getUniqueId()).setDirty(false);
    }
}
