// Stand-in for CraftBukkit's scheduled task: one task of the CraftScheduler, sync or async.
package org.bukkit.craftbukkit.v1_16_R3.scheduler;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public class CraftTask implements BukkitTask {

	private final CraftScheduler scheduler;
	private final Plugin plugin;
	private final Runnable task;
	private final int id;
	private final boolean sync;
	/** Ticks between runs; -1 runs once. */
	private final long period;
	private volatile long nextRun;
	private volatile boolean cancelled;
	private volatile int running;

	CraftTask(CraftScheduler scheduler, Plugin plugin, Runnable task, int id, boolean sync, long period) {
		this.scheduler = scheduler;
		this.plugin = plugin;
		this.task = task;
		this.id = id;
		this.sync = sync;
		this.period = period;
	}

	void run() {
		synchronized (this) {
			this.running++;
		}
		try {
			this.task.run();
		} finally {
			synchronized (this) {
				this.running--;
			}
		}
	}

	boolean isRunning() {
		return this.running > 0;
	}

	long getPeriod() {
		return this.period;
	}

	long getNextRun() {
		return this.nextRun;
	}

	void setNextRun(long nextRun) {
		this.nextRun = nextRun;
	}

	@Override
	public int getTaskId() {
		return this.id;
	}

	@Override
	public Plugin getOwner() {
		return this.plugin;
	}

	@Override
	public boolean isSync() {
		return this.sync;
	}

	@Override
	public boolean isCancelled() {
		return this.cancelled;
	}

	void setCancelled() {
		this.cancelled = true;
	}

	@Override
	public void cancel() {
		this.scheduler.cancelTask(this.id);
	}
}
