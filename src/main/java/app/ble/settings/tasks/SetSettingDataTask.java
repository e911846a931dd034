/*
 * Writes the device's known settings to the setting characteristic as one block of two-byte slots
 * that covers a continuous key range. start collects the non-null settings from the DeviceInfo
 * into a map sorted by key. If those keys have no gaps, it writes them at once; otherwise it first
 * reads the characteristic, fills the gaps from what was read and then writes. Every helper reads
 * or fills the map valuesByKey, and its lowest and highest keys set both the payload length and
 * the start key sent in the write header. The listener is told of success when the write
 * completes, or of the id of any subtask error.
 */
package app.ble.settings.tasks;

import android.util.SparseIntArray;
import app.ble.settings.SettingCharacteristic;
import app.device.DeviceInfo;
import lib.ble.tasks.CompositeTask;
import lib.util.ByteUtils;

class SetSettingDataTask extends CompositeTask {
    private final DeviceInfo device;
    /**
     * Maps setting key to value. SparseIntArray keeps its keys unique and sorted ascending, so
     * index 0 holds the lowest key and the last index holds the highest; minKey, maxKey and
     * isContiguous depend on this.
     */
    private SparseIntArray valuesByKey = new SparseIntArray();

    SetSettingDataTask(DeviceInfo device) {
        this.device = device;
    }

    /**
     * True when the stored keys form a run with no gaps. With keys 3, 4 and 5, the size 3 equals 1
     * + 5 - 3; keys 3 and 5 give a size of 2 against a span of 3. The map needs at least one
     * entry, because this reads both its first and last keys.
     */
    private boolean isContiguous() {
        return valuesByKey.size() == 1 + valuesByKey.keyAt(valuesByKey.size() - 1) - valuesByKey.keyAt(0);
    }

    /**
     * Adds a value only when its key lies inside the current min-to-max span and is not already
     * present. Values loaded from the device are therefore never overwritten, and the span, and
     * with it the payload size, never grows.
     */
    private void putIfInRange(int key, int min, int max, int value) {
        if (key >= min && key <= max && valuesByKey.indexOfKey(key) < 0) {
            valuesByKey.put(key, value);
        }
    }

    /**
     * Skips settings the device object holds no value for, so only known settings shape the key
     * range.
     */
    private void putIfNotNull(int key, Integer value) {
        if (value != null) {
            valuesByKey.put(key, value);
        }
    }

