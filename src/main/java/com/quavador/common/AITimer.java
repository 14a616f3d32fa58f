package com.quavador.common;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * Shared timer that schedules tasks by name
 *
 */
public class AITimer extends Timer {

	private static Map<String, TimerTask> tasks = new HashMap<String, TimerTask>();

	private static AITimer timer;

	private AITimer() {
	}

	/**
	 * Lazy creation with no locking, so two threads calling at once can each create their own
	 * timer.
	 */
	public static Timer getInstance() {
		if (timer == null) {
			timer = new AITimer();
		}
		return timer;
	}


	/**
	 * cancels an existing task with the same name, then schedules the new one
	 *
	 * @param taskName name of task
	 * @param delayMs  task will run after delayMs
	 */
	public void startTimer(TimerTask task, String taskName, int delayMs) {

		// Tasks are kept in one static map keyed by name, so an existing task with the same name
		// is cancelled before the new one is scheduled.
		TimerTask t = tasks.get(taskName);
		if (t != null) {
			t.cancel();
			tasks.remove(taskName);
		}
		tasks.put(taskName, task);

		try {
			// Once the timer has been cancelled, schedule throws and is only logged, but the task
			// still stays in the map.
			timer.schedule(task, delayMs);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}


	/**
	 * cancels the task with the given name, if any
	 *
	 * @param taskName name of task
	 */
	public void cancelTimer(String taskName) {

		TimerTask t = tasks.get(taskName);
		if (t != null) {
			t.cancel();
			tasks.remove(taskName);
		}
	}

}
