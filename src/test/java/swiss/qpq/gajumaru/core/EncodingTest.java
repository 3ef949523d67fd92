/*
 * Round-trips each encoding in the core library and checks what each one rejects. Covered are
 * prefixed API ids with checksums, Base58 and Base58Check, seed mnemonics, nested RLP, JSON
 * through ZJ, and QR matrices. The QR matrices are checked by their structure and by decoding them
 * with ZXing's Decoder. Input bytes come from seq, so every run uses the same data.
 */
package swiss.qpq.gajumaru.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.google.zxing.qrcode.decoder.Decoder;
import org.junit.Test;

import swiss.qpq.gajumaru.core.encoding.ApiEncoder;
import swiss.qpq.gajumaru.core.encoding.Base58;
import swiss.qpq.gajumaru.core.encoding.Mnemonic;
import swiss.qpq.gajumaru.core.encoding.QR;
import swiss.qpq.gajumaru.core.encoding.RLP;
import swiss.qpq.gajumaru.core.encoding.RLP.RLPException;
import swiss.qpq.gajumaru.core.encoding.RLP.RLP_Data;
import swiss.qpq.gajumaru.core.encoding.RLP.RLP_Item;
import swiss.qpq.gajumaru.core.encoding.RLP.RLP_List;
import swiss.qpq.gajumaru.core.encoding.ZJ;

/**
 * Text and binary encodings: API ids, Base58Check, mnemonics, RLP, JSON and QR.
 */
public class EncodingTest {

