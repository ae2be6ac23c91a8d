/*
 * Runnable that flushes the worker's target each time it is run.
 */
package app.tasks;

public final class FlushTask implements Runnable {
	public final Worker worker;
	public final boolean enabled;

	@Override
	public final void run() {
		worker.target.flush();
	}

	public FlushTask(Worker worker, boolean enabled) {
		this.worker = worker;
		this.enabled = enabled;
	}
}
