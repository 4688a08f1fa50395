/*
 * Bundles the state that one repeating scheduled task shares with other code: its scheduler id and
 * runnable, a tick counter, display and reward objects, player sets, a state byte and free-form
 * data. Each instance adds itself to RevoltCrates.repeatingTasks when it is built. Apart from
 * cancel, the methods only store and return values.
 */
package me.PM2.revoltCrates.utils;

import java.util.HashSet;
import java.util.Set;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.reward.Reward;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class RepeatingTaskHelper {

    private int taskId;
    private int counter;
    private BukkitRunnable task = null;
    private PacketHologram hologram;
    private Reward reward;
    private Location location;
    /**
     * Both sets start empty and the getters return these very sets, so changes made by callers
     * show up here. setPlayers and setWatchers replace them outright.
     */
    private Set<Player> players = new HashSet<>();
    private byte state = 0;
    /**
     * This field is untyped, so readers must cast it back to whatever type was stored.
     */
    private Object data;
    private Set<Player> watchers = new HashSet<>();

    public RepeatingTaskHelper() {
        // Registration happens before any field is set, and nothing in this class removes the
        // instance again.
        RevoltCrates.repeatingTasks.add(this);
    }

    public void tick() {
        this.counter++;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void cancel() {
        // When getFlags() returns null, the task is cancelled only if the scheduler still has it
        // queued. When it returns non-null, cancelTask runs regardless.
        if ((Utils.getFlags() != null) || Bukkit.getScheduler().isQueued(taskId)) {
            Bukkit.getScheduler().cancelTask(taskId);
        }
    }

    public BukkitRunnable getTask() {
        return task;
    }

    public void setTask(BukkitRunnable task) {
        this.task = task;
    }

    public void setHologram(PacketHologram hologram) {
        this.hologram = hologram;
    }

    public PacketHologram getHologram() {
        return hologram;
    }


    public void setReward(Reward reward) {
        this.reward = reward;
    }

    public Reward getReward() {
        return reward;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }


    public Set<Player> getPlayers() {
        return players;
    }

    public void setPlayers(Set<Player> players) {
        this.players = players;
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Set<Player> getWatchers() {
        return watchers;
    }

    public void setWatchers(Set<Player> watchers) {
        this.watchers = watchers;
    }

}
