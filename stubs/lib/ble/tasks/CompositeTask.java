package lib.ble.tasks;

/** Stand-in for the BLE library's composite task: runs subtasks one after another as its steps. */
public abstract class CompositeTask extends Task implements TaskListener {
    protected int step;
    protected Task currentTask;

    protected void runSubtask(Task task, int step) {
        this.step = step;
        this.currentTask = task;
        task.run(provider, this);
    }
}
