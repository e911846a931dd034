/*
 * Holds the settings the app shows and writes, indexed 0 to 36. They are boxed integers so that
 * null can mark a setting the user left unknown. The constructor fills only the EDITABLE indexes
 * from the read setting characteristic, mapping each through settingKey for the firmware version.
 * SettingFragment then overwrites them from its fields, and WriteSettingsTask takes the object to
 * write. Indexes 11 to 14 stay null unless setSetting sets them.
 */
package app.device;

import app.ble.settings.SettingCharacteristic;

/** The connected controller's settings 0 to 36; null where unknown. */
public class DeviceInfo {
    /** The settings the app loads and edits: 11 to 14 are not taken. */
    public static final int[] EDITABLE = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
            15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36};

    /**
     * 37 slots, so the index equals the setting number; an index outside 0 to 36 in getSetting or
     * setSetting throws ArrayIndexOutOfBoundsException.
     */
    private final Integer[] settings = new Integer[37];

    /** Loads the editable settings from the setting characteristic as read. */
    public DeviceInfo(SettingCharacteristic characteristic, int version) {
        // A setting past the read block comes back as 0, not null, so every EDITABLE slot is
        // non-null right after construction.
        for (int index : EDITABLE)
            settings[index] = characteristic.getSetting(SettingCharacteristic.settingKey(index, version));
    }

    public Integer getSetting(int index) {
        return settings[index];
    }

    /**
     * Null marks the setting unknown; TasksTest expects such gaps inside the written range to be
     * filled from the device's own values.
     */
    public void setSetting(int index, Integer value) {
        settings[index] = value;
    }

    /**
     * Each getSettingN returns slot N directly, null when unset; there is none for 11 to 14,
     * though getSetting still reaches them.
     */
    public Integer getSetting0() {
        return settings[0];
    }

    public Integer getSetting1() {
        return settings[1];
    }

    public Integer getSetting2() {
        return settings[2];
    }

    public Integer getSetting3() {
        return settings[3];
    }

    public Integer getSetting4() {
        return settings[4];
    }

    public Integer getSetting5() {
        return settings[5];
    }

    public Integer getSetting6() {
        return settings[6];
    }

    public Integer getSetting7() {
        return settings[7];
    }

    public Integer getSetting8() {
        return settings[8];
    }

    public Integer getSetting9() {
        return settings[9];
    }

    public Integer getSetting10() {
        return settings[10];
    }

    public Integer getSetting15() {
        return settings[15];
    }

    public Integer getSetting16() {
        return settings[16];
    }

    public Integer getSetting17() {
        return settings[17];
    }

    public Integer getSetting18() {
        return settings[18];
    }

    public Integer getSetting19() {
        return settings[19];
    }

    public Integer getSetting20() {
        return settings[20];
    }

    public Integer getSetting21() {
        return settings[21];
    }

    public Integer getSetting22() {
        return settings[22];
    }

    public Integer getSetting23() {
        return settings[23];
    }

    public Integer getSetting24() {
        return settings[24];
    }

    public Integer getSetting25() {
        return settings[25];
    }

    public Integer getSetting26() {
        return settings[26];
    }

    public Integer getSetting27() {
        return settings[27];
    }

    public Integer getSetting28() {
        return settings[28];
    }

    public Integer getSetting29() {
        return settings[29];
    }

    public Integer getSetting30() {
        return settings[30];
    }

    public Integer getSetting31() {
        return settings[31];
    }

    public Integer getSetting32() {
        return settings[32];
    }

    public Integer getSetting33() {
        return settings[33];
    }

    public Integer getSetting34() {
        return settings[34];
    }

    public Integer getSetting35() {
        return settings[35];
    }

    public Integer getSetting36() {
        return settings[36];
    }
}
