// Stand-in for CraftBukkit's scheduler: sync tasks run in mainThreadHeartbeat (the tick thread), async ones on a pool.
package org.bukkit.craftbukkit.v1_16_R3.scheduler;

import java.util.Comparator;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * A task scheduled with delay d becomes due at tick (current tick + d) and runs at the first heartbeat at or after it,
 * never in the heartbeat during which it was scheduled; a repeating task is then due again period ticks later.
 * Nothing runs by itself: the server's tick loop, or a test, calls mainThreadHeartbeat with the next tick number.
 */
public class CraftScheduler implements BukkitScheduler {

	private final AtomicInteger ids = new AtomicInteger(1);
	private final Map<Integer, CraftTask> tasks = new ConcurrentHashMap<>();
	private final Queue<CraftTask> pending = new ConcurrentLinkedQueue<>();
	private final PriorityQueue<CraftTask> queue = new PriorityQueue<>(Comparator.comparingLong(CraftTask::getNextRun).thenComparingInt(CraftTask::getTaskId));
	private final AtomicInteger workerCount = new AtomicInteger();
	private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
		Thread thread = new Thread(runnable, "Craft Scheduler Thread - " + this.workerCount.incrementAndGet());
		thread.setDaemon(true);
		return thread;
	});
	private volatile int currentTick = -1;

	private CraftTask handle(Plugin plugin, Runnable runnable, boolean sync, long delay, long period) {
		CraftTask task = new CraftTask(this, plugin, runnable, this.ids.getAndIncrement(), sync, period);
		task.setNextRun(this.currentTick + Math.max(delay, 0));
		this.tasks.put(task.getTaskId(), task);
		this.pending.add(task);
		return task;
	}

	private static long repeat(long period) {
		return Math.max(period, 1);
	}

	/** Runs one tick: every sync task now due runs on the calling thread, every async one is handed to the pool. */
	public void mainThreadHeartbeat(int currentTick) {
		this.currentTick = currentTick;
		for (CraftTask task = this.pending.poll(); task != null; task = this.pending.poll()) {
			this.queue.add(task);
		}
		while (!this.queue.isEmpty() && this.queue.peek().getNextRun() <= currentTick) {
			CraftTask task = this.queue.poll();
			if (task.isCancelled()) {
				this.tasks.remove(task.getTaskId());
				continue;
			}
			boolean repeating = task.getPeriod() > 0;
			if (task.isSync()) {
				execute(task);
			} else {
				this.executor.execute(() -> {
					execute(task);
					if (!repeating) {
						this.tasks.remove(task.getTaskId());
					}
				});
			}
			if (repeating && !task.isCancelled()) {
				task.setNextRun(currentTick + task.getPeriod());
				this.queue.add(task);
			} else if (task.isSync() || task.isCancelled()) {
				this.tasks.remove(task.getTaskId());
			}
		}
	}

	private void execute(CraftTask task) {
		try {
			task.run();
		} catch (Throwable ex) {
			task.getOwner().getLogger().log(Level.WARNING, "Task #" + task.getTaskId() + " for " + task.getOwner().getDescription().getFullName() + " generated an exception", ex);
		}
	}

	/** Stops the async pool, waiting a little for the tasks still running. */
	public void shutdown() {
		this.executor.shutdown();
		try {
			this.executor.awaitTermination(5, TimeUnit.SECONDS);
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return runTaskTimer(plugin, task, delay, period).getTaskId();
	}

	@Override
	public void cancelTask(int taskId) {
		CraftTask task = this.tasks.get(taskId);
		if (task != null) {
			task.setCancelled();
		}
	}

	@Override
	public void cancelTasks(Plugin plugin) {
		for (CraftTask task : this.tasks.values()) {
			if (task.getOwner().equals(plugin)) {
				task.setCancelled();
			}
		}
	}

	@Override
	public boolean isCurrentlyRunning(int taskId) {
		CraftTask task = this.tasks.get(taskId);
		return task != null && task.isRunning();
	}

	@Override
	public boolean isQueued(int taskId) {
		CraftTask task = this.tasks.get(taskId);
		return task != null && !task.isCancelled();
	}

	@Override
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return runTaskLater(plugin, task, 0);
	}

	@Override
	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
		return runTaskLaterAsynchronously(plugin, task, 0);
	}

	@Override
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return handle(plugin, task, true, delay, -1);
	}

	@Override
	public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
		return handle(plugin, task, false, delay, -1);
	}

	@Override
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return handle(plugin, task, true, delay, repeat(period));
	}

	@Override
	public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
		return handle(plugin, task, false, delay, repeat(period));
	}
}
