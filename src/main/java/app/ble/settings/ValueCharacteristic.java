package app.ble.settings;

import lib.ble.characteristic.Characteristic;
import lib.core.base.android.util.AppUtils;
import lib.util.ByteUtils;

/** A characteristic whose value is a row of 16-bit fields, low byte first. */
abstract class ValueCharacteristic implements Characteristic {
    private final int id;
    protected byte[] value;

    ValueCharacteristic(int id, byte[] value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public byte[] getValue() {
        return value;
    }

    /** The 16-bit field at the byte offset, 0 beyond the value. */
    protected int word(int offset) {
        return offset >= 0 && offset + 1 < value.length ? AppUtils.combineBytes(value[offset + 1], value[offset]) : 0;
    }

    /** The header bytes, then each field as 16 bits. */
    protected static byte[] words(byte[] header, int... fields) {
        byte[] bytes = new byte[header.length + 2 * fields.length];
        System.arraycopy(header, 0, bytes, 0, header.length);
        for (int i = 0; i < fields.length; i++) {
            bytes[header.length + 2 * i] = ByteUtils.firstByteOf(fields[i]);
            bytes[header.length + 2 * i + 1] = ByteUtils.secondByteOf(fields[i]);
        }
        return bytes;
    }
}
