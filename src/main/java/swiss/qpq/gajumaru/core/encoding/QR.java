/*
 * Turns a string or byte array into a square QR symbol matrix at error correction level M, using
 * byte mode only. encode picks the smallest listed version that fits. It packs mode, length,
 * payload, terminator and pad bytes through BitBuffer. generateCodewords then splits those bytes
 * into blocks, adds check bytes computed with Gf256, and interleaves them. The grid is built in a
 * fixed order: fixed patterns are drawn and recorded in a parallel isFunction grid, data bits fill
 * the free cells in a zigzag, mask 0 flips non-function cells, and format and version bits are
 * written last.
 */
package swiss.qpq.gajumaru.core.encoding;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Lightweight QR code generator supporting byte mode at fixed error correction level M.
 * <p>
 * Supports byte mode only, with an auto-selected version, ECC level M and a fixed mask
 * pattern.
 */
public final class QR {

    /**
     * Error correction level. Only 'M' is supported.
     */
    public enum ECC {
        /**
         * The only level, so every VERSION_TABLE entry uses it and chooseVersion never sees
         * another value.
         */
        M(0);

        /**
         * Read only by placeFormatInfo, where it forms the high part of the 5-bit format data word
         * above the 3-bit mask.
         */
        final int bits;

        ECC(int bits) {
            this.bits = bits;
        }
    }

    /**
     * Encodes a UTF-8 string as a QR code boolean matrix.
     *
     * @param text the payload
     * @return a square {@code true}-is-dark matrix, {@code result[y][x]}
     */
    public static boolean[][] encode(String text) {
        // Text is converted with UTF-8, so the length written into the symbol counts bytes, not
        // characters; a null text throws NullPointerException from getBytes.
        return encode(text.getBytes(StandardCharsets.UTF_8), ECC.M);
    }

    /**
     * Encodes raw bytes at the given ECC level.
     */
    public static boolean[][] encode(byte[] data, ECC ecc) {
        // Example: "hello" is 5 bytes, and version 1 (capacity 14) is the first table entry that
        // fits.
        VersionInfo vi = chooseVersion(data.length, ecc);
        if (vi == null) {
            throw new IllegalArgumentException("Data too large for supported versions");
        }

        BitBuffer bb = new BitBuffer();
        bb.add(0b0100, 4); // byte mode indicator
        // Versions 1 to 9 use an 8-bit length field and later ones use 16 bits; a length above 255
        // always lands on version 10 or higher, since version 9 holds at most 180.
        int countBits = vi.version <= 9 ? 8 : 16;
        bb.add(data.length, countBits);
        for (byte b : data) {
            bb.add(b & 0xFF, 8);
        }
        bb.add(0, 4); // terminator

        // pad with zeros to codeword boundary
        int totalDataCodewords = 0;
        // Each block row is {block count, total codewords, data codewords}, so this sums the data
        // bytes over all blocks; version 1 gives 1*16 = 16.
        for (int[] block : vi.blocks) {
            totalDataCodewords += block[0] * block[2]; // blocks * dataCount
        }
        // Tracing "hello": 4 + 8 + 40 + 4 = 56 bits, already a multiple of 8, so no zero bits are
        // added here.
        if (bb.bitCount() % 8 != 0) {
            bb.add(0, 8 - bb.bitCount() % 8);
        }

        // alternate 0xEC and 0x11 until the data codeword count is reached
        boolean alt = true;
        // A codeword is a byte, so the count is compared with bitCount() / 8; padding alternates
        // 0xEC, 0x11 starting with 0xEC until that many whole bytes exist.
        while (bb.bitCount() / 8 < totalDataCodewords) {
            // For "hello" the 7 bytes so far grow to 16 through nine pad bytes: 0xEC, 0x11, 0xEC,
            // 0x11, 0xEC, 0x11, 0xEC, 0x11, 0xEC.
            bb.add(alt ? 0xEC : 0x11, 8);
            alt = !alt;
        }

        byte[] dataCodewords = bb.toByteArray();
        // The result holds data and check codewords interleaved across blocks; for version 1 that
        // is 16 + 10 = 26 bytes.
        byte[] codewords = generateCodewords(vi, dataCodewords);

        // Side length grows by 4 per version: version 1 is 21, version 40 is 177.
        int size = vi.version * 4 + 17;
        boolean[][] modules = new boolean[size][size];
        // Marks cells owned by fixed patterns and reserved areas, so placeData skips them and
        // applyMask leaves them unflipped.
        boolean[][] isFunction = new boolean[size][size];
        // Order matters. Patterns and reservations must exist before data placement, and the mask
        // must follow data placement. Format bits are written after masking so they keep their
        // computed values.
        placeFixedPatterns(vi, modules, isFunction);
        placeData(vi, modules, isFunction, codewords, vi.remainder);
        // Mask 0 is fixed, and the same 0 is passed to placeFormatInfo; the two must agree for the
        // format bits to describe the grid.
        applyMask(modules, isFunction, 0);
        placeFormatInfo(vi, modules, 0);
        if (vi.version >= 7) {
            placeVersionInfo(vi, modules);
        }
        return modules;
    }

