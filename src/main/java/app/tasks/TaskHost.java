package app.tasks;

/**
 * Holds the runner DispatchTask hands its request to.
 */
public class TaskHost {
    public TaskRunner runner;

    public interface TaskRunner {
        void prepare();

        void execute(TaskRequest request, TaskCallback callback);
    }
}
