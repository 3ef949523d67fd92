/*
 * Derives Ed25519 public keys, signs and verifies messages using SHA-512. Field elements are ten
 * signed long limbs that alternate 26 and 25 bits, and points are held in extended coordinates.
 * publicKey and sign hash the 32-byte seed, clamp half of the digest into a secret scalar and
 * multiply the base point by bit-by-bit double-and-add; sign and verify then hash encodings into a
 * scalar that reduceScalar brings below L. Each public entry point creates its own Scratch,
 * threads it through every group and field helper, and wipes it and the points it allocated before
 * returning. ge_add, ge_double, fe_invert and fe_pow22523 all write the same stack rows, so none
 * may run while another's intermediates are still needed.
 */
package swiss.qpq.gajumaru.core.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import swiss.qpq.gajumaru.core.tools.CryptoUtils;

/**
 * Pure-Java Ed25519 signing and verification.
 * <p>
 * This implementation uses the <b>extended</b> twisted Edwards point
 * representation (X,Y,Z,T) and Edwards-form formulas for all group
 * operations.
 */
public final class Ed25519 {

    /**
     * Only static members are used, so no instance is ever created.
     */
    private Ed25519() {}

    // Curve constants — base point B for Ed25519.
    private static final long[] BASE_X = {
            52811034, 25909283, 16144682, 17082669, 27570973,
            30858332, 40966398, 8378388, 20764389, 8758491
    };
    /**
     * Stored in the same alternating 26/25-bit limb layout that fe_frombytes produces;
     * scalarMulBase copies BASE_X and BASE_Y into a fresh point on every call, so these arrays are
     * only read.
     */
    private static final long[] BASE_Y = {
            40265304, 26843545, 13421772, 20132659, 26843545,
            6710886, 53687091, 13421772, 40265318, 26843545
    };

    // d = -121665/121666.
    private static final long[] CURVE_D = {
            56195235, 13857412, 51736253, 6949390, 114729,
            24766616, 60832955, 30306712, 48412415, 21499315
    };
    // 2*d
    private static final long[] CURVE_D2 = {
            45281625, 27714825, 36363642, 13898781, 229458,
            15978800, 54557047, 27058993, 29715967, 9444199
    };
    // sqrt(-1) mod 2^255-19
    private static final long[] SQRT_M1 = {
            34513072, 25610706, 9377949, 3500415, 12389472,
            33281959, 41962654, 31548777, 326685, 11406482
    };

    // L = group order (little-endian): 2^252 + 27742317777372353535851937790883648493
    private static final byte[] GROUP_ORDER = {
            (byte) 0xed, (byte) 0xd3, (byte) 0xf5, (byte) 0x5c, (byte) 0x1a, (byte) 0x63, (byte) 0x12, (byte) 0x58,
            (byte) 0xd6, (byte) 0x9c, (byte) 0xf7, (byte) 0xa2, (byte) 0xde, (byte) 0xf9, (byte) 0xde, (byte) 0x14,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x10
    };

