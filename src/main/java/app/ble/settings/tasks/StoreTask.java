/*
 * Runs a single state-characteristic write with only the turn-on flag set, then passes that
 * write's success, or its error id, on to its own listener.
 */
package app.ble.settings.tasks;

import lib.ble.tasks.CompositeTask;

class StoreTask extends CompositeTask {

    @Override
    public void start() {
        runSubtask(new WriteStateCharacteristicTask(true, null, null, null, null), 0);
    }

    @Override
    public void onComplete() {
        listener.onComplete();
    }

    @Override
    public void onError(int id) {
        listener.onError(id);
    }

    @Override
    protected String getName() {
        return "StoreTask";
    }
}