    private static VersionInfo chooseVersion(int byteLength, ECC ecc) {
        // Entries are scanned in table order, which is ascending by version, so the first fit is
        // the smallest. Lengths of 413 to 2331 bytes jump from version 15 straight to 40, and
        // anything longer returns null.
        for (VersionInfo vi : VERSION_TABLE) {
            if (vi.ecc == ecc && vi.byteCapacity >= byteLength) {
                return vi;
            }
        }
        return null;
    }

    private static byte[] generateCodewords(VersionInfo vi, byte[] data) {
        Gf256 f = new Gf256(PRIME_MODULUS);
        // Total number of blocks across all block groups; version 8 has 2 + 2 = 4.
        int numBlocks = 0;
        for (int[] b : vi.blocks) {
            numBlocks += b[0];
        }
        byte[][] dataBlocks = new byte[numBlocks][];
        byte[][] eccBlocks = new byte[numBlocks][];

        int offset = 0;
        int blockIdx = 0;
        // Data bytes are consumed in order, so earlier groups take the first bytes. For version 8
        // the blocks hold 38, 38, 39 and 39 bytes, each with 60-38 = 61-39 = 22 check bytes.
        for (int[] blk : vi.blocks) {
            int count = blk[0];
            int dataLen = blk[2];
            int eccLen = blk[1] - dataLen;
            // The generator depends only on the check length, so it is built once per group rather
            // than once per block.
            int[] gen = generator(f, eccLen);
            for (int i = 0; i < count; i++) {
                byte[] blockData = Arrays.copyOfRange(data, offset, offset + dataLen);
                dataBlocks[blockIdx] = blockData;
                eccBlocks[blockIdx] = encodeRS(f, blockData, gen, eccLen);
                offset += dataLen;
                blockIdx++;
            }
        }

        int totalCodewords = 0;
        for (int[] blk : vi.blocks) {
            totalCodewords += blk[0] * blk[1];
        }
        byte[] out = new byte[totalCodewords];

        int outIdx = 0;
        int maxData = 0;
        for (byte[] b : dataBlocks) {
            maxData = Math.max(maxData, b.length);
        }
        // Interleaves column by column: byte i of every block, then byte i+1. Shorter blocks are
        // skipped once exhausted, so for version 8 the last column holds bytes only from the two
        // 39-byte blocks.
        for (int i = 0; i < maxData; i++) {
            for (byte[] b : dataBlocks) {
                if (i < b.length) {
                    out[outIdx++] = b[i];
                }
            }
        }
        // In every VERSION_TABLE entry all groups have the same check length, so the first block's
        // length serves for all.
        int eccPerBlock = eccBlocks[0].length;
        for (int i = 0; i < eccPerBlock; i++) {
            for (byte[] b : eccBlocks) {
                out[outIdx++] = b[i];
            }
        }
        return out;
    }

    /**
     * Starts from the constant polynomial {1} and multiplies in one factor {1, f.exponent(i)} for
     * each i from 0 to degree-1.
     */
    private static int[] generator(Gf256 f, int degree) {
        int[] g = new int[]{1};
        for (int i = 0; i < degree; i++) {
            g = f.polynomialProduct(g, new int[]{1, f.exponent(i)});
        }
        return g;
    }

