/*
 * Converts bytes to and from Base58 text by treating the bytes as one big-endian number and doing
 * repeated long division by 58 or 256. Each leading zero byte maps to one leading '1' and back.
 * checkEncode and checkDecode add and verify a 4-byte checksum on top of encode and decode.
 */
package swiss.qpq.gajumaru.core.encoding;

import java.util.Arrays;

import swiss.qpq.gajumaru.core.tools.CryptoUtils;

public final class Base58 {
    private Base58() {}
    private static final char[] ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz".toCharArray();
    /**
     * Reverse lookup from an ASCII character to its digit; -1 marks characters outside the
     * alphabet, such as '0', 'O', 'I' and 'l'.
     */
    private static final int[] INDEXES = new int[128];

    static {
        Arrays.fill(INDEXES, -1);
        for (int i = 0; i < ALPHABET.length; i++) {
            INDEXES[ALPHABET[i]] = i;
        }
    }

    public static String encode(byte[] input) {
        if (input == null || input.length == 0) return "";
        int zeroCount = 0;
        while (zeroCount < input.length && input[zeroCount] == 0) zeroCount++;

        byte[] inputCopy = Arrays.copyOf(input, input.length);
        // Twice the input length is enough, since each byte needs at most about 1.37 Base58
        // digits.
        char[] encoded = new char[inputCopy.length * 2];
        int outputStart = encoded.length;
        int startAt = zeroCount;

        // Each pass divides the remaining number by 58 in place, and the remainder is the next
        // digit from the right. startAt moves past bytes that became zero, so later passes get
        // shorter.
        while (startAt < inputCopy.length) {
            int carry = 0;
            for (int i = startAt; i < inputCopy.length; i++) {
                int value = (inputCopy[i] & 0xFF);
                value += carry * 256;
                inputCopy[i] = (byte) (value / 58);
                carry = value % 58;
            }
            encoded[--outputStart] = ALPHABET[carry];
            if (inputCopy[startAt] == 0) {
                ++startAt;
            }
        }

        // Division can leave leading '1' digits; they are dropped, and exactly one '1' per leading
        // zero byte is added back. For example, {0x00, 0x3A} (58) gives "21", then "121".
        while (outputStart < encoded.length && encoded[outputStart] == ALPHABET[0]) {
            ++outputStart;
        }

        while (zeroCount-- > 0) {
            encoded[--outputStart] = ALPHABET[0];
        }

        return new String(encoded, outputStart, encoded.length - outputStart);
    }

    public static byte[] decode(String input) throws IllegalArgumentException {
        if (input == null || input.isEmpty()) return new byte[0];

        byte[] input58 = new byte[input.length()];
        for (int i = 0; i < input.length(); ++i) {
            char c = input.charAt(i);
            // Characters at or above 128 can't index INDEXES, so they are rejected before the
            // lookup.
            int digit = c < 128 ? INDEXES[c] : -1;
            if (digit < 0) throw new IllegalArgumentException(
                    String.format("Illegal Base58 character '%c' at index %d", c, i));
            input58[i] = (byte) digit;
        }

        int leadingZeroes = 0;
        while (leadingZeroes < input58.length && input58[leadingZeroes] == 0) leadingZeroes++;

        // Each Base58 digit yields at most one byte, so the input length bounds the output.
        byte[] decoded = new byte[input.length()];
        int outputStart = decoded.length;

        // Mirror of encode: each pass divides the digit array by 256, and the remainder is the
        // next byte from the right. For example, "121" gives digits {0,1,0}: one leading zero,
        // then 58, so the result is {0x00, 0x3A}.
        for (int inputStart = leadingZeroes; inputStart < input58.length; ) {
            int carry = 0;
            for (int i = inputStart; i < input58.length; i++) {
                int value = (input58[i] & 0xFF);
                value += carry * 58;
                input58[i] = (byte) (value / 256);
                carry = value % 256;
            }
            decoded[--outputStart] = (byte) carry;

            while (inputStart < input58.length && input58[inputStart] == 0) {
                ++inputStart;
            }
        }

        while (outputStart < decoded.length && decoded[outputStart] == 0) {
            ++outputStart;
        }

        int resultSize = decoded.length - outputStart;
        byte[] result = new byte[resultSize + leadingZeroes];
        System.arraycopy(decoded, outputStart, result, leadingZeroes, resultSize);
        return result;
    }

    public static String checkEncode(byte[] data) {
        byte[] checksum = CryptoUtils.doubleSha256(data);
        byte[] extended = new byte[data.length + 4];
        System.arraycopy(data, 0, extended, 0, data.length);
        System.arraycopy(checksum, 0, extended, data.length, 4);
        return encode(extended);
    }

    public static byte[] checkDecode(String input) throws IllegalArgumentException {
        byte[] decoded = decode(input);
        // An empty string decodes to no bytes and is rejected here, since the 4 checksum bytes are
        // missing.
        if (decoded.length < 4) throw new IllegalArgumentException("Base58Check input too short");
        byte[] data = Arrays.copyOfRange(decoded, 0, decoded.length - 4);
        byte[] checksum = Arrays.copyOfRange(decoded, decoded.length - 4, decoded.length);
        byte[] calculatedChecksum = CryptoUtils.doubleSha256(data);
        for (int i = 0; i < 4; i++) {
            if (checksum[i] != calculatedChecksum[i]) {
                throw new IllegalArgumentException("Base58Check checksum mismatch");
            }
        }
        return data;
    }
}
