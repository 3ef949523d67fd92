/*
 * Turns raw bytes into text of the form prefix, underscore, checked payload, and back. Each Type
 * fixes the prefix, the required byte length and whether the payload uses Base58 or Base64. In
 * both encodings the bytes are followed by a 4-byte checksum before encoding. decode finds the
 * Type from the prefix alone, strips and verifies the checksum, then checks the length. A string
 * made by encode therefore decodes to the same Type and bytes.
 */
package swiss.qpq.gajumaru.core.encoding;

import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import swiss.qpq.gajumaru.core.tools.CryptoUtils;

public final class ApiEncoder {

    private ApiEncoder() {}

    public enum Encoding {
        BASE58, BASE64
    }

    public enum Type {
        KEY_BLOCK_HASH("kh", 32, Encoding.BASE58),
        MICRO_BLOCK_HASH("mh", 32, Encoding.BASE58),
        BLOCK_POF_HASH("bf", 32, Encoding.BASE58),
        BLOCK_TX_HASH("bx", 32, Encoding.BASE58),
        BLOCK_STATE_HASH("bs", 32, Encoding.BASE58),
        BLOCK_WITNESS_HASH("ws", 32, Encoding.BASE58),
        CHANNEL("ch", 32, Encoding.BASE58),
        CONTRACT_PUBKEY("ct", 32, Encoding.BASE58),
        /**
         * A size of -1 means any length is accepted; the size checks in encode and decode skip
         * such types.
         */
        CONTRACT_BYTEARRAY("cb", -1, Encoding.BASE64),
        CONTRACT_STORE_KEY("ck", -1, Encoding.BASE64),
        CONTRACT_STORE_VALUE("cv", -1, Encoding.BASE64),
        CONTRACT_SOURCE("cx", -1, Encoding.BASE64),
        TRANSACTION("tx", -1, Encoding.BASE64),
        TX_HASH("th", 32, Encoding.BASE58),
        ACCOUNT_PUBKEY("ak", 32, Encoding.BASE58),
        ACCOUNT_SECKEY("sk", 32, Encoding.BASE58),
        ASSOCIATE_CHAIN("ac", 32, Encoding.BASE58),
        SIGNATURE("sg", 64, Encoding.BASE58),
        COMMITMENT("cm", 32, Encoding.BASE58),
        PEER_PUBKEY("pp", 32, Encoding.BASE58),
        NAME("nm", -1, Encoding.BASE58),
        NATIVE_TOKEN("nt", 32, Encoding.BASE58),
        STATE("st", 32, Encoding.BASE64),
        POI("pi", -1, Encoding.BASE64),
        STATE_TREES("ss", -1, Encoding.BASE64),
        CALL_STATE_TREE("cs", -1, Encoding.BASE64),
        MP_TREE_HASH("mt", 32, Encoding.BASE58),
        HASH("hs", 32, Encoding.BASE58),
        ENTRY("en", -1, Encoding.BASE64),
        BYTEARRAY("ba", -1, Encoding.BASE64);

        public final String prefix;
        public final int size;
        public final Encoding encoding;

        Type(String prefix, int size, Encoding encoding) {
            this.prefix = prefix;
            this.size = size;
            this.encoding = encoding;
        }
    }

    /**
     * Maps each prefix back to its Type for decode; each prefix in Type is distinct, so every
     * constant gets its own entry.
     */
    private static final Map<String, Type> PREFIX_MAP = new HashMap<>();

    static {
        for (Type type : Type.values()) {
            PREFIX_MAP.put(type.prefix, type);
        }
    }

    public static String encode(Type type, byte[] data) {
        // Fixed-size types are checked before encoding. For example, ACCOUNT_PUBKEY needs 32
        // bytes, which become 36 with the checksum, then Base58 text after "ak_".
        if (type.size != -1 && data.length != type.size) {
            throw new IllegalArgumentException("Invalid payload size for " + type + ": " + data.length);
        }

        String encoded;
        if (type.encoding == Encoding.BASE58) {
            encoded = Base58.checkEncode(data);
        } else {
            encoded = base64CheckEncode(data);
        }

        return type.prefix + "_" + encoded;
    }

    public static DecodeResult decode(String str) {
        // The split is at the first underscore, so the prefix can't contain one, while the encoded
        // part may.
        int underscoreIndex = str.indexOf('_');
        if (underscoreIndex == -1) {
            throw new IllegalArgumentException("Invalid encoded string format (missing underscore)");
        }

        String prefix = str.substring(0, underscoreIndex);
        String encodedPart = str.substring(underscoreIndex + 1);
        Type type = PREFIX_MAP.get(prefix);

        if (type == null) {
            throw new IllegalArgumentException("Unknown prefix: " + prefix);
        }

        byte[] payload;
        if (type.encoding == Encoding.BASE58) {
            payload = Base58.checkDecode(encodedPart);
        } else {
            payload = base64CheckDecode(encodedPart);
        }

        // The length is checked after the checksum is removed, so it applies to the bare payload,
        // not to the 4 extra bytes.
        if (type.size != -1 && payload.length != type.size) {
            throw new IllegalArgumentException("Invalid decoded payload size for " + type + ": " + payload.length);
        }

        return new DecodeResult(type, payload);
    }

    public static final record DecodeResult(Type type, byte[] payload) {}

    private static String base64CheckEncode(byte[] data) {
        byte[] checksum = CryptoUtils.doubleSha256(data);
        // Layout is the data followed by the first 4 bytes of the doubleSha256 digest of that
        // data, the same layout Base58.checkEncode uses.
        byte[] result = new byte[data.length + 4];
        System.arraycopy(data, 0, result, 0, data.length);
        System.arraycopy(checksum, 0, result, data.length, 4);
        return Base64.getEncoder().encodeToString(result);
    }

    private static byte[] base64CheckDecode(String input) {
        // java.util.Base64 throws IllegalArgumentException on characters outside its alphabet, so
        // bad text fails here, before the checksum test.
        byte[] decoded = Base64.getDecoder().decode(input);
        // Fewer than 4 bytes can't hold a checksum; exactly 4 gives an empty payload whose
        // checksum is still checked.
        if (decoded.length < 4) {
            throw new IllegalArgumentException("Base64Check input too short");
        }

        byte[] payload = Arrays.copyOfRange(decoded, 0, decoded.length - 4);
        byte[] checksum = Arrays.copyOfRange(decoded, decoded.length - 4, decoded.length);
        byte[] expectedChecksum = CryptoUtils.doubleSha256(payload);

        for (int i = 0; i < 4; i++) {
            if (checksum[i] != expectedChecksum[i]) {
                throw new IllegalArgumentException("Base64Check checksum mismatch");
            }
        }
        return payload;
    }
}
