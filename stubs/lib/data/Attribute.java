package lib.data;

/** Stand-in for the data library's attribute: a typed, numbered, named value of bytes. */
public class Attribute {
    private final AttributeType type;
    private final int id;
    private final String name;
    private byte[] value;

    public Attribute(AttributeType type, int id, String name, byte[] value) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }
}
