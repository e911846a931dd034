package lib.ble.tasks;

/** Stand-in for the BLE library's task listener: told once when a task ends. */
public interface TaskListener {
    void onComplete();

    void onError(int id);
}
