/*
 * Runs a repeating crate-opening animation that shows packet-based holograms to the owner and to
 * players near the crate location, and plays effects for the same audience. Each tick, run records
 * which viewers have seen this location, then either stops once the tick counter reaches duration
 * times cycles or calls refreshViewers to sync hologram packets. The viewers set is shared with
 * the task helper and is kept up to date by refreshViewers; stop removes the holograms and cancels
 * the scheduled task.
 */
package me.PM2.revoltCrates.animations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import me.PM2.HologramPacketsRC.INMSHandler;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.utils.RepeatingTaskHelper;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BoxOpening extends BukkitRunnable {
    INMSHandler nmsHandler;

    boolean ignoreNearby = false;
    boolean includeOwner = false;

    /**
     * This same set instance is passed to the task helper in the constructor, so adds and removals
     * here are visible to it.
     */
    Set<Player> viewers = new HashSet<>();

    /**
     * Both radii are squared distances compared against distanceSquared, so 5 means about 2.24
     * blocks.
     */
    int innerRadiusSq = 5;
    int outerRadiusSq = 5;

    Player owner;
    PlayerData playerData;
    List<PacketHologram> holograms;
    PacketHologram mainHologram;
    List<PacketHologram> lootHolograms;
    List<PacketHologram> extraHolograms;

    Location location;

    RepeatingTaskHelper taskHelper;

    Crate crate;

    public BoxOpening(RepeatingTaskHelper taskHelper, INMSHandler nmsHandler, Player owner, PlayerData playerData, Location caseLocation, Crate crate) {
        this.nmsHandler = nmsHandler;
        this.owner = owner;
        this.playerData = playerData;
        holograms = playerData.getActiveHolograms();
        lootHolograms = playerData.getPendingHolograms();
        extraHolograms = playerData.getRewardHolograms();
        mainHologram = playerData.getMainHologram();
        location = caseLocation;
        this.taskHelper = taskHelper;
        this.crate = crate;
        // Hands over the live viewers set rather than a copy.
        taskHelper.setWatchers(viewers);
    }

    @Override
    public void run() {
        // Once the player data is no longer dirty, each viewer that has opened this location gets
        // it appended to its viewed list, creating the list on first view, and the crate slot is
        // released.
        if (!playerData.isDirty()) {
            viewers.forEach(player -> {
                if (!crate.getOpenedLocations().containsKey(player) || !crate.getOpenedLocations().get(player).contains(location)) return;
                if (crate.getViewedLocations().containsKey(player) && !crate.getViewedLocations().get(player).contains(location)) {
                    crate.getViewedLocations().get(player).add(location);
                } else if (!crate.getViewedLocations().containsKey(player)) {
                    crate.getViewedLocations().put(player, new LinkedList<>(Arrays.asList(location)));
                }
            });
            crate.setInUse(location, false);
        }
        // For example, a duration of 20 and 3 cycles stops the animation when the counter reaches
        // exactly 60.
        if (taskHelper.getCounter() == crate.getDuration() * crate.getCycles()) {
            stop();
            return;
        }
        refreshViewers();
    }

    public void refreshViewers() {
        Set<Player> nearbyPlayers = getNearbyPlayers();
        if (owner != null) {
            if (owner.isOnline()) nearbyPlayers.add(owner);
        }
        // Nearby players and the owner are shown the holograms
        nearbyPlayers.forEach( player -> {
            if (player == null || !player.isOnline()) return;
            // Existing viewers only get a forced full show for dirty holograms; clean visible ones
            // just get their equip packet resent, and hidden ones a plain show.
            if (viewers.contains(player)) {
                getHolograms().forEach(hologram -> {
                    if (!hologram.isDirty()) {
                        if(hologram.isVisible()) nmsHandler.sendPacket(player, hologram.getEquipPacket());
                        else hologram.showTo(player);
                    } else {
                        hologram.showTo(player, true);
                    }
                });
            } else {
                // A new viewer gets every hologram forced, since it has never received them.
                getHolograms().forEach(hologram -> {
                    if(hologram.isVisible()) nmsHandler.sendPacket(player, hologram.getEquipPacket());
                    else hologram.showTo(player, true);
                });
                viewers.add(player);
            }
        });
        // Viewers no longer nearby
        List<Object> itemPackets = getHologramItems();
        // Leavers are collected first and removed after the loop so the set is not modified while
        // it is iterated.
        List<Player> leftViewers = new ArrayList<>();
        viewers.forEach( player -> {
            if (player == null || !player.isOnline() || nearbyPlayers.contains(player)) return;
            itemPackets.forEach(o -> nmsHandler.sendPacket(player, o));
            leftViewers.add(player);
        });

        // Dirty flags are cleared only after every nearby player has been processed, so each of
        // them received the forced show this tick.
        getHolograms().forEach(hologram -> {
            if (!hologram.isDirty()) return;
            hologram.setDirty(false);
        });

        viewers.removeAll(leftViewers);
    }

    /**
     * Reads the lists fresh from the player data on every call instead of using the fields
     * captured in the constructor, skipping any that are null; the order is active, main, pending,
     * reward.
     */
    public List<PacketHologram> getHolograms() {
        List<PacketHologram> allHolograms = new ArrayList<>();
        if (playerData.getActiveHolograms() != null) allHolograms.addAll(playerData.getActiveHolograms());
        if (playerData.getMainHologram() != null) allHolograms.add(playerData.getMainHologram());
        if (playerData.getPendingHolograms() != null) allHolograms.addAll(playerData.getPendingHolograms());
        if (playerData.getRewardHolograms() != null) allHolograms.addAll(playerData.getRewardHolograms());
        return allHolograms;
    }

    public Set<Player> getNearbyPlayers() {
        // With ignoreNearby set, only the owner is added by callers.
        if(ignoreNearby) {
            return new HashSet<>();
        }
        Set<Player> nearbyPlayers = new HashSet<>();
        Bukkit.getOnlinePlayers().forEach(player -> {
            // Players in other worlds are skipped before computing distance.
            if(player.getLocation().getWorld() != location.getWorld()) return;
            double distance = location.distanceSquared(player.getLocation());
            if(distance >= outerRadiusSq) return;
            // Players outside the inner radius are only added when includeOwner is set
            if(distance <= innerRadiusSq || includeOwner) {
                nearbyPlayers.add(player);
            }
        });
        return nearbyPlayers;
    }

    public void playEffects(Location location, String effect, String particle, int intensity) {
        Set<Player> nearbyPlayers = getNearbyPlayers();
        if(owner != null) {
            if(owner.isOnline()) nearbyPlayers.add(owner);
        }
        nearbyPlayers.forEach(player -> {
            if(player == null || !player.isOnline()) {
                return;
            }
            // The effect name wins when both are given; the names must match the enum constant
            // exactly or valueOf throws.
            if(effect != null) player.playEffect(location, Effect.valueOf(effect), intensity);
            else player.spawnParticle(Particle.valueOf(particle), location, intensity);
        });
    }

    public List<Object> getHologramItems() {
        List<Object> items = new ArrayList<>();
        getHolograms().forEach(hologram -> items.add(hologram.getEquipPacket()));
        return items;
    }

    public void stop() {
        // Every online player gets the equip packets, not just current viewers, before the
        // holograms are removed.
        Bukkit.getOnlinePlayers().forEach(player -> {
            getHologramItems().forEach(o -> {
                nmsHandler.sendPacket(player, o);
            });
        });
        getHolograms().forEach(PacketHologram::remove);
        if(taskHelper != null) {
            Bukkit.getScheduler().cancelTask(taskHelper.getTaskId());
            // Nulling the helper makes a second stop call skip the cancellation.
            taskHelper = null;
        }
    }
}
