/*
 * Serializes chain objects as one RLP list whose first two elements are an integer tag and
 * version, followed by the caller's fields, and deserialize splits a decoded list back into those
 * three parts. The integer helpers write non-negative values as minimal big-endian byte strings,
 * with zero as an empty string, and read them back as unsigned. The Id helpers wrap an Id's own
 * serialized bytes in a single RLP item.
 */
package swiss.qpq.gajumaru.core.encoding;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import swiss.qpq.gajumaru.core.data.Id;
import swiss.qpq.gajumaru.core.encoding.RLP.RLPException;
import swiss.qpq.gajumaru.core.encoding.RLP.RLP_Data;
import swiss.qpq.gajumaru.core.encoding.RLP.RLP_Item;
import swiss.qpq.gajumaru.core.encoding.RLP.RLP_List;

/**
 * RLP serialization of tagged, versioned chain objects.
 */
public final class ChainObjects {
    private ChainObjects() {}

    public static final int TAG_ACCOUNT = 10;
    public static final int TAG_SIGNED_TX = 11;
    public static final int TAG_SPEND_TX = 12;
    public static final int TAG_ORACLE_REGISTER_TX = 22;

    public static final int TAG_CONTRACT_CREATE_TX = 42;
    public static final int TAG_CONTRACT_CALL_TX = 43;

    /**
     * Tag and version are placed first because deserialize reads them by position; fields keep the
     * caller's order after them.
     */
    public static byte[] serialize(int tag, int vsn, List<RLP_Data> fields) {
        List<RLP_Data> items = new ArrayList<>();
        items.add(encodeInt(tag));
        items.add(encodeInt(vsn));
        items.addAll(fields);
        return RLP.encode(new RLP_List(items));
    }

    public static record SerializationResult(int tag, int vsn, List<RLP_Data> fields) {
    }

    public static SerializationResult deserialize(byte[] bs) {
        RLP_Data data = RLP.decode(bs);
        if (data instanceof RLP_List list) {
            List<RLP_Data> items = list.items;
            // A list holding only tag and version is accepted and yields an empty field list.
            if (items.size() < 2) {
                throw new RLPException("ChainObject list too short (missing tag/vsn)");
            }
            int tag = decodeInt(items.get(0));
            int vsn = decodeInt(items.get(1));
            // subList returns a view backed by the decoded list, not a copy.
            List<RLP_Data> fields = items.subList(2, items.size());
            return new SerializationResult(tag, vsn, fields);
        } else {
            throw new RLPException("Expected RLP list for ChainObject");
        }
    }

    public static RLP_Item encodeId(Id id) {
        return new RLP_Item(id.serialize());
    }

    public static Id decodeId(RLP_Data data) {
        return Id.deserialize(data.asItem().bytes);
    }

    public static RLP_Item encodeInt(long value) {
        return encodeInt(BigInteger.valueOf(value));
    }

    /**
     * Zero becomes an empty item, which decodeBigInt maps back to zero.
     */
    public static RLP_Item encodeInt(BigInteger integer) {
        if (integer.equals(BigInteger.ZERO)) {
            return new RLP_Item(new byte[0]);
        }
        // toByteArray may prefix a sign byte, for example 255 gives {0x00, 0xFF}, which is trimmed
        // to {0xFF}.
        byte[] bytes = integer.toByteArray();
        if (bytes.length > 1 && bytes[0] == 0) {
            bytes = Arrays.copyOfRange(bytes, 1, bytes.length); // trim leading zero byte
        }
        return new RLP_Item(bytes);
    }

    public static int decodeInt(RLP_Data data) {
        // intValue keeps only the low 32 bits of the decoded value.
        return decodeBigInt(data).intValue();
    }

    public static long decodeLong(RLP_Data data) { return decodeBigInt(data).longValue(); }

    public static BigInteger decodeBigInt(RLP_Data data) {
        byte[] bytes = data.asItem().bytes;
        if (bytes.length == 0) return BigInteger.ZERO;
        // Signum 1 reads the bytes as unsigned, so {0xFF} decodes to 255 rather than -1.
        return new BigInteger(1, bytes);  // 1 = positive
    }
}