    private static byte[] encodeRS(Gf256 f, byte[] data, int[] generator, int eccCount) {
        // The message is the data followed by eccCount zero coefficients, so dividing by the
        // generator leaves the check bytes as the remainder.
        int[] msg = new int[data.length + eccCount];
        for (int i = 0; i < data.length; i++) {
            msg[i] = data[i] & 0xFF;
        }
        int[] remainder = f.divide(msg, generator);
        byte[] ecc = new byte[eccCount];
        // Right-aligns the remainder: if divide returns fewer than eccCount coefficients, the
        // leading check bytes stay 0.
        int offset = eccCount - remainder.length;
        for (int i = 0; i < remainder.length; i++) {
            ecc[offset + i] = (byte) remainder[i];
        }
        return ecc;
    }

    private static void placeFixedPatterns(VersionInfo vi, boolean[][] modules, boolean[][] isFn) {
        int size = modules.length;
        // finders at three corners
        placeFinder(modules, isFn, 0, 0);
        // These calls place the top-right finder (x offset size-7) and the bottom-left finder (y
        // offset size-7); coordinates are passed as x then y, while the arrays are indexed [y][x].
        placeFinder(modules, isFn, size - 7, 0);
        placeFinder(modules, isFn, 0, size - 7);

        // separators
        for (int i = 0; i < 8; i++) {
            // Separators are only reserved, never set dark, so they stay light. The three
            // statements cover the row and column beside the top-left, top-right and bottom-left
            // finders.
            isFn[7][i] = isFn[i][7] = true;
            isFn[7][size - 1 - i] = isFn[i][size - 8] = true;
            isFn[size - 8][i] = isFn[size - 1 - i][7] = true;
        }
        // timing patterns
        for (int i = 8; i < size - 8; i++) {
            // Even indices are dark, so each timing line starts dark at index 8 and ends dark at
            // size-9.
            boolean bit = i % 2 == 0;
            modules[6][i] = modules[i][6] = bit;
            isFn[6][i] = isFn[i][6] = true;
        }
        // alignment patterns
        int[] alignCoords = ALIGNMENT_COORDINATES[vi.version];
        // Every coordinate pair is tried. For version 2 (size 25), (6,6), (18,6) and (6,18) fall
        // in finder areas, so only (18,18) gets a pattern.
        for (int y : alignCoords) {
            for (int x : alignCoords) {
                if (isFinderArea(x, y, size)) {
                    continue;
                }
                placeAlignment(modules, isFn, x, y);
            }
        }
        // dark module
        modules[4 * vi.version + 9][8] = true;
        isFn[4 * vi.version + 9][8] = true;
        // reserve format info area around the top-left finder
        for (int i = 0; i < 9; i++) {
            isFn[8][i] = isFn[i][8] = true;
        }
        // Reserves the second format copy: eight cells of row 8 at the right edge and eight of
        // column 8 at the bottom, including the dark module's row.
        for (int i = 0; i < 8; i++) {
            isFn[8][size - 1 - i] = isFn[size - 1 - i][8] = true;
        }
        // reserve version info for v>=7
        if (vi.version >= 7) {
            // Reserves two 6x3 areas: rows 0-5 across columns size-11 to size-9 at top right, and
            // the mirrored area at bottom left. placeVersionInfo fills exactly these cells.
            for (int i = 0; i < 6; i++) {
                for (int j = 0; j < 3; j++) {
                    isFn[i][size - 11 + j] = isFn[size - 11 + j][i] = true;
                }
            }
        }
    }

    /**
     * (ox, oy) is the top-left corner. Dark cells are the outer ring and the 3x3 center, leaving a
     * light ring between them.
     */
    private static void placeFinder(boolean[][] modules, boolean[][] isFn, int ox, int oy) {
        for (int y = 0; y < 7; y++) {
            for (int x = 0; x < 7; x++) {
                isFn[oy + y][ox + x] = true;
                modules[oy + y][ox + x] = x == 0 || x == 6 || y == 0 || y == 6 || (x >= 2 && x <= 4 && y >= 2 && y <= 4);
            }
        }
    }

    /**
     * (cx, cy) is the center. Dark cells are the 5x5 border and the center, so a light ring lies
     * between them.
     */
    private static void placeAlignment(boolean[][] modules, boolean[][] isFn, int cx, int cy) {
        for (int dy = -2; dy <= 2; dy++) {
            for (int dx = -2; dx <= 2; dx++) {
                isFn[cy + dy][cx + dx] = true;
                modules[cy + dy][cx + dx] =
                        Math.abs(dx) == 2 || Math.abs(dy) == 2 || (dx == 0 && dy == 0);
            }
        }
    }

