package lib.ble.tasks;

import lib.ble.provider.Provider;

/** Stand-in for the BLE library's task: one step of work on a device's connection. */
public abstract class Task {
    protected Provider provider;
    protected TaskListener listener;

    /** Runs the task on the connection; the listener hears how it ended. */
    public void run(Provider provider, TaskListener listener) {
        this.provider = provider;
        this.listener = listener;
        start();
    }

    public abstract void start();

    protected abstract String getName();
}
