package swiss.qpq.gajumaru.core.encoding;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Recursive Length Prefix encoding of byte strings and nested lists.
 * <p>
 * A single byte below 0x80 is written as itself. Other strings get 0x80 + length when at most 55
 * bytes long, else 0xb7 + the byte count of the length followed by the big-endian length. Lists
 * use 0xc0 and 0xf7 in the same way, over the concatenated encodings of their items.
 */
public final class RLP {

    private RLP() {}

    /**
     * Thrown for malformed RLP input or for data of the wrong kind.
     */
    public static final class RLPException extends RuntimeException {
        public RLPException(String message) {
            super(message);
        }
    }

    /**
     * An RLP value: either a byte string ({@link RLP_Item}) or a list ({@link RLP_List}).
     */
    public abstract static sealed class RLP_Data permits RLP_Item, RLP_List {

        /**
         * @return this value as a byte string
         * @throws RLPException if it is a list
         */
        public RLP_Item asItem() {
            throw new RLPException("Expected RLP item, found list");
        }

        /**
         * @return this value as a list
         * @throws RLPException if it is a byte string
         */
        public RLP_List asList() {
            throw new RLPException("Expected RLP list, found item");
        }
    }

    /**
     * A byte string. The array is held as given, not copied.
     */
    public static final class RLP_Item extends RLP_Data {
        public final byte[] bytes;

        public RLP_Item(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public RLP_Item asItem() {
            return this;
        }
    }

    /**
     * A list of RLP values. The list is held as given, not copied.
     */
    public static final class RLP_List extends RLP_Data {
        public final List<RLP_Data> items;

        public RLP_List(List<RLP_Data> items) {
            this.items = items;
        }

        @Override
        public RLP_List asList() {
            return this;
        }
    }

    private static final int ITEM_OFFSET = 0x80;
    private static final int LIST_OFFSET = 0xc0;
    /** Longest payload whose length fits in the prefix byte itself. */
    private static final int SHORT_MAX = 55;

    /**
     * Encodes a value and, for lists, everything nested in it.
     *
     * @param data the value to encode
     * @return the RLP bytes
     */
    public static byte[] encode(RLP_Data data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, data);
        return out.toByteArray();
    }

    /**
     * Decodes exactly one RLP value that spans the whole input.
     *
     * @param bytes the RLP bytes
     * @return the decoded value
     * @throws RLPException if the input is empty, truncated or has bytes after the value
     */
    public static RLP_Data decode(byte[] bytes) {
        int[] pos = {0};
        RLP_Data data = read(bytes, pos, bytes.length);
        if (pos[0] != bytes.length) {
            throw new RLPException("Trailing bytes after RLP value at offset " + pos[0]);
        }
        return data;
    }

    private static void write(ByteArrayOutputStream out, RLP_Data data) {
        if (data instanceof RLP_Item item) {
            byte[] b = item.bytes;
            if (b.length == 1 && (b[0] & 0xFF) < ITEM_OFFSET) {
                out.write(b[0]);
            } else {
                writeHeader(out, ITEM_OFFSET, b.length);
                out.writeBytes(b);
            }
        } else {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (RLP_Data d : data.asList().items) {
                write(body, d);
            }
            writeHeader(out, LIST_OFFSET, body.size());
            out.writeBytes(body.toByteArray());
        }
    }

    private static void writeHeader(ByteArrayOutputStream out, int offset, int length) {
        if (length <= SHORT_MAX) {
            out.write(offset + length);
            return;
        }
        int lenOfLen = (Integer.SIZE - Integer.numberOfLeadingZeros(length) + 7) / 8;
        out.write(offset + SHORT_MAX + lenOfLen);
        for (int i = lenOfLen - 1; i >= 0; i--) {
            out.write(length >>> (8 * i));
        }
    }

    /**
     * Reads one value starting at pos[0] that must end by end, and leaves pos[0] just after it.
     */
    private static RLP_Data read(byte[] b, int[] pos, int end) {
        if (pos[0] >= end) {
            throw new RLPException("Truncated RLP input at offset " + pos[0]);
        }
        int prefix = b[pos[0]++] & 0xFF;
        if (prefix < ITEM_OFFSET) {
            return new RLP_Item(new byte[]{(byte) prefix});
        }
        boolean isList = prefix >= LIST_OFFSET;
        int length = prefix - (isList ? LIST_OFFSET : ITEM_OFFSET);
        if (length > SHORT_MAX) {
            length = readLength(b, pos, end, length - SHORT_MAX);
        }
        int start = pos[0];
        if (length > end - start) {
            throw new RLPException("Truncated RLP input: " + length + " bytes announced, "
                    + (end - start) + " left");
        }
        int stop = start + length;
        pos[0] = stop;
        if (!isList) {
            return new RLP_Item(Arrays.copyOfRange(b, start, stop));
        }
        List<RLP_Data> items = new ArrayList<>();
        int[] inner = {start};
        while (inner[0] < stop) {
            items.add(read(b, inner, stop));
        }
        return new RLP_List(items);
    }

    private static int readLength(byte[] b, int[] pos, int end, int lenOfLen) {
        if (lenOfLen > end - pos[0]) {
            throw new RLPException("Truncated RLP length at offset " + pos[0]);
        }
        long length = 0;
        for (int i = 0; i < lenOfLen; i++) {
            length = (length << 8) | (b[pos[0]++] & 0xFF);
            // A length this large can never fit in the remaining input.
            if (length > Integer.MAX_VALUE) {
                throw new RLPException("RLP length too large");
            }
        }
        return (int) length;
    }
}
