/*
 * Holds a tag naming the kind of identifier and a 32-byte value, and converts it to and from a
 * 33-byte form: the tag number in the first byte, then the value. The array is copied in the
 * constructor, in getValue and in serialize, so no caller shares the stored bytes. deserialize
 * rebuilds through the constructor, so both paths get the same length check.
 */
package swiss.qpq.gajumaru.core.data;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class Id {

    public enum Tag {
        ACCOUNT(1),
        NAME(2),
        COMMITMENT(3),
        CONTRACT(5),
        CHANNEL(6),
        ASSOCIATE_CHAIN(7),
        NATIVE_TOKEN(8),
        ENTRY(9);

        public final int value;

        Tag(int value) {
            this.value = value;
        }

        /**
         * Filled once from values(), so fromValue is a single map lookup; numbers with no
         * constant, such as 4, have no entry and make fromValue throw.
         */
        private static final Map<Integer, Tag> VALUE_MAP = new HashMap<>();

        static {
            for (Tag tag : values()) {
                VALUE_MAP.put(tag.value, tag);
            }
        }

        public static Tag fromValue(int value) {
            Tag tag = VALUE_MAP.get(value);
            if (tag == null) {
                throw new IllegalArgumentException("Unknown ID tag value: " + value);
            }
            return tag;
        }
    }

    private final Tag tag;
    private final byte[] value;

    public Id(Tag tag, byte[] value) {
        // Only exactly 32 bytes are accepted; shorter or longer arrays are rejected, not padded or
        // cut.
        if (value.length != 32) {
            throw new IllegalArgumentException("ID value must be exactly 32 bytes");
        }
        this.tag = tag;
        this.value = Arrays.copyOf(value, 32);
    }

    public Tag getTag() {
        return tag;
    }

    public byte[] getValue() {
        return Arrays.copyOf(value, 32); // return defensive copy
    }

    /**
     * Serializes the ID into a 33-byte representation.
     *
     * @return byte array with tag and value
     */
    public byte[] serialize() {
        byte[] result = new byte[1 + 32];
        // The tag number is kept in one byte; each listed value, 1 to 9, fits.
        result[0] = (byte) tag.value;
        System.arraycopy(value, 0, result, 1, 32);
        return result;
    }

    /**
     * Deserializes a 33-byte array into an ID object.
     *
     * @param data the byte array to deserialize
     * @return the reconstructed ID
     */
    public static Id deserialize(byte[] data) {
        if (data.length != 33) {
            throw new IllegalArgumentException("Serialized ID must be exactly 33 bytes");
        }

        // The mask reads the first byte as 0 to 255, so a byte such as 0xFF becomes 255 rather
        // than -1 and fails in fromValue as an unknown tag.
        Tag tag = Tag.fromValue(data[0] & 0xFF);
        byte[] value = Arrays.copyOfRange(data, 1, 33);
        return new Id(tag, value);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Id)) return false;
        Id other = (Id) obj;
        return this.tag == other.tag && Arrays.equals(this.value, other.value);
    }

    @Override
    public int hashCode() {
        int result = tag.hashCode();
        result = 31 * result + Arrays.hashCode(value);
        return result;
    }
}
