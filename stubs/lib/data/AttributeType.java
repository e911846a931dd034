package lib.data;

/** Stand-in for the data library's attribute types. */
public enum AttributeType {
    SENSOR
}
