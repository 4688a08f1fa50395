/*
 * Counts ticks for a scheduled task and cancels it by the id given to setTaskId. Before that call,
 * cancel uses id 0.
 */
package me.PM2.revoltCrates.utils;

import org.bukkit.Bukkit;

public class PreRepeatingTaskHelper {

    private int taskId;
    private int counter;

    public void tick() {
        this.counter++;
    }

    public int getCounter() {
        return counter;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void cancel() {
        Bukkit.getScheduler().cancelTask(taskId);
    }

}
