/*
 * Builds a fixed set of ten sensor attributes and fills each one with a text form of one reading
 * from a state characteristic. createCharacteristics makes attributes with ids 0 through 9 and
 * empty values. fillCharacteristics then picks a state getter by each attribute's id, so the two
 * methods work together only while both cover the same id range.
 */
package app.ble.settings.tasks;

import app.ble.settings.StateCharacteristic;
import java.util.ArrayList;
import java.util.List;
import lib.data.Attribute;
import lib.data.AttributeType;

public class CharacteristicWriter {

    /**
     * Each value is the decimal string of the getter's result, encoded with String.getBytes, so a
     * battery level of 87 becomes the two bytes of "87". An attribute id outside 0 to 9 throws a
     * RuntimeException, and any attributes earlier in the array have already been updated by then.
     */
    static void fillCharacteristics(StateCharacteristic state, Attribute[] characteristics) {
        for (Attribute characteristic : characteristics) {

            switch (characteristic.getId()) {
                case 0:
                    characteristic.setValue(String.valueOf(state.getMillisAtLastClock()).getBytes());
                    break;
                case 1:
                    characteristic.setValue(String.valueOf(state.getDayAtLastClock()).getBytes());
                    break;
                case 2:
                    characteristic.setValue(String.valueOf(state.getBatteryLevel()).getBytes());
                    break;
                case 3:
                    characteristic.setValue(String.valueOf(state.getDeviceState()).getBytes());
                    break;
                case 4:
                    characteristic.setValue(String.valueOf(state.getNotificationResult()).getBytes());
                    break;
                case 5:
                    characteristic.setValue(String.valueOf(state.getHourlyTemp()).getBytes());
                    break;
                case 6:
                    characteristic.setValue(String.valueOf(state.getDailyTemp()).getBytes());
                    break;
                case 7:
                    characteristic.setValue(String.valueOf(state.getTotalMeas()).getBytes());
                    break;
                case 8:
                    characteristic.setValue(String.valueOf(state.getFlightMeas()).getBytes());
                    break;
                case 9:
                    characteristic.setValue(String.valueOf(state.getTxStatus()).getBytes());
                    break;
                default:
                    throw new RuntimeException();
            }
        }
    }

    public static Attribute[] createCharacteristics() {
        List<Attribute> characteristics = new ArrayList<>();
        // The ten ids created here are exactly the cases that fillCharacteristics handles.
        for (int i = 0; i < 10; i++) {
            characteristics.add(new Attribute(AttributeType.SENSOR, i, null, new byte[0]));
        }
        return characteristics.toArray(new Attribute[characteristics.size()]);
    }
}