    /**
     * Fills the gaps between the lowest and highest loaded keys with values read back from the
     * characteristic, asking it for every setting index from 0 to 36 under the provider's version.
     * The bounds are captured before any insert, and putIfInRange keeps them fixed in any case.
     * The later write therefore carries the read-back values in those slots instead of zeros.
     */
    private void fillFromSettings(SettingCharacteristic settingCharacteristic) {
        int min = minKey();
        int max = maxKey();
        putIfInRange(SettingCharacteristic.settingKey(0, provider.getVersion()), min, max, settingCharacteristic.getSetting0(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(1, provider.getVersion()), min, max, settingCharacteristic.getSetting1(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(2, provider.getVersion()), min, max, settingCharacteristic.getSetting2(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(3, provider.getVersion()), min, max, settingCharacteristic.getSetting3(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(4, provider.getVersion()), min, max, settingCharacteristic.getSetting4(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(5, provider.getVersion()), min, max, settingCharacteristic.getSetting5(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(6, provider.getVersion()), min, max, settingCharacteristic.getSetting6(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(7, provider.getVersion()), min, max, settingCharacteristic.getSetting7(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(8, provider.getVersion()), min, max, settingCharacteristic.getSetting8(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(9, provider.getVersion()), min, max, settingCharacteristic.getSetting9(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(10, provider.getVersion()), min, max, settingCharacteristic.getSetting10(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(11, provider.getVersion()), min, max, settingCharacteristic.getSetting11(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(12, provider.getVersion()), min, max, settingCharacteristic.getSetting12(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(13, provider.getVersion()), min, max, settingCharacteristic.getSetting13(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(14, provider.getVersion()), min, max, settingCharacteristic.getSetting14(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(15, provider.getVersion()), min, max, settingCharacteristic.getSetting15(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(16, provider.getVersion()), min, max, settingCharacteristic.getSetting16(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(17, provider.getVersion()), min, max, settingCharacteristic.getSetting17(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(18, provider.getVersion()), min, max, settingCharacteristic.getSetting18(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(19, provider.getVersion()), min, max, settingCharacteristic.getSetting19(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(20, provider.getVersion()), min, max, settingCharacteristic.getSetting20(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(21, provider.getVersion()), min, max, settingCharacteristic.getSetting21(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(22, provider.getVersion()), min, max, settingCharacteristic.getSetting22(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(23, provider.getVersion()), min, max, settingCharacteristic.getSetting23(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(24, provider.getVersion()), min, max, settingCharacteristic.getSetting24(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(25, provider.getVersion()), min, max, settingCharacteristic.getSetting25(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(26, provider.getVersion()), min, max, settingCharacteristic.getSetting26(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(27, provider.getVersion()), min, max, settingCharacteristic.getSetting27(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(28, provider.getVersion()), min, max, settingCharacteristic.getSetting28(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(29, provider.getVersion()), min, max, settingCharacteristic.getSetting29(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(30, provider.getVersion()), min, max, settingCharacteristic.getSetting30(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(31, provider.getVersion()), min, max, settingCharacteristic.getSetting31(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(32, provider.getVersion()), min, max, settingCharacteristic.getSetting32(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(33, provider.getVersion()), min, max, settingCharacteristic.getSetting33(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(34, provider.getVersion()), min, max, settingCharacteristic.getSetting34(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(35, provider.getVersion()), min, max, settingCharacteristic.getSetting35(provider.getVersion()));
        putIfInRange(SettingCharacteristic.settingKey(36, provider.getVersion()), min, max, settingCharacteristic.getSetting36(provider.getVersion()));
    }

    /**
     * Lays out two bytes per key from minKey to maxKey, placing each value at offset (key -
     * minKey) * 2. With keys 3 and 5 the array is 6 bytes: key 3 fills bytes 0 and 1, key 5 fills
     * bytes 4 and 5, and bytes 2 and 3 stay zero unless key 4 is present. The byte order within a
     * slot follows ByteUtils.firstByteOf and secondByteOf.
     */
    private byte[] buildPayload() {
        int minKey = minKey();
        byte[] payload = new byte[(2 * (1 + (maxKey() - minKey)))];
        for (int i = 0; i < valuesByKey.size(); i++) {
            int key = valuesByKey.keyAt(i);
            int value = valuesByKey.valueAt(i);
            payload[(key - minKey) * 2] = ByteUtils.firstByteOf(value);
            payload[((key - minKey) * 2) + 1] = ByteUtils.secondByteOf(value);
        }
        return payload;
    }

    /**
     * Highest stored key, taken from the last sorted index; requires a non-empty map.
     */
    private int maxKey() {
        return valuesByKey.keyAt(valuesByKey.size() - 1);
    }

    /**
     * Lowest stored key, taken from index 0; requires a non-empty map.
     */
    private int minKey() {
        return valuesByKey.keyAt(0);
    }

    /**
     * Loads each setting the DeviceInfo holds, keyed through SettingCharacteristic.settingKey for
     * the provider's version. Setting indexes 11 to 14 are not taken from the device, so their
     * slots are filled only by a read-back, and only when they fall inside the range.
     */
    private void loadFromDevice() {
        putIfNotNull(SettingCharacteristic.settingKey(0, provider.getVersion()), device.getSetting0());
        putIfNotNull(SettingCharacteristic.settingKey(1, provider.getVersion()), device.getSetting1());
        putIfNotNull(SettingCharacteristic.settingKey(2, provider.getVersion()), device.getSetting2());
        putIfNotNull(SettingCharacteristic.settingKey(3, provider.getVersion()), device.getSetting3());
        putIfNotNull(SettingCharacteristic.settingKey(4, provider.getVersion()), device.getSetting4());
        putIfNotNull(SettingCharacteristic.settingKey(5, provider.getVersion()), device.getSetting5());
        putIfNotNull(SettingCharacteristic.settingKey(6, provider.getVersion()), device.getSetting6());
        putIfNotNull(SettingCharacteristic.settingKey(7, provider.getVersion()), device.getSetting7());
        putIfNotNull(SettingCharacteristic.settingKey(8, provider.getVersion()), device.getSetting8());
        putIfNotNull(SettingCharacteristic.settingKey(9, provider.getVersion()), device.getSetting9());
        putIfNotNull(SettingCharacteristic.settingKey(10, provider.getVersion()), device.getSetting10());
        putIfNotNull(SettingCharacteristic.settingKey(15, provider.getVersion()), device.getSetting15());
        putIfNotNull(SettingCharacteristic.settingKey(16, provider.getVersion()), device.getSetting16());
        putIfNotNull(SettingCharacteristic.settingKey(17, provider.getVersion()), device.getSetting17());
        putIfNotNull(SettingCharacteristic.settingKey(18, provider.getVersion()), device.getSetting18());
        putIfNotNull(SettingCharacteristic.settingKey(19, provider.getVersion()), device.getSetting19());
        putIfNotNull(SettingCharacteristic.settingKey(20, provider.getVersion()), device.getSetting20());
        putIfNotNull(SettingCharacteristic.settingKey(21, provider.getVersion()), device.getSetting21());
        putIfNotNull(SettingCharacteristic.settingKey(22, provider.getVersion()), device.getSetting22());
        putIfNotNull(SettingCharacteristic.settingKey(23, provider.getVersion()), device.getSetting23());
        putIfNotNull(SettingCharacteristic.settingKey(24, provider.getVersion()), device.getSetting24());
        putIfNotNull(SettingCharacteristic.settingKey(25, provider.getVersion()), device.getSetting25());
        putIfNotNull(SettingCharacteristic.settingKey(26, provider.getVersion()), device.getSetting26());
        putIfNotNull(SettingCharacteristic.settingKey(27, provider.getVersion()), device.getSetting27());
        putIfNotNull(SettingCharacteristic.settingKey(28, provider.getVersion()), device.getSetting28());
        putIfNotNull(SettingCharacteristic.settingKey(29, provider.getVersion()), device.getSetting29());
        putIfNotNull(SettingCharacteristic.settingKey(30, provider.getVersion()), device.getSetting30());
        putIfNotNull(SettingCharacteristic.settingKey(31, provider.getVersion()), device.getSetting31());
        putIfNotNull(SettingCharacteristic.settingKey(32, provider.getVersion()), device.getSetting32());
        putIfNotNull(SettingCharacteristic.settingKey(33, provider.getVersion()), device.getSetting33());
        putIfNotNull(SettingCharacteristic.settingKey(34, provider.getVersion()), device.getSetting34());
        putIfNotNull(SettingCharacteristic.settingKey(35, provider.getVersion()), device.getSetting35());
        putIfNotNull(SettingCharacteristic.settingKey(36, provider.getVersion()), device.getSetting36());
    }

    @Override
    public void start() {
        // The device values come first; whether a read is needed depends on the keys they produce.
        loadFromDevice();

        // With no gaps the payload is already complete, so the write runs directly as step 1 and
        // the read is skipped. The header bytes are 0 and the lowest key.
        if (isContiguous()) { //write the characteristic
            runSubtask(new WriteSettingCharacteristicTask(0, minKey(), buildPayload()), 1);
        } else {
            // Otherwise the current characteristic is read as step 0, so that onComplete can fill
            // the gaps before writing.
            runSubtask(new ReadSettingCharacteristicTask(), 0);
        }
    }

    @Override
    public void onComplete() {
        // The step passed to runSubtask tells which subtask finished: 0 for the read, 1 for the
        // write.
        switch (this.step) {
            case 0: { //merge the read characteristic value, then write it
                // minKey and buildPayload run after the merge, but the span is unchanged because
                // putIfInRange only adds keys inside it.
                fillFromSettings(((ReadSettingCharacteristicTask) currentTask).getCharacteristic());
                runSubtask(new WriteSettingCharacteristicTask(0, minKey(), buildPayload()), 1);
                break;
            }
            // The write has finished, so the whole task reports success; the default branch does
            // nothing for any other step.
            case 1:
                listener.onComplete();
            default:
                break;
        }
    }

    @Override
    public void onError(int id) {
        // An error from either the read or the write goes straight to the listener with its id.
        listener.onError(id);
    }

    @Override
    protected String getName() {
        return "SetSettingDataTask";
    }
}
