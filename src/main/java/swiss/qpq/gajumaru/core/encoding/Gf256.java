/*
 * Implements arithmetic in GF(256) on ints from 0 to 255, using exponent and log tables that the
 * constructor builds once from a primitive polynomial. Multiplication and inversion are table
 * lookups, and addition is XOR. The polynomial helpers take int arrays of coefficients with index
 * 0 as the highest degree, which is how divide slices off its remainder.
 */
package swiss.qpq.gajumaru.core.encoding;

import java.util.Arrays;

/**
 * Arithmetic in GF(256) using log/anti-log tables.
 */
public final class Gf256 {

    /**
     * Entries 255..509 repeat 0..254, so log[a]+log[b], at most 508, needs no modulo.
     */
    private final int[] exp = new int[512]; // Anti-log table (duplicated for easy access)
    private final int[] log = new int[256]; // Log table

    // Builds the tables from the given primitive polynomial
    public Gf256(int primitivePoly) {
        int x = 1;
        // Each step doubles x; the polynomial must carry the 0x100 bit so the XOR brings x back
        // under 256. log[0] is never set.
        for (int i = 0; i < 255; i++) {
            exp[i] = x;
            exp[i + 255] = x;
            log[x] = i;
            x <<= 1; // Multiply by generator x
            if (x > 0xFF) x ^= primitivePoly;
        }
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) return 0;
        return exp[log[a] + log[b]];
    }

    public int inverse(int value) {
        if (value == 0) throw new ArithmeticException("Division by zero");
        // For value 1, log is 0 and exp[255] is 1 through the duplicated half.
        return exp[255 - log[value]];
    }

    public int add(int a, int b) {
        return a ^ b;
    }

    public int exponent(int power) {
        return exp[power % 255];
    }

    /**
     * Scales p and appends degree zero coefficients, which multiplies it by scalar times x^degree.
     */
    public int[] monomialProduct(int[] p, int scalar, int degree) {
        if (scalar == 0) return new int[]{0};
        int[] result = new int[p.length + degree];
        for (int i = 0; i < p.length; i++) {
            result[i] = multiply(p[i], scalar);
        }
        return result;
    }

    public int[] polynomialProduct(int[] p, int[] q) {
        if (isZero(p) || isZero(q)) return new int[]{0};
        int[] result = new int[p.length + q.length - 1];
        for (int i = 0; i < p.length; i++) {
            if (p[i] != 0) {
                for (int j = 0; j < q.length; j++) {
                    result[i + j] ^= multiply(p[i], q[j]);
                }
            }
        }
        return result;
    }

    /**
     * Long division that cancels each leading coefficient by XOR with a scaled b and keeps the
     * last b.length-1 entries as the remainder, e.g. a of length 5 and b of length 3 run 3 steps
     * and return indices 3..4.
     */
    public int[] divide(int[] a, int[] b) {
        if (isZero(b)) throw new ArithmeticException("Division by zero");
        int inv = inverse(b[0]);
        int[] result = Arrays.copyOf(a, a.length);
        int degree = a.length - b.length + 1;
        for (int i = 0; i < degree; i++) {
            int coeff = result[i];
            if (coeff != 0) {
                coeff = multiply(coeff, inv);
                for (int j = 0; j < b.length; j++) {
                    result[i + j] ^= multiply(b[j], coeff);
                }
            }
        }
        return Arrays.copyOfRange(result, a.length - b.length + 1, a.length);
    }

    private boolean isZero(int[] p) {
        return p.length == 0 || (p.length == 1 && p[0] == 0);
    }
}
