package lib.core.base.android.device.model;

import lib.core.protocol.parameter.ParameterGroup;

/** Stand-in for the device library's parameter key: a group and an id. */
public record ParameterKey(ParameterGroup group, int id) {

    public static ParameterKey of(ParameterGroup group, int id) {
        return new ParameterKey(group, id);
    }
}