    /**
     * Produces deterministic bytes start + 7*i, narrowed to a byte. For example, seq(3, 3) gives
     * 3, 10, 17, and start 0xA5 gives -91 as its first byte after narrowing.
     */
    private static byte[] seq(int n, int start) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) (start + 7 * i);
        return b;
    }

    @Test
    public void apiEncoderRoundTripsAccountIdAndRejectsBadChecksum() {
        byte[] key = seq(32, 3);
        String ak = ApiEncoder.encode(ApiEncoder.Type.ACCOUNT_PUBKEY, key);
        assertTrue(ak.startsWith("ak_"));
        ApiEncoder.DecodeResult dec = ApiEncoder.decode(ak);
        assertEquals(ApiEncoder.Type.ACCOUNT_PUBKEY, dec.type());
        assertArrayEquals(key, dec.payload());

        char last = ak.charAt(ak.length() - 1);
        // The replacement character always differs from the last character, so the id changes by
        // exactly one character, and decode must reject it with a message about the checksum.
        String bad = ak.substring(0, ak.length() - 1) + (last == 'z' ? 'y' : 'z');
        Exception e = assertThrows(IllegalArgumentException.class, () -> ApiEncoder.decode(bad));
        assertTrue(e.getMessage(), e.getMessage().contains("checksum"));
    }

    @Test
    public void base58CheckRoundTripKeepsLeadingZeros() {
        // Each leading zero byte becomes a '1'. The remaining value 256 is 4*58 + 24, which gives
        // the digits at alphabet indexes 4 and 24, '5' and 'R'. Together that makes "115R".
        assertEquals("115R", Base58.encode(new byte[]{0, 0, 1, 0}));
        byte[] data = {0, 0, 9, -1, 42};
        String enc = Base58.checkEncode(data);
        // The two leading zero bytes must still appear as "11" once the checksum is appended.
        assertTrue(enc.startsWith("11"));
        assertArrayEquals(data, Base58.checkDecode(enc));
    }

    @Test
    public void mnemonicRoundTripsSeedAndDetectsChangedWord() {
        byte[] seed = seq(32, 0xA5);
        byte[][] phrase = Mnemonic.encode(seed);
        // The test fixes a 32-byte seed at exactly 23 words.
        assertEquals(23, phrase.length);
        assertArrayEquals(seed, Mnemonic.decode(phrase));

        String word = new String(phrase[5], StandardCharsets.UTF_8);
        // The new word always differs from the old one, whichever it was. Decode must then fail
        // with exactly this message instead of returning some other seed.
        phrase[5] = (word.equals("zygote") ? "zoom" : "zygote").getBytes(StandardCharsets.UTF_8);
        Exception e = assertThrows(RuntimeException.class, () -> Mnemonic.decode(phrase));
        assertEquals("Mnemonic checksum failed", e.getMessage());
    }

    @Test
    public void rlpRoundTripsNestedListsAndLongItems() {
        byte[] longBytes = seq(60, 1);
        RLP_List value = new RLP_List(List.of(
                new RLP_Item(new byte[]{0x05}),
                new RLP_Item(new byte[0]),
                new RLP_List(List.of(new RLP_Item("dog".getBytes(StandardCharsets.US_ASCII)),
                        new RLP_List(List.of()))),
                new RLP_Item(longBytes)));
        // In the expected header, 0x05 is below 0x80 and so is its own encoding. The empty item is
        // 0x80, the three-byte "dog" is 0x83, the empty list is 0xc0 and the two-item inner list
        // is 0xc5. The 60-byte item needs 0xb8 and a length byte because 60 exceeds 55.
        byte[] enc = RLP.encode(value);
        // 1 + 1 + 6 (list of "dog" and an empty list) + 62 (0xb8 0x3c + 60 bytes) = 70 > 55.
        assertArrayEquals(new byte[]{(byte) 0xf8, 70, 0x05, (byte) 0x80, (byte) 0xc5, (byte) 0x83, 'd', 'o', 'g',
                (byte) 0xc0, (byte) 0xb8, 60}, Arrays.copyOf(enc, 12));

        RLP_List back = RLP.decode(enc).asList();
        assertEquals(4, back.items.size());
        assertArrayEquals(new byte[]{0x05}, back.items.get(0).asItem().bytes);
        RLP_List inner = back.items.get(2).asList();
        assertArrayEquals("dog".getBytes(StandardCharsets.US_ASCII), inner.items.get(0).asItem().bytes);
        assertTrue(inner.items.get(1).asList().items.isEmpty());
        assertArrayEquals(longBytes, back.items.get(3).asItem().bytes);
        // Re-encoding the decoded tree must give the same bytes, so decoding loses nothing,
        // including the empty item and the empty list.
        assertArrayEquals(enc, RLP.encode(back));
        // asItem on a list must throw instead of returning data.
        assertThrows(RLPException.class, () -> back.asItem());
    }

    @Test
    public void rlpRejectsTruncatedAndTrailingInput() {
        byte[] enc = RLP.encode(new RLP_List(List.<RLP_Data>of(new RLP_Item(seq(60, 1)))));
        // One byte short, one extra zero byte and empty input are all rejected, so decode must
        // consume the whole input exactly.
        assertThrows(RLPException.class, () -> RLP.decode(Arrays.copyOf(enc, enc.length - 1)));
        assertThrows(RLPException.class, () -> RLP.decode(Arrays.copyOf(enc, enc.length + 1)));
        assertThrows(RLPException.class, () -> RLP.decode(new byte[0]));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void zjRoundTripsMapWithBigInteger() {
        // The balance of 10^21 is beyond the range of a long, so it must come back as an exact
        // integer. The nonce only needs to be some Number.
        String json = "{\"balance\": 1000000000000000000000, \"nonce\": 5, \"ok\": true,"
                + " \"tags\": [\"a\", null], \"id\": \"ak_x\"}";
        Map<String, Object> m = (Map<String, Object>) ZJ.decode(json);
        assertEquals("1000000000000000000000", m.get("balance").toString());
        assertEquals(5L, ((Number) m.get("nonce")).longValue());
        assertEquals(Boolean.TRUE, m.get("ok"));
        // A JSON null inside an array is kept as a null element.
        assertEquals(Arrays.asList("a", null), m.get("tags"));

        String out = ZJ.encode(m);
        assertTrue(out, out.contains("\"balance\":1000000000000000000000"));
        // Encoding and decoding again must give an equal map, and the big balance must be written
        // as a bare number, not a string.
        assertEquals(m, ZJ.decode(out));
        assertThrows(IllegalArgumentException.class, () -> ZJ.decode("<html>"));
    }

    @Test
    public void qrEncodeGivesSquareMatrixWithThreeFinders() {
        boolean[][] m = QR.encode("grids://groot.testnet/1/s/ak_2jRFunpPFY2Y5QT5pfVmFybCXJubySD4tUNkmhRULvgjgJb9pF");
        int n = m.length;
        // 79 bytes need version 5 at level M (84 bytes), which is 4 * 5 + 17 modules wide.
        assertEquals(37, n);
        for (boolean[] row : m) assertEquals(n, row.length);
        // The three origins are the top-left, top-right and bottom-left corners, given as {x, y},
        // and the matrix is indexed [row][col]. Each finder has a dark outer ring, a light ring,
        // then a dark 3x3 centre.
        for (int[] o : new int[][]{{0, 0}, {n - 7, 0}, {0, n - 7}}) {
            for (int y = 0; y < 7; y++) {
                for (int x = 0; x < 7; x++) {
                    boolean dark = x == 0 || x == 6 || y == 0 || y == 6 || (x >= 2 && x <= 4 && y >= 2 && y <= 4);
                    assertEquals("finder at " + o[0] + "," + o[1], dark, m[o[1] + y][o[0] + x]);
                }
            }
        }
        // ISO/IEC 18004's [row][col] places of format bits 0-14 around the top-left finder must
        // repeat the copy beside the other two finders.
        int[][] topLeft = {{0, 8}, {1, 8}, {2, 8}, {3, 8}, {4, 8}, {5, 8}, {7, 8}, {8, 8},
                {8, 7}, {8, 5}, {8, 4}, {8, 3}, {8, 2}, {8, 1}, {8, 0}};
        for (int i = 0; i < 15; i++) {
            // The second copy runs in two parts. Bits 0-7 run leftward along row 8 from the right
            // edge. Bits 8-14 run down column 8 to the bottom row; for n = 37 that is from [30][8]
            // to [36][8].
            assertEquals("format bit " + i, i < 8 ? m[8][n - 1 - i] : m[n - 15 + i][8], m[topLeft[i][0]][topLeft[i][1]]);
        }
    }

    /** Payloads past version 15's 412 bytes take version 40, which holds 2331 bytes at level M. */
    @Test
    public void qrSymbolsDecodeUpToVersion40AndLargerPayloadsAreRefused() throws Exception {
        String small = "grids://groot.testnet/1/s/ak_2jRFunpPFY2Y5QT5pfVmFybCXJubySD4tUNkmhRULvgjgJb9pF";
        String large = "x".repeat(500);
        for (String text : List.of(small, large)) {
            // ZXing decodes each matrix independently of the encoder, so the text must survive
            // both the small version and version 40.
            assertEquals(text, new Decoder().decode(QR.encode(text)).getText());
        }
        // 500 bytes must give a version 40 symbol, 177 modules wide.
        assertEquals(40 * 4 + 17, QR.encode(large).length);
        // 2332 bytes, one more than version 40 holds, must be refused instead of producing a
        // truncated symbol.
        assertThrows(IllegalArgumentException.class, () -> QR.encode("x".repeat(2332)));
    }
}
