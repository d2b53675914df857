// Stand-in of the game server's API (1.8 line): delayed tasks, run when the host advances the ticks
// (20 a second) past their time.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private static class Task {
		final int id;
		final long due;
		final Runnable run;

		Task(int id, long due, Runnable run) {
			this.id = id;
			this.due = due;
			this.run = run;
		}
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long tick;
	private int nextId = 1;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.add(new Task(nextId, tick + Math.max(0, delay), task));
		return nextId++;
	}

	/** Moves time on by the ticks, running each task as its time comes, in order. */
	public void advance(long ticks) {
		long end = tick + ticks;
		while (true) {
			Task next = null;
			for (Task t : tasks) {
				if (t.due <= end && (next == null || t.due < next.due)) {
					next = t;
				}
			}
			if (next == null) {
				break;
			}
			tasks.remove(next);
			tick = next.due;
			try {
				next.run.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		tick = end;
	}
}
