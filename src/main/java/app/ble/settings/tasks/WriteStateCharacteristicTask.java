/*
 * Writes one command to the state characteristic of the main service: turn on, turn off, or set
 * three numeric values. The constructor's arguments choose the command, and getCharacteristic
 * applies it to the profile's characteristic before the base task writes it.
 */
package app.ble.settings.tasks;

import app.ble.settings.ServiceId;
import app.ble.settings.StateCharacteristic;
import lib.ble.characteristic.Characteristic;
import lib.ble.tasks.characteristic.CharacteristicTask;

public class WriteStateCharacteristicTask extends CharacteristicTask {
    private final Integer first;
    private final Integer second;
    private final Integer third;
    private final Boolean turnOff;
    private final Boolean turnOn;

    WriteStateCharacteristicTask(Boolean turnOn, Boolean turnOff, Integer first, Integer second, Integer third) {
        this.turnOn = turnOn;
        this.turnOff = turnOff;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    protected int getId() {
        return 5702004;
    }

    @Override
    protected String getName() {
        return "WriteStateCharacteristicTask";
    }

    @Override
    protected Characteristic getCharacteristic() {
        StateCharacteristic stateCharacteristic = (StateCharacteristic) provider.getProfile().getService(ServiceId.MAIN).getCharacteristic(StateCharacteristic.ID);
        // Only whether a flag is null matters, so Boolean.FALSE still selects turn on. turnOn wins
        // when both flags are set, and the three integers are used only when both flags are null;
        // the integers may themselves be null.
        if (this.turnOn != null) {
            stateCharacteristic.turnOn();
        } else if (this.turnOff != null) {
            stateCharacteristic.turnOff();
        } else {
            stateCharacteristic.setValues(this.first, this.second, this.third);
        }
        return stateCharacteristic;
    }
}