    private static void placeData(
            VersionInfo vi,
            boolean[][] modules,
            boolean[][] isFn,
            byte[] data,
            int remainderBits
    ) {
        int size = modules.length;
        // remainderBits extra cells after the last codeword are also visited; since bytePos is
        // then past the data, they get false.
        int bitLen = data.length * 8 + remainderBits;
        int bitIdx = 0;
        // Starts at the bottom-right corner and walks column pairs leftward, moving up first (dir
        // = -1).
        int x = size - 1;
        int y = size - 1;
        int dir = -1;
        while (x >= 0) {
            // Column 6 holds the vertical timing pattern. Stepping past it shifts every later pair
            // left by one, so the pairs become (5,4), (3,2), (1,0), and x = 6 is never reached
            // again.
            if (x == 6) {
                // skip the vertical timing column
                x--;
            }
            for (int i = 0; i < 2; i++) {
                int cx = x - i;
                // Function cells and cells after the last bit are left as they are; bitIdx
                // advances only on written cells.
                if (isFn[y][cx] || bitIdx >= bitLen) {
                    continue;
                }
                boolean bit;
                int bytePos = bitIdx / 8;
                // Bits are read most significant first, matching the order BitBuffer wrote them.
                int bitInByte = 7 - bitIdx % 8;
                bit = bytePos < data.length && ((data[bytePos] >> bitInByte) & 1) != 0;
                modules[y][cx] = bit;
                bitIdx++;
            }
            y += dir;
            // On leaving the grid, the row step is undone, the direction reverses and the next
            // pair begins, so each column pair is scanned fully in one direction.
            if (y < 0 || y >= size) {
                y -= dir;
                dir = -dir;
                x -= 2;
            }
        }
    }