    // p = 2^255 - 19 (little-endian)
    private static final byte[] FIELD_PRIME = {
            (byte) 0xed, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
            (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
            (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
            (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
            (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
            (byte) 0xff, (byte) 0x7f
    };

    /** A point in extended coordinates (X,Y,Z,T) where affine x=X/Z, y=Y/Z, T=X*Y/Z. */
    public static final class Ge {
        /**
         * Each coordinate is a ten-limb field element; the neutral point is X=0, Y=1, Z=1, T=0,
         * which is how scalarMulBase and scalarMul seed their accumulators.
         */
        public final long[] X = new long[10];
        public final long[] Y = new long[10];
        public final long[] Z = new long[10];
        public final long[] T = new long[10];

        /**
         * Zeroes all four coordinates so multiples of secret scalars do not stay in memory;
         * afterwards Z is zero, so the point must be reinitialised before it is used again.
         */
        public void wipe() {
            CryptoUtils.wipe(X);
            CryptoUtils.wipe(Y);
            CryptoUtils.wipe(Z);
            CryptoUtils.wipe(T);
        }
    }

    /**
     * Pre-allocated scratch for field and group operations, plus a 19-limb
     * buffer for fe_mul/fe_sq accumulation.
     */
    public static final class Scratch {
        /**
         * ge_add borrows a and b for its two sums, while compress and decompress keep values in a,
         * b and c across fe_invert and fe_pow22523, which work in stack instead so those values
         * survive the call.
         */
        public final long[] a = new long[10];
        public final long[] b = new long[10];
        public final long[] c = new long[10];
        public final long[] d = new long[10];
        public final long[] e = new long[10];
        public final long[] f = new long[10];
        public final long[] g = new long[10];
        public final long[] h = new long[10];
        public final long[] tmp = new long[10];
        /**
         * Holds the nineteen column sums of a 10-by-10 limb product; fe_mul and fe_sq fill it and
         * fe_reduce folds it in place, so its contents are meaningless after each call.
         */
        public final long[] t19 = new long[19];
        /**
         * Intermediates for ge_add and ge_double and temporaries for
         * fe_invert and fe_pow22523, allocated once per Scratch.
         * Indexed 0..9.
         */
        public final long[][] stack = new long[10][10];
        /**
         * Receives result plus the current multiple on every ladder step, before ge_cmov decides
         * whether to keep it; each iteration overwrites it.
         */
        public final Ge geTmp = new Ge();

        /**
         * Called at the end of publicKey, sign and verify because the temporaries, stack rows
         * included, held values derived from secret scalars.
         */
        public void wipe() {
            CryptoUtils.wipe(a); CryptoUtils.wipe(b); CryptoUtils.wipe(c); CryptoUtils.wipe(d);
            CryptoUtils.wipe(e); CryptoUtils.wipe(f); CryptoUtils.wipe(g); CryptoUtils.wipe(h);
            CryptoUtils.wipe(tmp);
            CryptoUtils.wipe(t19);
            for (long[] row : stack) CryptoUtils.wipe(row);
            geTmp.wipe();
        }
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // Public API
    // ═══════════════════════════════════════════════════════════════════════════

    /** Derive 32-byte public key from 32-byte private key seed. Uses scratch internally. */
    public static byte[] publicKey(byte[] privateKey) {
        // Only the first 32 bytes of the SHA-512 digest of the seed become the scalar; the second
        // half is used solely by sign as the nonce prefix.
        byte[] hash = sha512(privateKey);
        byte[] scalar = Arrays.copyOfRange(hash, 0, 32);
        // Clamping clears the three low bits, making the scalar a multiple of 8, clears bit 255
        // and sets bit 254; for example a top byte of 0xFF becomes 0x7F and a top byte of 0x00
        // becomes 0x40.
        scalar[0] &= 248;
        scalar[31] = (byte) ((scalar[31] & 127) | 64);

        // A fresh Scratch per call means no temporaries are shared between calls or threads.
        Scratch s = new Scratch();
        Ge A = scalarMulBase(scalar, s);
        byte[] pk = compress(A, s);

        // A and the scalar are secret-derived, so they are wiped once the encoding has been
        // produced.
        A.wipe();
        s.wipe();
        CryptoUtils.wipe(hash);
        CryptoUtils.wipe(scalar);
        return pk;
    }

    /** Sign a message with the given 32-byte private key seed. */
    public static byte[] sign(byte[] privateKey, byte[] message) {
        // The clamping here has to match publicKey exactly, or the S computed below would not
        // verify against the recomputed public key.
        byte[] hash = sha512(privateKey);
        byte[] scalar = Arrays.copyOfRange(hash, 0, 32);
        scalar[0] &= 248;
        scalar[31] = (byte) ((scalar[31] & 127) | 64);
        byte[] prefix = Arrays.copyOfRange(hash, 32, 64);

        // The nonce r is SHA-512(prefix || message) reduced mod L, so signing the same message
        // with the same seed always yields the same signature.
        byte[] rHash = sha512(prefix, message);
        reduceScalar(rHash);
        byte[] r = Arrays.copyOfRange(rHash, 0, 32);

        Scratch s = new Scratch();
        Ge R = scalarMulBase(r, s);
        byte[] Ra = compress(R, s);

        // publicKey hashes the seed a second time; its output goes into the challenge hash, so it
        // must be byte-identical to what a verifier is given.
        byte[] pk = publicKey(privateKey);
        // k = SHA-512(R || A || message) mod L; verify rebuilds k from the same three inputs in
        // the same order.
        byte[] hram = sha512(Ra, pk, message);
        reduceScalar(hram);
        byte[] k = Arrays.copyOfRange(hram, 0, 32);

        byte[] S = new byte[32];
        // S = (k * scalar + r) mod L, written as 32 little-endian bytes.
        scalarMulAdd(S, k, scalar, r);

        // Bytes 0..31 hold the encoded R and bytes 32..63 hold S, the layout verify splits apart.
        byte[] sig = new byte[64];
        System.arraycopy(Ra, 0, sig, 0, 32);
        System.arraycopy(S, 0, sig, 32, 32);

        // r must not outlive the call, since r together with a published signature and k gives
        // back the secret scalar.
        R.wipe();
        s.wipe();
        CryptoUtils.wipe(hash); CryptoUtils.wipe(scalar); CryptoUtils.wipe(prefix);
        CryptoUtils.wipe(rHash); CryptoUtils.wipe(r);
        CryptoUtils.wipe(hram); CryptoUtils.wipe(k); CryptoUtils.wipe(pk);
        return sig;
    }

    /** Verify a signature against a public key and message. */
    public static boolean verify(byte[] publicKey, byte[] message, byte[] signature) {
        // Any other length is rejected before anything is allocated.
        if (signature.length != 64) return false;
        byte[] Ra = Arrays.copyOfRange(signature, 0, 32);
        byte[] S = Arrays.copyOfRange(signature, 32, 64);
        // S must be strictly below L; S equal to L, or any larger value, makes isLessThan return
        // false, and the signature is refused.
        if (!isLessThan(S, GROUP_ORDER)) return false;

        Scratch s = new Scratch();
        // decompress returns null for a wrong length, a y at or above p, or a y with no matching
        // x, and each of these ends verification with false. A and R share the Scratch because
        // decompress returns a freshly allocated point.
        Ge A = decompress(publicKey, s);
        if (A == null) return false;
        Ge R = decompress(Ra, s);
        if (R == null) return false;

        // Hashes the raw encodings of R and the public key as given, not re-encoded points,
        // mirroring sign.
        byte[] hram = sha512(Ra, publicKey, message);
        reduceScalar(hram);
        byte[] k = Arrays.copyOfRange(hram, 0, 32);

        // Checks S*B == R + k*A, computing both sides as points.
        Ge sB = scalarMulBase(S, s);
        Ge kA = scalarMul(A, k, s);
        Ge rkA = new Ge();
        ge_add(rkA, R, kA, s);

        // Comparison uses the compressed encodings because one affine point has many extended
        // (X:Y:Z:T) representations; compress divides by Z so equal points give equal bytes.
        byte[] lhs = compress(sB, s);
        byte[] rhs = compress(rkA, s);
        boolean result = Arrays.equals(lhs, rhs);

        A.wipe(); R.wipe(); sB.wipe(); kA.wipe(); rkA.wipe();
        s.wipe();
        CryptoUtils.wipe(hram); CryptoUtils.wipe(k);
        return result;
    }

    /** Sign using the first 32 bytes of the expanded key as the private key seed. */
    public static byte[] signWithExpandedKey(byte[] message, byte[] expandedKey) {
        // Reads only the first 32 bytes of expandedKey as the seed, and an array shorter than 32
        // throws; sign then recomputes the scalar and prefix itself.
        byte[] seed = new byte[32];
        System.arraycopy(expandedKey, 0, seed, 0, 32);
        // The finally block wipes the seed copy even when sign throws.
        try {
            return sign(seed, message);
        } finally {
            CryptoUtils.wipe(seed);
        }
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // Scalar multiplication — double-and-add.
    // The conditional add is a branchless cmov on every iteration.
    // ═══════════════════════════════════════════════════════════════════════════

    /**
     * Scalar multiplication of the basepoint B. Returns fresh allocated result;
     * caller wipes.
     */
    public static Ge scalarMulBase(byte[] s, Scratch scratch) {
        // The accumulator starts at the neutral point, so a zero scalar returns the neutral point.
        Ge result = new Ge();
        fe_0(result.X); fe_1(result.Y); fe_1(result.Z); fe_0(result.T);

        Ge B = new Ge();
        fe_copy(B.X, BASE_X);
        fe_copy(B.Y, BASE_Y);
        fe_1(B.Z);
        // With Z=1 the extended coordinate T is simply X*Y.
        fe_mul(B.T, BASE_X, BASE_Y, scratch.t19);

        // Walks the 256 scalar bits from least significant upward, so s must be at least 32 bytes.
        // After step i, B holds 2^(i+1)*base and result holds the sum of 2^j*base over the set
        // bits j <= i. For s = 5 (bits 0 and 2), result becomes B at i=0, stays put at i=1 and
        // becomes 5B at i=2.
        for (int i = 0; i < 256; i++) {
            int byteVal = s[i / 8] & 0xFF;
            int bit = (byteVal >>> (i % 8)) & 1;

            // Compute result + B into scratch.geTmp, then conditional-copy.
            ge_add(scratch.geTmp, result, B, scratch);
            // The sum is computed on every step whatever the bit is; the bit only selects whether
            // it replaces result.
            ge_cmov(result, scratch.geTmp, bit);
            // Doubling in place is allowed because ge_double reads all of p before it writes r.
            ge_double(B, B, scratch);
        }
        // B held multiples of the base point driven by the loop and is zeroed before returning.
        B.wipe();
        return result;
    }

    /**
     * Scalar multiplication of a general point P by scalar s. Caller wipes
     * the returned Ge.
     */
    public static Ge scalarMul(Ge P, byte[] s, Scratch scratch) {
        // Same ladder as scalarMulBase but with a caller-supplied starting point; P is copied into
        // P2 so the caller's point is not changed by the doublings.
        Ge result = new Ge();
        fe_0(result.X); fe_1(result.Y); fe_1(result.Z); fe_0(result.T);

        Ge P2 = new Ge();
        fe_copy(P2.X, P.X); fe_copy(P2.Y, P.Y); fe_copy(P2.Z, P.Z); fe_copy(P2.T, P.T);

        for (int i = 0; i < 256; i++) {
            int byteVal = s[i / 8] & 0xFF;
            int bit = (byteVal >>> (i % 8)) & 1;
            ge_add(scratch.geTmp, result, P2, scratch);
            ge_cmov(result, scratch.geTmp, bit);
            ge_double(P2, P2, scratch);
        }
        P2.wipe();
        return result;
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // Group operations (extended twisted Edwards coordinates)
    // ═══════════════════════════════════════════════════════════════════════════

    /**
     * Extended twisted Edwards point addition r = p + q.
     *
     * Uses scratch.stack[0..9] for intermediates (nested calls within this
     * function don't touch stack) and scratch.a/b as explicit temporaries.
     */
    public static void ge_add(Ge r, Ge p, Ge q, Scratch scratch) {
        // All intermediates are in stack rows and scratch.a/b, and r is written only after p and q
        // have been read, so r may be the same object as p or q. Callers must not keep values in
        // scratch.a or scratch.b across this call.
        long[] A = scratch.stack[0], B = scratch.stack[1], C = scratch.stack[2], D = scratch.stack[3];
        long[] E = scratch.stack[4], F = scratch.stack[5], G = scratch.stack[6], H = scratch.stack[7];
        long[] I = scratch.stack[8], J = scratch.stack[9];
        long[] X3 = scratch.a, Y3 = scratch.b;

        // A and B are Y1-X1 and Y1+X1 of p, and C and D are the same for q; these feed the
        // products E and F.
        fe_sub(A, p.Y, p.X);
        fe_add(B, p.Y, p.X);
        fe_sub(C, q.Y, q.X);
        fe_add(D, q.Y, q.X);
        fe_mul(E, A, C, scratch.t19);
        fe_mul(F, B, D, scratch.t19);
        fe_mul(G, p.T, q.T, scratch.t19);
        // G = 2d*T1*T2, using the precomputed CURVE_D2 to save one multiplication.
        fe_mul(G, G, CURVE_D2, scratch.t19);
        fe_mul(H, p.Z, q.Z, scratch.t19);
        // H = 2*Z1*Z2; the doubling is limb-wise with no carry, left for the next fe_mul to
        // absorb.
        fe_add(H, H, H);
        fe_sub(I, F, E);
        fe_sub(J, H, G);
        fe_add(X3, H, G);
        fe_add(Y3, F, E);

        // The outputs satisfy T = X*Y/Z: (I*J)*(X3*Y3) / (J*X3) = I*Y3, which is the value written
        // to r.T.
        fe_mul(r.X, I, J, scratch.t19);
        fe_mul(r.Y, X3, Y3, scratch.t19);
        fe_mul(r.Z, J, X3, scratch.t19);
        fe_mul(r.T, I, Y3, scratch.t19);
    }

    /**
     * Efficient point doubling for any point p (not just basepoint).
     * Allocation-free when used with a shared Scratch; uses scratch.stack
     * for intermediates.
     */
    public static void ge_double(Ge r, Ge p, Scratch scratch) {
        long[] A = scratch.stack[0], B = scratch.stack[1], C = scratch.stack[2], D = scratch.stack[3];
        long[] E = scratch.stack[4], F = scratch.stack[5], G = scratch.stack[6], H = scratch.stack[7];

        // C is 2*Z^2; together with A=X^2 and B=Y^2 these are the only squarings of p.
        fe_sq(A, p.X, scratch.t19);
        fe_sq(B, p.Y, scratch.t19);
        fe_sq(C, p.Z, scratch.t19);
        fe_add(C, C, C);

        fe_neg(D, A);  // D = -A (curve_a = -1)
        // E = (X+Y)^2 - X^2 - Y^2 = 2XY, found with one squaring instead of a multiplication.
        fe_add(E, p.X, p.Y);
        fe_sq(E, E, scratch.t19);
        fe_sub(E, E, A);
        fe_sub(E, E, B);
        // G = Y^2 - X^2, F = G - 2Z^2 and H = -(X^2 + Y^2).
        fe_add(G, D, B);
        fe_sub(F, G, C);
        fe_sub(H, D, B);

        // The products meet the extended invariant: (E*F)*(G*H) / (F*G) = E*H, the value written
        // to r.T.
        fe_mul(r.X, E, F, scratch.t19);
        fe_mul(r.Y, G, H, scratch.t19);
        fe_mul(r.Z, F, G, scratch.t19);
        fe_mul(r.T, E, H, scratch.t19);
    }

    // ─── Constant-time conditional move (branchless) ───
    // If bit=1, copies src over dst. If bit=0, leaves dst alone.
    // Uses an XOR with a bit mask — constant-time at the field level.

    private static void ge_cmov(Ge dst, Ge src, int bit) {
        // bit must be 0 or 1 for the whole point to be either kept or replaced.
        fe_cmov(dst.X, src.X, bit);
        fe_cmov(dst.Y, src.Y, bit);
        fe_cmov(dst.Z, src.Z, bit);
        fe_cmov(dst.T, src.T, bit);
    }

    private static void fe_cmov(long[] dst, long[] src, int bit) {
        // For bit=1 the mask is all ones and x ^ (x ^ y) leaves y; for bit=0 the mask is zero and
        // x stays. Any other bit value would give a mask that mixes bits of both limbs.
        long mask = -((long) bit);  // 0xFFFF... if bit=1, 0 otherwise
        for (int i = 0; i < 10; i++) {
            long x = dst[i];
            long y = src[i];
            // mask picks out src positions; (x ^ y) & mask = 0 if bit=0
            dst[i] = x ^ ((x ^ y) & mask);
        }
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // Point compression / decompression
    // ═══════════════════════════════════════════════════════════════════════════

    public static Ge decompress(byte[] s, Scratch scratch) {
        // The 32 bytes hold y in the low 255 bits and the parity of x in bit 255.
        if (s.length != 32) return null;
        // The sign bit is cleared on a copy so the remaining 255-bit y can be checked against p;
        // an all-0xFF input, for example, becomes p+18 and is rejected.
        byte[] sCanon = Arrays.copyOf(s, 32);
        sCanon[31] &= (byte) 0x7F;
        if (!isLessThan(sCanon, FIELD_PRIME)) return null;

        Ge r = new Ge();
        // fe_frombytes ignores bit 255, so the original bytes can be passed without masking.
        fe_frombytes(r.Y, s);
        fe_1(r.Z);

        // u = y^2 - 1 is kept in scratch.a and v = d*y^2 + 1 in scratch.b; the candidate x^2 is
        // u/v.
        fe_sq(scratch.a, r.Y, scratch.t19);
        fe_sub(scratch.a, scratch.a, r.Z);   // u = y² - 1
        fe_sq(scratch.b, r.Y, scratch.t19);
        fe_mul(scratch.b, scratch.b, CURVE_D, scratch.t19);
        fe_add(scratch.b, scratch.b, r.Z);   // v = d*y² + 1

        // c = u/v; fe_invert and fe_pow22523 work only in stack rows, so a, b and c survive them.
        fe_invert(scratch.c, scratch.b, scratch);
        fe_mul(scratch.c, scratch.a, scratch.c, scratch.t19);

        // fe_pow22523 raises c to 2^252-3, which is (p-5)/8; multiplying by c once more gives the
        // candidate root c^((p+3)/8).
        fe_pow22523(scratch.a, scratch.c, scratch);
        fe_mul(scratch.a, scratch.c, scratch.a, scratch.t19);

        // If the candidate squared is not c it squares to -c, so multiplying by sqrt(-1) corrects
        // it; if that also fails, c has no square root and the encoding names no point.
        fe_sq(scratch.b, scratch.a, scratch.t19);
        fe_sub(scratch.b, scratch.b, scratch.c);

        if (fe_isnonzero(scratch.b)) {
            fe_mul(scratch.a, scratch.a, SQRT_M1, scratch.t19);
            fe_sq(scratch.b, scratch.a, scratch.t19);
            fe_sub(scratch.b, scratch.b, scratch.c);
            if (fe_isnonzero(scratch.b)) return null;
        }

        // fe_isnegative is the low bit of the canonical x; when it differs from the encoded bit
        // 255, the other root -x is taken.
        if (fe_isnegative(scratch.a) != ((s[31] >> 7) & 1)) {
            fe_neg(r.X, scratch.a);
        } else {
            fe_copy(r.X, scratch.a);
        }
        // Z is 1 here, so T = X*Y completes the extended point.
        fe_mul(r.T, r.X, r.Y, scratch.t19);
        return r;
    }

    /**
     * Converts to affine x = X/Z and y = Y/Z with one inversion, encodes y canonically with bit
     * 255 clear, and then sets bit 255 to the low bit of x.
     */
    public static byte[] compress(Ge p, Scratch scratch) {
        fe_invert(scratch.a, p.Z, scratch);
        fe_mul(scratch.b, p.X, scratch.a, scratch.t19);
        fe_mul(scratch.c, p.Y, scratch.a, scratch.t19);
        byte[] yb = fe_contract(scratch.c);
        if (fe_isnegative(scratch.b) == 1) {
            yb[31] |= (byte) 0x80;
        }
        return yb;
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // Field arithmetic mod (2^255 - 19)
    // ═══════════════════════════════════════════════════════════════════════════

    private static void fe_0(long[] h) { for (int i = 0; i < 10; i++) h[i] = 0; }
    private static void fe_1(long[] h) { h[0] = 1; for (int i = 1; i < 10; i++) h[i] = 0; }
    private static void fe_copy(long[] h, long[] f) { System.arraycopy(f, 0, h, 0, 10); }

    /**
     * Addition, subtraction and negation work limb by limb with no carry, so limbs can grow past
     * 26/25 bits or go negative; the next fe_mul, fe_sq or fe_contract carries them back.
     */
    private static void fe_add(long[] h, long[] f, long[] g) {
        for (int i = 0; i < 10; i++) h[i] = f[i] + g[i];
    }

    private static void fe_sub(long[] h, long[] f, long[] g) {
        for (int i = 0; i < 10; i++) h[i] = f[i] - g[i];
    }

    private static void fe_neg(long[] h, long[] f) {
        for (int i = 0; i < 10; i++) h[i] = -f[i];
    }

    /** Multiply field elements. Uses scratch19 (19 limbs) as the accumulator. */
    public static void fe_mul(long[] h, long[] f, long[] g, long[] scratch19) {
        // Limb i has weight 2^ceil(25.5*i). When both indices are odd the weight product is twice
        // the column weight: f[1]*g[1] carries 2^26*2^26 = 2^52 but column 2 is 2^51, which is why
        // those terms carry a factor of 2. The full product is built in t before h is written, so
        // h may alias f or g.
        long[] t = scratch19;

        t[0] = f[0] * g[0];
        t[1] = f[0] * g[1] + f[1] * g[0];
        t[2] = f[0] * g[2] + f[1] * 2 * g[1] + f[2] * g[0];
        t[3] = f[0] * g[3] + f[1] * g[2] + f[2] * g[1] + f[3] * g[0];
        t[4] = f[0] * g[4] + f[1] * 2 * g[3] + f[2] * g[2] + f[3] * 2 * g[1] + f[4] * g[0];
        t[5] = f[0] * g[5] + f[1] * g[4] + f[2] * g[3] + f[3] * g[2] + f[4] * g[1] + f[5] * g[0];
        t[6] = f[0] * g[6] + f[1] * 2 * g[5] + f[2] * g[4] + f[3] * 2 * g[3] + f[4] * g[2] + f[5] * 2 * g[1] + f[6] * g[0];
        t[7] = f[0] * g[7] + f[1] * g[6] + f[2] * g[5] + f[3] * g[4] + f[4] * g[3] + f[5] * g[2] + f[6] * g[1] + f[7] * g[0];
        t[8] = f[0] * g[8] + f[1] * 2 * g[7] + f[2] * g[6] + f[3] * 2 * g[5] + f[4] * g[4] + f[5] * 2 * g[3] + f[6] * g[2] + f[7] * 2 * g[1] + f[8] * g[0];
        t[9] = f[0] * g[9] + f[1] * g[8] + f[2] * g[7] + f[3] * g[6] + f[4] * g[5] + f[5] * g[4] + f[6] * g[3] + f[7] * g[2] + f[8] * g[1] + f[9] * g[0];
        t[10] = f[1] * 2 * g[9] + f[2] * g[8] + f[3] * 2 * g[7] + f[4] * g[6] + f[5] * 2 * g[5] + f[6] * g[4] + f[7] * 2 * g[3] + f[8] * g[2] + f[9] * 2 * g[1];
        t[11] = f[2] * g[9] + f[3] * g[8] + f[4] * g[7] + f[5] * g[6] + f[6] * g[5] + f[7] * g[4] + f[8] * g[3] + f[9] * g[2];
        t[12] = f[3] * 2 * g[9] + f[4] * g[8] + f[5] * 2 * g[7] + f[6] * g[6] + f[7] * 2 * g[5] + f[8] * g[4] + f[9] * 2 * g[3];
        t[13] = f[4] * g[9] + f[5] * g[8] + f[6] * g[7] + f[7] * g[6] + f[8] * g[5] + f[9] * g[4];
        t[14] = f[5] * 2 * g[9] + f[6] * g[8] + f[7] * 2 * g[7] + f[8] * g[6] + f[9] * 2 * g[5];
        t[15] = f[6] * g[9] + f[7] * g[8] + f[8] * g[7] + f[9] * g[6];
        t[16] = f[7] * 2 * g[9] + f[8] * g[8] + f[9] * 2 * g[7];
        t[17] = f[8] * g[9] + f[9] * g[8];
        t[18] = f[9] * 2 * g[9];

        fe_reduce(h, t);
    }

    /** Square a field element. Uses scratch19 (19 limbs) as the accumulator. */
    public static void fe_sq(long[] h, long[] f, long[] scratch19) {
        // Same columns as fe_mul with f equal to g: mirrored pairs are merged into a doubled term,
        // and odd-odd pairs gain another 2; for example t[4] = 2*f0*f4 + 2*f1*2*f3 + f2*f2.
        long[] t = scratch19;

        t[0] = f[0] * f[0];
        t[1] = 2 * f[0] * f[1];
        t[2] = 2 * f[0] * f[2] + 2 * f[1] * f[1];
        t[3] = 2 * f[0] * f[3] + 2 * f[1] * f[2];
        t[4] = 2 * f[0] * f[4] + 2 * f[1] * 2 * f[3] + f[2] * f[2];
        t[5] = 2 * f[0] * f[5] + 2 * f[1] * f[4] + 2 * f[2] * f[3];
        t[6] = 2 * f[0] * f[6] + 2 * f[1] * 2 * f[5] + 2 * f[2] * f[4] + 2 * f[3] * f[3];
        t[7] = 2 * f[0] * f[7] + 2 * f[1] * f[6] + 2 * f[2] * f[5] + 2 * f[3] * f[4];
        t[8] = 2 * f[0] * f[8] + 2 * f[1] * 2 * f[7] + 2 * f[2] * f[6] + 2 * f[3] * 2 * f[5] + f[4] * f[4];
        t[9] = 2 * f[0] * f[9] + 2 * f[1] * f[8] + 2 * f[2] * f[7] + 2 * f[3] * f[6] + 2 * f[4] * f[5];
        t[10] = 2 * f[1] * 2 * f[9] + 2 * f[2] * f[8] + 2 * f[3] * 2 * f[7] + 2 * f[4] * f[6] + 2 * f[5] * f[5];
        t[11] = 2 * f[2] * f[9] + 2 * f[3] * f[8] + 2 * f[4] * f[7] + 2 * f[5] * f[6];
        t[12] = 2 * f[3] * 2 * f[9] + 2 * f[4] * f[8] + 2 * f[5] * 2 * f[7] + f[6] * f[6];
        t[13] = 2 * f[4] * f[9] + 2 * f[5] * f[8] + 2 * f[6] * f[7];
        t[14] = 2 * f[5] * 2 * f[9] + 2 * f[6] * f[8] + 2 * f[7] * f[7];
        t[15] = 2 * f[6] * f[9] + 2 * f[7] * f[8];
        t[16] = 2 * f[7] * 2 * f[9] + f[8] * f[8];
        t[17] = 2 * f[8] * f[9];
        t[18] = 2 * f[9] * f[9];

        fe_reduce(h, t);
    }

    /** Carry and reduce a 19-limb product back to 10 limbs. */
    public static void fe_reduce(long[] h, long[] f) {
        // Column 10+i weighs 2^255 times column i, and 2^255 is congruent to 19 mod p, so each
        // high column folds into column i multiplied by 19.
        f[0] += f[10] * 19;
        f[1] += f[11] * 19;
        f[2] += f[12] * 19;
        f[3] += f[13] * 19;
        f[4] += f[14] * 19;
        f[5] += f[15] * 19;
        f[6] += f[16] * 19;
        f[7] += f[17] * 19;
        f[8] += f[18] * 19;

        // Each pass moves everything above 26 or 25 bits into the next limb; the overflow of limb
        // 9, worth 2^255, returns to limb 0 multiplied by 19. Arithmetic shift with masking keeps
        // carry*2^n + remainder equal to the old limb, even when that limb is negative.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < 9; i++) {
                int n = (i % 2 == 0) ? 26 : 25;
                long carry = f[i] >> n;
                f[i] &= (i % 2 == 0) ? 0x3FFFFFF : 0x1FFFFFF;
                f[i + 1] += carry;
            }
            long carry = f[9] >> 25;
            f[9] &= 0x1FFFFFF;
            f[0] += carry * 19;
        }
        // The result is copied out only after the fold, so h may be the caller's output even when
        // it aliases an input of fe_mul.
        System.arraycopy(f, 0, h, 0, 10);
    }

    // ─── Field element <-> bytes ───

    public static void fe_frombytes(long[] h, byte[] s) {
        // Fills limbs with 26, 25, 26, ... bits in order, so limb 0 gets bits 0..25 and limb 1
        // gets bits 26..50. Bit 255 is skipped and the value is not reduced mod p; s must be at
        // least 32 bytes.
        for (int i = 0; i < 10; i++) h[i] = 0;
        int bitPos = 0;
        for (int i = 0; i < 10; i++) {
            int bits = (i % 2 == 0) ? 26 : 25;
            for (int j = 0; j < bits; j++) {
                if (bitPos < 255) {
                    int byteIdx = bitPos / 8;
                    int bitIdx = bitPos % 8;
                    if (((s[byteIdx] & 0xFF) >> bitIdx & 1) == 1) {
                        h[i] |= 1L << j;
                    }
                }
                bitPos++;
            }
        }
    }

    public static byte[] fe_contract(long[] h) {
        // Works on a copy, so the caller's limbs stay in their unreduced form.
        long[] t = Arrays.copyOf(h, 10);
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < 9; i++) {
                int n = (i % 2 == 0) ? 26 : 25;
                long carry = t[i] >> n;
                t[i] &= (i % 2 == 0) ? 0x3FFFFFF : 0x1FFFFFF;
                t[i + 1] += carry;
            }
            long carry = t[9] >> 25;
            t[9] &= 0x1FFFFFF;
            t[0] += carry * 19;
        }

        // Walks the limbs from the top, comparing each with a per-limb limit; the first limb that
        // differs decides q, and q stays 1 if every limb equals its limit.
        long q = 1;
        for (int i = 9; i >= 0; i--) {
            long limit = (i % 2 == 0) ? 0x3FFFFFF : 0x1FFFFFF;
            if (i == 0) limit -= 19;
            if (t[i] < limit) { q = 0; break; }
            if (t[i] > limit) { q = 1; break; }
        }

        // Adding 19*q at the bottom and removing q*2^25 from the top limb (worth 2^255 in all)
        // subtracts 2^255 - 19 exactly once when q is 1.
        t[0] += 19 * q;
        for (int i = 0; i < 9; i++) {
            int n = (i % 2 == 0) ? 26 : 25;
            long carry = t[i] >> n;
            t[i] &= (i % 2 == 0) ? 0x3FFFFFF : 0x1FFFFFF;
            t[i + 1] += carry;
        }
        t[9] -= q * (1L << 25);
        for (int i = 0; i < 9; i++) {
            int n = (i % 2 == 0) ? 26 : 25;
            long carry = t[i] >> n;
            t[i] &= (i % 2 == 0) ? 0x3FFFFFF : 0x1FFFFFF;
            t[i + 1] += carry;
        }
        t[0] += (t[9] >> 25) * 19;
        t[9] &= 0x1FFFFFF;

        // Packs 255 bits little-endian and leaves bit 255 of byte 31 at zero, where compress
        // stores the sign of x.
        byte[] s = new byte[32];
        int bitPos = 0;
        for (int i = 0; i < 10; i++) {
            int bits = (i % 2 == 0) ? 26 : 25;
            for (int j = 0; j < bits; j++) {
                if (bitPos < 255) {
                    if ((t[i] >> j & 1) == 1) {
                        int byteIdx = bitPos / 8;
                        s[byteIdx] |= (1 << (bitPos % 8));
                    }
                    bitPos++;
                }
            }
        }
        return s;
    }

    // ─── Field inversion via Fermat (uses scratch to avoid per-call allocs) ───

    private static void fe_invert(long[] out, long[] z, Scratch scratch) {
        // Computes z^(p-2) by Fermat, so a zero input yields zero. The chain builds z^11 in t4,
        // then z^(2^5-1), z^(2^10-1), z^(2^20-1), z^(2^50-1), z^(2^100-1) and z^(2^250-1); five
        // more squarings give z^(2^255-32), and multiplying by t4 gives z^(2^255-21), which is
        // z^(p-2). Writes all ten stack rows.
        long[] t0 = scratch.stack[0], t1 = scratch.stack[1], t2 = scratch.stack[2], t3 = scratch.stack[3];
        long[] t4 = scratch.stack[4], t5 = scratch.stack[5], t6 = scratch.stack[6], t7 = scratch.stack[7];
        long[] t8 = scratch.stack[8], t9 = scratch.stack[9];

        fe_sq(t2, z, scratch.t19);
        fe_sq(t1, t2, scratch.t19);
        fe_sq(t0, t1, scratch.t19);
        fe_mul(t3, t0, z, scratch.t19);
        fe_mul(t4, t3, t2, scratch.t19);
        fe_sq(t0, t4, scratch.t19);
        fe_mul(t5, t0, t3, scratch.t19);
        fe_sq(t0, t5, scratch.t19);
        for (int i = 1; i < 5; i++) fe_sq(t0, t0, scratch.t19);
        fe_mul(t6, t0, t5, scratch.t19);
        fe_sq(t0, t6, scratch.t19);
        for (int i = 1; i < 10; i++) fe_sq(t0, t0, scratch.t19);
        fe_mul(t7, t0, t6, scratch.t19);
        fe_sq(t0, t7, scratch.t19);
        for (int i = 1; i < 20; i++) fe_sq(t0, t0, scratch.t19);
        // Twenty squarings of z^(2^20-1) followed by one multiply by it give z^(2^40-1); ten more
        // squarings and t6 give z^(2^50-1) in t8.
        fe_mul(t0, t0, t7, scratch.t19);
        fe_sq(t0, t0, scratch.t19);
        for (int i = 1; i < 10; i++) fe_sq(t0, t0, scratch.t19);
        fe_mul(t8, t0, t6, scratch.t19);
        fe_sq(t0, t8, scratch.t19);
        for (int i = 1; i < 50; i++) fe_sq(t0, t0, scratch.t19);
        fe_mul(t9, t0, t8, scratch.t19);
        fe_sq(t1, t9, scratch.t19);
        for (int i = 1; i < 100; i++) fe_sq(t1, t1, scratch.t19);
        fe_mul(t1, t1, t9, scratch.t19);
        fe_sq(t0, t1, scratch.t19);
        for (int i = 1; i < 50; i++) fe_sq(t0, t0, scratch.t19);
        fe_mul(t0, t0, t8, scratch.t19);
        fe_sq(t1, t0, scratch.t19);
        for (int i = 1; i < 5; i++) fe_sq(t1, t1, scratch.t19);
        fe_mul(out, t1, t4, scratch.t19);
    }

    /**
     * Follows the fe_invert chain up to z^(2^250-1); two squarings give z^(2^252-4), and the final
     * multiply by z gives z^(2^252-3). Like fe_invert, it overwrites every stack row.
     */
    private static void fe_pow22523(long[] out, long[] z, Scratch scratch) {
        long[] t0 = scratch.stack[0], t1 = scratch.stack[1], t2 = scratch.stack[2], t3 = scratch.stack[3];
        long[] t4 = scratch.stack[4], t5 = scratch.stack[5], t6 = scratch.stack[6], t7 = scratch.stack[7];
        long[] t8 = scratch.stack[8], t9 = scratch.stack[9];

        fe_sq(t2, z, scratch.t19);
        fe_sq(t1, t2, scratch.t19);
        fe_sq(t0, t1, scratch.t19);
        fe_mul(t3, t0, z, scratch.t19);
        fe_mul(t4, t3, t2, scratch.t19);
        fe_sq(t0, t4, scratch.t19);
        fe_mul(t5, t0, t3, scratch.t19);
        fe_sq(t0, t5, scratch.t19);
        for (int i = 1; i < 5; i++) fe_sq(t0, t0, scratch.t19);
        fe_mul(t6, t0, t5, scratch.t19);
        fe_sq(t0, t6, scratch.t19);
        for (int i = 1; i < 10; i++) fe_sq(t0, t0, scratch.t19);
        fe_mul(t7, t0, t6, scratch.t19);
        fe_sq(t0, t7, scratch.t19);
        for (int i = 1; i < 20; i++) fe_sq(t0, t0, scratch.t19);
        fe_mul(t0, t0, t7, scratch.t19);
        fe_sq(t0, t0, scratch.t19);
        for (int i = 1; i < 10; i++) fe_sq(t0, t0, scratch.t19);
        fe_mul(t8, t0, t6, scratch.t19);
        fe_sq(t0, t8, scratch.t19);
        for (int i = 1; i < 50; i++) fe_sq(t0, t0, scratch.t19);
        fe_mul(t9, t0, t8, scratch.t19);
        fe_sq(t1, t9, scratch.t19);
        for (int i = 1; i < 100; i++) fe_sq(t1, t1, scratch.t19);
        fe_mul(t1, t1, t9, scratch.t19);
        fe_sq(t0, t1, scratch.t19);
        for (int i = 1; i < 50; i++) fe_sq(t0, t0, scratch.t19);
        fe_mul(t0, t0, t8, scratch.t19);
        fe_sq(t0, t0, scratch.t19);
        fe_sq(t0, t0, scratch.t19);
        fe_mul(out, t0, z, scratch.t19);
    }

    // ─── Helpers ───

    private static boolean fe_isnonzero(long[] h) {
        // Contracting to canonical bytes first means any representation of zero, including limbs
        // that sum to p, reports false.
        byte[] c = fe_contract(h);
        for (byte b : c) if (b != 0) return true;
        return false;
    }

    /**
     * Negative means odd: the low bit of the canonical little-endian encoding.
     */
    private static int fe_isnegative(long[] h) {
        byte[] c = fe_contract(h);
        return c[0] & 1;
    }

    /**
     * Compares 32-byte little-endian unsigned values from the most significant byte downward;
     * equal values return false, so the test is strict.
     */
    private static boolean isLessThan(byte[] a, byte[] b) {
        for (int i = 31; i >= 0; i--) {
            int av = a[i] & 0xFF;
            int bv = b[i] & 0xFF;
            if (av < bv) return true;
            if (av > bv) return false;
        }
        return false;
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // SHA-512 helper
    // ═══════════════════════════════════════════════════════════════════════════

    private static byte[] sha512(byte[]... inputs) {
        // Feeds the inputs in argument order, so sha512(a, b) is the digest of a followed by b; a
        // missing algorithm is rethrown unchecked.
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            for (byte[] in : inputs) md.update(in);
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // 512-bit scalar reduction mod L (little-endian bytes)
    // ═══════════════════════════════════════════════════════════════════════════

    /**
     * Reduces the 64-byte little-endian value in s mod L in place, using
     * 21-bit limbs. The result occupies the first 32 bytes; the rest of s
     * is zeroed.
     */
    public static void reduceScalar(byte[] s) {
        // Splits the 64-byte input into 24 limbs of 21 bits; limb i starts at bit 21*i, that is
        // byte floor(21i/8) shifted by 21i mod 8, so s1 begins at byte 2 shifted by 5. s23 starts
        // at bit 483 and is left unmasked to take the remaining 29 bits. s must be at least 64
        // bytes.
        long s0 = load3(s, 0) & 0x1FFFFF;
        long s1 = (load4(s, 2) >> 5) & 0x1FFFFF;
        long s2 = (load3(s, 5) >> 2) & 0x1FFFFF;
        long s3 = (load4(s, 7) >> 7) & 0x1FFFFF;
        long s4 = (load4(s, 10) >> 4) & 0x1FFFFF;
        long s5 = (load3(s, 13) >> 1) & 0x1FFFFF;
        long s6 = (load4(s, 15) >> 6) & 0x1FFFFF;
        long s7 = (load3(s, 18) >> 3) & 0x1FFFFF;
        long s8 = load3(s, 21) & 0x1FFFFF;
        long s9 = (load4(s, 23) >> 5) & 0x1FFFFF;
        long s10 = (load3(s, 26) >> 2) & 0x1FFFFF;
        long s11 = (load4(s, 28) >> 7) & 0x1FFFFF;
        long s12 = (load4(s, 31) >> 4) & 0x1FFFFF;
        long s13 = (load3(s, 34) >> 1) & 0x1FFFFF;
        long s14 = (load4(s, 36) >> 6) & 0x1FFFFF;
        long s15 = (load3(s, 39) >> 3) & 0x1FFFFF;
        long s16 = load3(s, 42) & 0x1FFFFF;
        long s17 = (load4(s, 44) >> 5) & 0x1FFFFF;
        long s18 = (load3(s, 47) >> 2) & 0x1FFFFF;
        long s19 = (load4(s, 49) >> 7) & 0x1FFFFF;
        long s20 = (load4(s, 52) >> 4) & 0x1FFFFF;
        long s21 = (load3(s, 55) >> 1) & 0x1FFFFF;
        long s22 = (load4(s, 57) >> 6) & 0x1FFFFF;
        long s23 = load4(s, 60) >> 3;

        // Fold limbs s23..s18 into s6..s16.
        s11 += s23 * 666643; s12 += s23 * 470296; s13 += s23 * 654183;
        s14 -= s23 * 997805; s15 += s23 * 136657; s16 -= s23 * 683901;
        s10 += s22 * 666643; s11 += s22 * 470296; s12 += s22 * 654183;
        s13 -= s22 * 997805; s14 += s22 * 136657; s15 -= s22 * 683901;
        s9 += s21 * 666643; s10 += s21 * 470296; s11 += s21 * 654183;
        s12 -= s21 * 997805; s13 += s21 * 136657; s14 -= s21 * 683901;
        s8 += s20 * 666643; s9 += s20 * 470296; s10 += s20 * 654183;
        s11 -= s20 * 997805; s12 += s20 * 136657; s13 -= s20 * 683901;
        s7 += s19 * 666643; s8 += s19 * 470296; s9 += s19 * 654183;
        s10 -= s19 * 997805; s11 += s19 * 136657; s12 -= s19 * 683901;
        s6 += s18 * 666643; s7 += s18 * 470296; s8 += s18 * 654183;
        s9 -= s18 * 997805; s10 += s18 * 136657; s11 -= s18 * 683901;

        // Signed rounding carries: adding 2^20 before the shift leaves each limb in [-2^20, 2^20).
        // For s6 = 3*2^20 the carry is 2 and s6 becomes -2^20. Even limbs go first, then odd
        // limbs, so every limb gives up its excess.
        long carry;
        carry = (s6 + (1L << 20)) >> 21; s7 += carry; s6 -= carry << 21;
        carry = (s8 + (1L << 20)) >> 21; s9 += carry; s8 -= carry << 21;
        carry = (s10 + (1L << 20)) >> 21; s11 += carry; s10 -= carry << 21;
        carry = (s12 + (1L << 20)) >> 21; s13 += carry; s12 -= carry << 21;
        carry = (s14 + (1L << 20)) >> 21; s15 += carry; s14 -= carry << 21;
        carry = (s16 + (1L << 20)) >> 21; s17 += carry; s16 -= carry << 21;

        carry = (s7 + (1L << 20)) >> 21; s8 += carry; s7 -= carry << 21;
        carry = (s9 + (1L << 20)) >> 21; s10 += carry; s9 -= carry << 21;
        carry = (s11 + (1L << 20)) >> 21; s12 += carry; s11 -= carry << 21;
        carry = (s13 + (1L << 20)) >> 21; s14 += carry; s13 -= carry << 21;
        carry = (s15 + (1L << 20)) >> 21; s16 += carry; s15 -= carry << 21;

        // Fold limbs s17..s12 into s0..s10.
        s5 += s17 * 666643; s6 += s17 * 470296; s7 += s17 * 654183;
        s8 -= s17 * 997805; s9 += s17 * 136657; s10 -= s17 * 683901;
        s4 += s16 * 666643; s5 += s16 * 470296; s6 += s16 * 654183;
        s7 -= s16 * 997805; s8 += s16 * 136657; s9 -= s16 * 683901;
        s3 += s15 * 666643; s4 += s15 * 470296; s5 += s15 * 654183;
        s6 -= s15 * 997805; s7 += s15 * 136657; s8 -= s15 * 683901;
        s2 += s14 * 666643; s3 += s14 * 470296; s4 += s14 * 654183;
        s5 -= s14 * 997805; s6 += s14 * 136657; s7 -= s14 * 683901;
        s1 += s13 * 666643; s2 += s13 * 470296; s3 += s13 * 654183;
        s4 -= s13 * 997805; s5 += s13 * 136657; s6 -= s13 * 683901;
        s0 += s12 * 666643; s1 += s12 * 470296; s2 += s12 * 654183;
        s3 -= s12 * 997805; s4 += s12 * 136657; s5 -= s12 * 683901;
        // s12's value has been folded into s0..s5, so it is cleared before it collects the carry
        // from s11.
        s12 = 0;

        carry = (s0 + (1L << 20)) >> 21; s1 += carry; s0 -= carry << 21;
        carry = (s2 + (1L << 20)) >> 21; s3 += carry; s2 -= carry << 21;
        carry = (s4 + (1L << 20)) >> 21; s5 += carry; s4 -= carry << 21;
        carry = (s6 + (1L << 20)) >> 21; s7 += carry; s6 -= carry << 21;
        carry = (s8 + (1L << 20)) >> 21; s9 += carry; s8 -= carry << 21;
        carry = (s10 + (1L << 20)) >> 21; s11 += carry; s10 -= carry << 21;

        carry = (s1 + (1L << 20)) >> 21; s2 += carry; s1 -= carry << 21;
        carry = (s3 + (1L << 20)) >> 21; s4 += carry; s3 -= carry << 21;
        carry = (s5 + (1L << 20)) >> 21; s6 += carry; s5 -= carry << 21;
        carry = (s7 + (1L << 20)) >> 21; s8 += carry; s7 -= carry << 21;
        carry = (s9 + (1L << 20)) >> 21; s10 += carry; s9 -= carry << 21;
        // The carry out of s11 creates a new s12 that must be folded down again.
        carry = (s11 + (1L << 20)) >> 21; s12 += carry; s11 -= carry << 21;

        // Fold the new s12 back in.
        s0 += s12 * 666643; s1 += s12 * 470296; s2 += s12 * 654183;
        s3 -= s12 * 997805; s4 += s12 * 136657; s5 -= s12 * 683901;
        s12 = 0;

        // These carries use a plain floor shift with no rounding, so s0..s10 end in [0, 2^21) and
        // the overflow gathers in s12 for one last fold.
        carry = s0 >> 21; s1 += carry; s0 -= carry << 21;
        carry = s1 >> 21; s2 += carry; s1 -= carry << 21;
        carry = s2 >> 21; s3 += carry; s2 -= carry << 21;
        carry = s3 >> 21; s4 += carry; s3 -= carry << 21;
        carry = s4 >> 21; s5 += carry; s4 -= carry << 21;
        carry = s5 >> 21; s6 += carry; s5 -= carry << 21;
        carry = s6 >> 21; s7 += carry; s6 -= carry << 21;
        carry = s7 >> 21; s8 += carry; s7 -= carry << 21;
        carry = s8 >> 21; s9 += carry; s8 -= carry << 21;
        carry = s9 >> 21; s10 += carry; s9 -= carry << 21;
        carry = s10 >> 21; s11 += carry; s10 -= carry << 21;
        carry = s11 >> 21; s12 += carry; s11 -= carry << 21;

        // Fold s12 a final time.
        s0 += s12 * 666643; s1 += s12 * 470296; s2 += s12 * 654183;
        s3 -= s12 * 997805; s4 += s12 * 136657; s5 -= s12 * 683901;

        carry = s0 >> 21; s1 += carry; s0 -= carry << 21;
        carry = s1 >> 21; s2 += carry; s1 -= carry << 21;
        carry = s2 >> 21; s3 += carry; s2 -= carry << 21;
        carry = s3 >> 21; s4 += carry; s3 -= carry << 21;
        carry = s4 >> 21; s5 += carry; s4 -= carry << 21;
        carry = s5 >> 21; s6 += carry; s5 -= carry << 21;
        carry = s6 >> 21; s7 += carry; s6 -= carry << 21;
        carry = s7 >> 21; s8 += carry; s7 -= carry << 21;
        carry = s8 >> 21; s9 += carry; s8 -= carry << 21;
        carry = s9 >> 21; s10 += carry; s9 -= carry << 21;
        carry = s10 >> 21; s11 += carry; s10 -= carry << 21;

        // The whole array, bytes 32..63 included, is zeroed before s0..s11 are written back as 12
        // groups of 21 bits, least significant first.
        Arrays.fill(s, (byte) 0);
        long[] limbs = {s0, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11};
        int bitPos = 0;
        for (int i = 0; i < 12; i++) {
            for (int j = 0; j < 21; j++) {
                if (bitPos < 256) {
                    if ((limbs[i] >> j & 1) == 1) {
                        s[bitPos / 8] |= (byte) (1 << (bitPos % 8));
                    }
                    bitPos++;
                }
            }
        }
    }

    /**
     * Reads three bytes little-endian as unsigned values; load4 adds the fourth byte at bit 24.
     */
    private static long load3(byte[] b, int off) {
        return ((long) (b[off] & 0xFF)) | ((long) (b[off + 1] & 0xFF)) << 8 | ((long) (b[off + 2] & 0xFF)) << 16;
    }

    private static long load4(byte[] b, int off) {
        return load3(b, off) | ((long) (b[off + 3] & 0xFF)) << 24;
    }

    /** Compute (k * a + r) mod L into out. */
    private static void scalarMulAdd(byte[] out, byte[] k, byte[] a, byte[] r) {
        // Schoolbook byte-by-byte product, plus r.
        long[] acc = new long[64];
        // Each acc entry is one column of the byte product: at most 32 terms of 255*255 = 65025
        // plus one byte of r, far inside the range of a long.
        for (int i = 0; i < 32; i++) {
            for (int j = 0; j < 32; j++) {
                acc[i + j] += (k[i] & 0xFFL) * (a[j] & 0xFFL);
            }
        }
        for (int i = 0; i < 32; i++) {
            acc[i] += r[i] & 0xFFL;
        }

        // Propagate carries into a 64-byte little-endian number.
        byte[] wide = new byte[64];
        // All columns are non-negative, so an unsigned shift by 8 carries the excess into the next
        // byte.
        long carry = 0;
        for (int i = 0; i < 63; i++) {
            long v = acc[i] + carry;
            wide[i] = (byte) v;
            carry = v >>> 8;
        }
        // The top byte keeps only the low 8 bits of its column plus carry.
        wide[63] = (byte) (acc[63] + carry);

        // reduceScalar reduces the 64-byte value in place, and the low 32 bytes are copied into
        // out.
        reduceScalar(wide);
        System.arraycopy(wide, 0, out, 0, 32);
    }
}
