package app.net.task;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A simple queue system for managing CallbackTask executions on a background thread.
 * It ensures that tasks are executed serially one after the other.
 */
public class TaskQueue implements CallbackTask.TaskCallback {

    /**
     * Not synchronized. onTaskFinished arrives through onPostExecute on the main thread, so
     * enqueue is expected there too.
     */
    public final ArrayDeque pendingTasks = new ArrayDeque<>();
    public final BlockingQueue taskQueue;
    public final ThreadPoolExecutor executor;
    public CallbackTask currentTask = null;

    public TaskQueue() {
        taskQueue = new LinkedBlockingQueue<Runnable>();
        // The executor is configured to run on only one thread to ensure tasks are executed serially.
        executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, taskQueue);
    }

    @Override
    public void onTaskFinished(CallbackTask task) {
        // The next task starts only after the previous one has delivered its result, so order
        // holds beyond the single-thread executor.
        currentTask = null;
        runNext();
    }

    public final void runNext() {
        // poll returns null on an empty deque, which leaves the queue idle until the next enqueue.
        currentTask = (CallbackTask) pendingTasks.poll();
        if (currentTask != null) {
            currentTask.executeOn(executor);
        }
    }

    /**
     * Adds a new task to the queue.
     *
     * @param newTask The CallbackTask to be executed.
     */
    public void enqueue(CallbackTask newTask) {
        newTask.setCallback(this);
        pendingTasks.add(newTask);
        // Starts at once only when idle; otherwise onTaskFinished picks the task up later.
        if (currentTask == null) {
            runNext();
        }
    }
}