    /**
     * Cells marked in isFn are never flipped, so finder, timing, alignment and reserved format and
     * version cells keep their values.
     */
    private static void applyMask(boolean[][] modules, boolean[][] isFn, int mask) {
        int size = modules.length;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (isFn[y][x]) {
                    continue;
                }
                if (isMasked(x, y, mask)) {
                    modules[y][x] = !modules[y][x];
                }
            }
        }
    }

    private static boolean isMasked(int x, int y, int mask) {
        // Only case 0 is used by encode; any value outside 0-7 masks nothing.
        return switch (mask) {
            case 0 -> (x + y) % 2 == 0;
            case 1 -> y % 2 == 0;
            case 2 -> x % 3 == 0;
            case 3 -> (x + y) % 3 == 0;
            case 4 -> ((y / 2 + x / 3)) % 2 == 0;
            case 5 -> (x * y) % 2 + (x * y) % 3 == 0;
            case 6 -> ((x * y) % 2 + (x * y) % 3) % 2 == 0;
            case 7 -> ((x + y) % 2 + (x * y) % 3) % 2 == 0;
            default -> false;
        };
    }

    private static void placeFormatInfo(VersionInfo vi, boolean[][] modules, int mask) {
        // With M (code 0) and mask 0 the word is 0, so bch returns 0 and the 15 bits written equal
        // FORMAT_INFO_MASK.
        int data = (vi.ecc.bits << 3) | mask;
        int bits = data << 10;
        bits |= bch(data, FORMAT_INFO_POLY, 10);
        bits ^= FORMAT_INFO_MASK;

        int size = modules.length;
        // Bit i goes to the i-th FORMAT_INFO_COORDS_TL cell near the top-left finder and to a
        // second copy. Bits 0-7 run along row 8 from the right edge; bits 8-14 run down column 8
        // from row size-7 to size-1.
        for (int i = 0; i < 15; i++) {
            boolean bit = ((bits >> i) & 1) != 0;
            int[] coord = FORMAT_INFO_COORDS_TL[i];
            modules[coord[0]][coord[1]] = bit;
            if (i < 8) {
                modules[8][size - 1 - i] = bit;
            } else {
                modules[size - 15 + i][8] = bit;
            }
        }
    }

    private static void placeVersionInfo(VersionInfo vi, boolean[][] modules) {
        // Packs the 6 version bits above a 12-bit check remainder, giving the 18 bits written
        // below.
        int rem = bch(vi.version, VERSION_INFO_POLY, 12);
        int bits = vi.version << 12 | rem;
        int size = modules.length;
        // Bit i lands at offset i%3 among the three lines starting at size-11 and at position i/3
        // along the edge, written to both mirrored areas at once.
        for (int i = 0; i < 18; i++) {
            boolean bit = ((bits >> i) & 1) != 0;
            int a = size - 11 + i % 3;
            int b = i / 3;
            modules[a][b] = modules[b][a] = bit;
        }
    }

    /**
     * Computes the BCH remainder of {@code data} divided by {@code poly}.
     */
    private static int bch(int data, int poly, int degree) {
        // Long division over GF(2): each set bit from the top down to position degree is cleared
        // by XORing in poly, shifted so its top bit meets that position. Data 0 gives remBits -1,
        // so the loop is skipped and 0 is returned.
        int rem = data << degree;
        int polyBits = 31 - Integer.numberOfLeadingZeros(poly);
        int remBits = 31 - Integer.numberOfLeadingZeros(rem);
        for (int i = remBits; i >= degree; i--) {
            if (((rem >> i) & 1) != 0) {
                rem ^= poly << (i - polyBits);
            }
        }
        return rem;
    }

    private static boolean isFinderArea(int x, int y, int size) {
        // True within the 9x9 zones around the three finders; used to skip alignment centers that
        // would overlap a finder.
        return (x < 9 && y < 9)
                || (x > size - 10 && y < 9)
                || (x < 9 && y > size - 10);
    }

    private static final int PRIME_MODULUS = 0x11D;
    private static final int FORMAT_INFO_POLY = 0x537;
    /**
     * XORed over all 15 format bits after the check bits are appended.
     */
    private static final int FORMAT_INFO_MASK = 0x5412;
    private static final int VERSION_INFO_POLY = 0x1F25;

    // Table of alignment pattern coordinates indexed by version number (1-40); version 1 has none
    private static final int[][] ALIGNMENT_COORDINATES = new int[][]{
            {},                                     // index 0 unused
            {},                                     //  v1
            {6, 18},                                //  v2
            {6, 22},                                //  v3
            {6, 26},                                //  v4
            {6, 30},                                //  v5
            {6, 34},                                //  v6
            {6, 22, 38},                            //  v7
            {6, 24, 42},                            //  v8
            {6, 26, 46},                            //  v9
            {6, 28, 50},                            // v10
            {6, 30, 54},                            // v11
            {6, 32, 58},                            // v12
            {6, 34, 62},                            // v13
            {6, 26, 46, 66},                        // v14
            {6, 26, 48, 70},                        // v15
            {6, 26, 50, 74},                        // v16
            {6, 30, 54, 78},                        // v17
            {6, 30, 56, 82},                        // v18
            {6, 30, 58, 86},                        // v19
            {6, 34, 62, 90},                        // v20
            {6, 28, 50, 72, 94},                    // v21
            {6, 26, 50, 74, 98},                    // v22
            {6, 30, 54, 78, 102},                   // v23
            {6, 28, 54, 80, 106},                   // v24
            {6, 32, 58, 84, 110},                   // v25
            {6, 30, 58, 86, 114},                   // v26
            {6, 34, 62, 90, 118},                   // v27
            {6, 26, 50, 74, 98, 122},               // v28
            {6, 30, 54, 78, 102, 126},              // v29
            {6, 26, 52, 78, 104, 130},              // v30
            {6, 30, 56, 82, 108, 134},              // v31
            {6, 34, 60, 86, 112, 138},              // v32
            {6, 30, 58, 86, 114, 142},              // v33
            {6, 34, 62, 90, 118, 146},              // v34
            {6, 30, 54, 78, 102, 126, 150},         // v35
            {6, 24, 50, 76, 102, 128, 154},         // v36
            {6, 28, 54, 80, 106, 132, 158},         // v37
            {6, 32, 58, 84, 110, 136, 162},         // v38
            {6, 26, 54, 82, 110, 138, 166},         // v39
            {6, 30, 58, 86, 114, 142, 170}          // v40
    };

    /**
     * Each entry is (level, version, byte capacity, block groups of {count, total codewords, data
     * codewords}, remainder bits). Only versions 1-15 and 40 are listed, so 16-39 are never
     * chosen.
     */
    private static final VersionInfo[] VERSION_TABLE = new VersionInfo[]{
            // Versions 1-15 and 40 for ECC.M
            new VersionInfo(ECC.M, 1, 14, new int[][]{{1, 26, 16}}, 0),
            new VersionInfo(ECC.M, 2, 26, new int[][]{{1, 44, 28}}, 7),
            new VersionInfo(ECC.M, 3, 42, new int[][]{{1, 70, 44}}, 7),
            new VersionInfo(ECC.M, 4, 62, new int[][]{{2, 50, 32}}, 7),
            new VersionInfo(ECC.M, 5, 84, new int[][]{{2, 67, 43}}, 7),
            new VersionInfo(ECC.M, 6, 106, new int[][]{{4, 43, 27}}, 7),
            new VersionInfo(ECC.M, 7, 122, new int[][]{{4, 49, 31}}, 0),
            new VersionInfo(ECC.M, 8, 152, new int[][]{{2, 60, 38}, {2, 61, 39}}, 0),
            new VersionInfo(ECC.M, 9, 180, new int[][]{{3, 58, 36}, {2, 59, 37}}, 0),
            new VersionInfo(ECC.M, 10, 213, new int[][]{{4, 69, 43}, {1, 70, 44}}, 0),
            new VersionInfo(ECC.M, 11, 251, new int[][]{{1, 80, 50}, {4, 81, 51}}, 0),
            new VersionInfo(ECC.M, 12, 287, new int[][]{{6, 58, 36}, {2, 59, 37}}, 0),
            new VersionInfo(ECC.M, 13, 331, new int[][]{{8, 59, 37}, {1, 60, 38}}, 0),
            new VersionInfo(ECC.M, 14, 362, new int[][]{{4, 64, 40}, {5, 65, 41}}, 3),
            new VersionInfo(ECC.M, 15, 412, new int[][]{{5, 65, 41}, {5, 66, 42}}, 3),
            // v40 as a catch-all: 18 blocks of 47 and 31 of 48 data codewords, 28 ECC each
            new VersionInfo(ECC.M, 40, 2331, new int[][]{{18, 75, 47}, {31, 76, 48}}, 0)
    };

    private static final int[][] FORMAT_INFO_COORDS_TL = new int[][]{
            {0, 8}, {1, 8}, {2, 8}, {3, 8}, {4, 8}, {5, 8}, {7, 8},
            {8, 8}, {8, 7}, {8, 5}, {8, 4}, {8, 3}, {8, 2}, {8, 1}, {8, 0}
    };

    /**
     * remainder is the number of extra cells placeData fills after the last codeword.
     */
    private record VersionInfo(
            ECC ecc,
            int version,
            int byteCapacity,
            int[][] blocks,
            int remainder
    ) {
    }

    /**
     * Appends bit fields most significant bit first into a growable byte array; within a byte,
     * bits fill from bit 7 down.
     */
    private static class BitBuffer {
        private byte[] data = new byte[32];
        private int bitIdx = 0;

        public void add(int value, int bitCount) {
            // Grows before writing so the last partial byte touched exists; for example, adding 8
            // bits at bitIdx 56 needs 8 bytes.
            ensureCapacity((bitIdx + bitCount + 7) / 8);
            for (int i = bitCount - 1; i >= 0; i--, bitIdx++) {
                if (((value >> i) & 1) != 0) {
                    // Only set bits are ORed in. This relies on unwritten bytes being zero, which
                    // holds because Arrays.copyOf pads with zeros.
                    data[bitIdx / 8] |= (byte) (1 << (7 - bitIdx % 8));
                }
            }
        }

        public int bitCount() {
            return bitIdx;
        }

        public byte[] toByteArray() {
            // A trailing partial byte is kept with its unused low bits zero; for example, 12 bits
            // give 2 bytes.
            return Arrays.copyOf(data, (bitIdx + 7) / 8);
        }

        private void ensureCapacity(int neededBytes) {
            if (neededBytes > data.length) {
                // Doubles the array or jumps straight to the needed size, whichever is larger.
                data = Arrays.copyOf(data, Math.max(data.length * 2, neededBytes));
            }
        }
    }

    /**
     * Private constructor; the class offers only static methods.
     */
    private QR() {
    }
}
