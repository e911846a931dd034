package lib.core.protocol.parameter;

/** Stand-in for the protocol library's parameter groups. */
public enum ParameterGroup {
    SENSOR
}
