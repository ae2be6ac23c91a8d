package app.tasks;

/**
 * Holds the target FlushTask flushes.
 */
public class Worker {
    public Target target;

    public interface Target {
        void flush();
    }
}
