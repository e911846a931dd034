/*
 * Wraps the setting block read from the controller and finds each setting's 16-bit value by key.
 * The block's second byte names the first key it holds, and getSetting counts slots from there.
 * settingKey turns a setting index and firmware version into a key, and each numbered getter
 * passes its index through settingKey into getSetting. DeviceInfo uses the same pair to load its
 * editable settings. setValue swaps in a whole new block, which getValue then returns.
 */
package app.ble.settings;

import lib.ble.characteristic.WritableCharacteristic;

/**
 * The controller's settings: a 0, the first key, then 16 bits a key from it on. Read, the block
 * starts at key 0.
 */
public class SettingCharacteristic extends ValueCharacteristic implements WritableCharacteristic {
    /**
     * The id ReadSettingCharacteristicTask reads by, and the id TasksTest stores the device's
     * setting block under.
     */
    public static final int ID = 2;

    /**
     * ValueCharacteristic keeps this array itself rather than a copy, so getSetting reads it until
     * setValue replaces it.
     */
    public SettingCharacteristic(byte[] value) {
        super(ID, value);
    }

    /** The key of the setting with this index in the given firmware version. */
    public static int settingKey(int index, int version) {
        // The version is not used, so the key equals the index: setting 5 is key 5 in any version.
        return index;
    }

    /** The value in the key's slot, 0 beyond the block. */
    public int getSetting(int key) {
        // Offset 2 skips the two header bytes, and each key past the block's first key adds 2.
        // With a first key of 0, key 3 reads bytes 8 and 9. A key below the first key, or past the
        // end, gives an offset that word answers with 0. The & 0xff keeps the first key in 0 to
        // 255. A block shorter than 2 bytes has no first key, so every setting reads as 0.
        return value.length < 2 ? 0 : word(2 + 2 * (key - (value[1] & 0xff)));
    }

    /**
     * Each getSettingN maps index N through settingKey for the version and reads it with
     * getSetting; they differ only in N.
     */
    public int getSetting0(int version) {
        return getSetting(settingKey(0, version));
    }

    public int getSetting1(int version) {
        return getSetting(settingKey(1, version));
    }

    public int getSetting2(int version) {
        return getSetting(settingKey(2, version));
    }

    public int getSetting3(int version) {
        return getSetting(settingKey(3, version));
    }

    public int getSetting4(int version) {
        return getSetting(settingKey(4, version));
    }

    public int getSetting5(int version) {
        return getSetting(settingKey(5, version));
    }

    public int getSetting6(int version) {
        return getSetting(settingKey(6, version));
    }

    public int getSetting7(int version) {
        return getSetting(settingKey(7, version));
    }

    public int getSetting8(int version) {
        return getSetting(settingKey(8, version));
    }

    public int getSetting9(int version) {
        return getSetting(settingKey(9, version));
    }

    public int getSetting10(int version) {
        return getSetting(settingKey(10, version));
    }

    public int getSetting11(int version) {
        return getSetting(settingKey(11, version));
    }

    public int getSetting12(int version) {
        return getSetting(settingKey(12, version));
    }

    public int getSetting13(int version) {
        return getSetting(settingKey(13, version));
    }

    public int getSetting14(int version) {
        return getSetting(settingKey(14, version));
    }

    public int getSetting15(int version) {
        return getSetting(settingKey(15, version));
    }

    public int getSetting16(int version) {
        return getSetting(settingKey(16, version));
    }

    public int getSetting17(int version) {
        return getSetting(settingKey(17, version));
    }

    public int getSetting18(int version) {
        return getSetting(settingKey(18, version));
    }

    public int getSetting19(int version) {
        return getSetting(settingKey(19, version));
    }

    public int getSetting20(int version) {
        return getSetting(settingKey(20, version));
    }

    public int getSetting21(int version) {
        return getSetting(settingKey(21, version));
    }

    public int getSetting22(int version) {
        return getSetting(settingKey(22, version));
    }

    public int getSetting23(int version) {
        return getSetting(settingKey(23, version));
    }

    public int getSetting24(int version) {
        return getSetting(settingKey(24, version));
    }

    public int getSetting25(int version) {
        return getSetting(settingKey(25, version));
    }

    public int getSetting26(int version) {
        return getSetting(settingKey(26, version));
    }

    public int getSetting27(int version) {
        return getSetting(settingKey(27, version));
    }

    public int getSetting28(int version) {
        return getSetting(settingKey(28, version));
    }

    public int getSetting29(int version) {
        return getSetting(settingKey(29, version));
    }

    public int getSetting30(int version) {
        return getSetting(settingKey(30, version));
    }

    public int getSetting31(int version) {
        return getSetting(settingKey(31, version));
    }

    public int getSetting32(int version) {
        return getSetting(settingKey(32, version));
    }

    public int getSetting33(int version) {
        return getSetting(settingKey(33, version));
    }

    public int getSetting34(int version) {
        return getSetting(settingKey(34, version));
    }

    public int getSetting35(int version) {
        return getSetting(settingKey(35, version));
    }

    public int getSetting36(int version) {
        return getSetting(settingKey(36, version));
    }

    @Override
    public void setValue(byte[] value) {
        // Replaces the whole block, header included, so later getSetting calls take the first key
        // from the new block's second byte.
        this.value = value;
    }
}
