/*
 * Runnable that passes a stored request and callback to the host's runner when it is run.
 */
package app.tasks;

public final class DispatchTask implements Runnable {
	public final TaskHost host;
	public final TaskRequest request;
	public final TaskCallback callback;

	@Override
	public final void run() {
		// The runner is prepared before each execute call.
		host.runner.prepare();
		host.runner.execute(request, callback);
	}

	public DispatchTask(TaskHost host, TaskRequest request, TaskCallback callback) {
		this.host = host;
		this.request = request;
		this.callback = callback;
	}
}
