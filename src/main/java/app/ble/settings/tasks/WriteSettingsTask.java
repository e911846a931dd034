/*
 * Runs two subtasks in order: first sending the device's settings, then storing them. onComplete
 * tells them apart by the step each was run with, and completes only after the store. Any subtask
 * error goes straight to the listener with its id, and nothing further runs.
 */
package app.ble.settings.tasks;

import app.device.DeviceInfo;
import lib.ble.tasks.CompositeTask;

/** Writes the device's settings with SetSettingDataTask, then has them stored with StoreTask. */
public class WriteSettingsTask extends CompositeTask {
    private final DeviceInfo device;

    public WriteSettingsTask(DeviceInfo device) {
        this.device = device;
    }

    @Override
    public void start() {
        runSubtask(new SetSettingDataTask(device), 0);
    }

    @Override
    public void onComplete() {
        if (step == 0)
            runSubtask(new StoreTask(), 1);
        else
            listener.onComplete();
    }

    @Override
    public void onError(int id) {
        listener.onError(id);
    }

    @Override
    protected String getName() {
        return "WriteSettingsTask";
    }
}
