/*
 * Converts between atomic amounts, counted in Puck with 10^18 Puck to a Gaju, and text in four
 * display styles, and parses such text back. amount picks a formatter from the spec's type; each
 * formatter splits the value into whole Gaju and a Puck remainder with divideAndRemainder.
 * formatWestern and approxAmount group digits with chunkString, while formatMyriad and
 * formatPrefixed attach rank suffixes through processRanks. read normalizes the text, strips the
 * sign and unit mark, then either parses a decimal fraction or scans rank suffixes using the
 * MULTIPLIERS table, which is filled once in the static block and only read afterwards.
 */
package swiss.qpq.gajumaru.core.formatting;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Utility class for Gaju amounts: 1 Gaju = 10^18 Puck.
 * Includes flexible formatting and parsing.
 *
 */
public final class GajuFormat {

    /**
     * Supported display formats.
     */
    public enum Type {
        /** Western grouping: 木1,234,567.123,456 */
        US,
        /** Japanese Myriad format: 1京2640兆1263億291万 */
        JP,
        /** Metric prefixes: k, m, g, t, p, ... */
        METRIC,
        /** Short-scale prefixes: k, m, b, t, q, ... */
        LEGACY
    }

    /**
     * Supported units for formatting and interpretation.
     */
    public enum Unit {
        /** Amounts in Gaju (1 Gaju = 10^18 Puck). */
        GAJU,
        /** Amounts in Puck, the indivisible unit. */
        PUCK
    }

    /**
     * The separator and span are read only by formatWestern and approxAmount through chunkString;
     * JP, METRIC and LEGACY formatting through amount ignores them.
     */
    public record FormatSpec(Type type, Unit unit,
                             char separator, int span) {}

    public static FormatSpec standardSpec(Type type, Unit unit) {
        return switch (type) {
            case US -> new FormatSpec(type, unit, ',', 3);
            case JP -> new FormatSpec(type, unit, ' ', 4);
            case LEGACY, METRIC -> new FormatSpec(type, unit, ' ', 3);
        };
    }

    private static final String GAJU_MARK = "木";
    private static final String PUCK_MARK = "本";
    /**
     * Scale between the two units; FRACTION_LEN is its digit count, so a Puck remainder always
     * fits in 18 fraction digits.
     */
    private static final BigInteger ONE_GAJU = BigInteger.TEN.pow(18);
    private static final int FRACTION_LEN = 18;

    /**
     * Index i in each table names the group worth 10^(4i) for JP or 10^(3i) for the prefixed
     * styles. The prefixed suffixes carry a trailing space so that adjacent groups stay apart.
     */
    private static final String[] JP_RANKS = {"", "万", "億", "兆", "京", "垓", "秭", "穣", "溝", "澗", "正", "載", "極"};
    private static final String[] METRIC_RANKS = {"", "k ", "m ", "g ", "t ", "p ", "e ", "z ", "y ", "r ", "Q "};
    private static final String[] LEGACY_RANKS = {"", "k ", "m ", "b ", "t ", "q ", "e ", "z ", "y ", "r ", "Q "};

    /**
     * Maps each suffix character read accepts to its power of ten. Both 'g' and 'b' mean 10^9, and
     * both 'p' and 'q' mean 10^15, so METRIC and LEGACY output parse alike; 'm' is 10^6.
     */
    private static final Map<Character, BigInteger> MULTIPLIERS = new HashMap<>();

    static {
        MULTIPLIERS.put('万', BigInteger.valueOf(10000L));
        MULTIPLIERS.put('億', BigInteger.valueOf(100000000L));
        MULTIPLIERS.put('兆', BigInteger.valueOf(1000000000000L));
        MULTIPLIERS.put('京', BigInteger.valueOf(10000000000000000L));
        MULTIPLIERS.put('垓', BigInteger.TEN.pow(20));
        MULTIPLIERS.put('秭', BigInteger.TEN.pow(24));
        MULTIPLIERS.put('穣', BigInteger.TEN.pow(28));
        MULTIPLIERS.put('溝', BigInteger.TEN.pow(32));
        MULTIPLIERS.put('澗', BigInteger.TEN.pow(36));
        MULTIPLIERS.put('正', BigInteger.TEN.pow(40));
        MULTIPLIERS.put('載', BigInteger.TEN.pow(44));
        MULTIPLIERS.put('極', BigInteger.TEN.pow(48));
        MULTIPLIERS.put('k', BigInteger.valueOf(1_000L));
        MULTIPLIERS.put('m', BigInteger.valueOf(1_000_000L));
        MULTIPLIERS.put('g', BigInteger.valueOf(1_000_000_000L));
        MULTIPLIERS.put('b', BigInteger.valueOf(1_000_000_000L));
        MULTIPLIERS.put('t', BigInteger.valueOf(1_000_000_000_000L));
        MULTIPLIERS.put('q', BigInteger.valueOf(1_000_000_000_000_000L));
        MULTIPLIERS.put('p', BigInteger.valueOf(1_000_000_000_000_000L));
        MULTIPLIERS.put('e', BigInteger.TEN.pow(18));
        MULTIPLIERS.put('z', BigInteger.TEN.pow(21));
        MULTIPLIERS.put('y', BigInteger.TEN.pow(24));
        MULTIPLIERS.put('r', BigInteger.TEN.pow(27));
        MULTIPLIERS.put('Q', BigInteger.TEN.pow(30));
    }

    private GajuFormat() {
        // Hidden
    }

    /**
     * Formats a big-endian two's-complement byte array using the provided specification.
     *
     * @param spec   the formatting rules
     * @param bytes  the raw atomic bytes
     * @return formatted string with unit prefix
     */
    public static String amount(FormatSpec spec, byte[] bytes) {
        // Reads the same two's-complement form that read returns; a zero-length array makes the
        // BigInteger constructor throw NumberFormatException.
        return amount(spec, new BigInteger(bytes));
    }

    /**
     * Formats an atomic BigInteger value using the provided specification.
     *
     * @param spec   the formatting rules
     * @param atomic the raw atomic total
     * @return formatted string with unit prefix
     */
    public static String amount(FormatSpec spec, BigInteger atomic) {
        // The formatters receive the magnitude and a flag, and each places its own sign character.
        boolean neg = atomic.signum() < 0;
        BigInteger abs = atomic.abs();

        return switch (spec.type()) {
            case JP -> formatMyriad(spec, abs, JP_RANKS, neg);
            case METRIC -> formatPrefixed(spec, abs, METRIC_RANKS, neg, "G", "P");
            case LEGACY -> formatPrefixed(spec, abs, LEGACY_RANKS, neg, "G", "P");
            case US -> formatWestern(spec, abs, neg);
        };
    }

    /**
     * Formats a Gaju amount with at most fracLen fraction digits; a trailing ellipsis
     * marks dropped non-zero digits. Puck amounts are formatted in full.
     */
    public static String approxAmount(FormatSpec spec, BigInteger atomic, int fracLen) {
        boolean isNegative = atomic.signum() < 0;
        BigInteger abs = atomic.abs();

        // The signed value is passed on because amount extracts the sign itself; fracLen has no
        // effect for Puck.
        if (spec.unit() == Unit.PUCK) {
            return amount(spec, atomic);
        }

        BigInteger[] parts = abs.divideAndRemainder(ONE_GAJU);

        // Whatever spec.type is, a Gaju amount here is grouped the Western way using the spec's
        // separator and span.
        String gaPart = chunkString(parts[0].toString(), spec.separator(), spec.span(), false);
        String result = GAJU_MARK + (isNegative ? "-" : "") + gaPart;

        // Left-padding to 18 digits keeps the fraction's place value, e.g. remainder 5 becomes
        // seventeen zeros then 5.
        String jusBase = String.format(Locale.US, "%018d", parts[1]);
        // A fracLen above 18 keeps the whole fraction; a negative fracLen makes substring throw.
        int cutPoint = Math.min(fracLen, FRACTION_LEN);

        String jusKept = jusBase.substring(0, cutPoint);
        String jusDropped = jusBase.substring(cutPoint);

        boolean hasRestValue = false;
        for (int i = 0; i < jusDropped.length(); i++) {
            if (jusDropped.charAt(i) != '0') {
                hasRestValue = true;
                break;
            }
        }

        // If every kept digit is zero, no decimal point is written; e.g. 1 Puck with fracLen 3
        // keeps "000", which cleans to empty while the dropped digits are non-zero, giving 木0....
        // with four dots.
        String displayJus = cleanTrailingZeros(jusKept);
        if (displayJus.isEmpty()) {
            return result + (hasRestValue ? "...." : "");
        } else {
            String formatJus = chunkString(displayJus, spec.separator(), spec.span(), true);
            // Example: 1.5×10^18+1 Puck with fracLen 3 keeps "500", drops digits ending in 1, and
            // returns 木1.5...
            return result + "." + formatJus + (hasRestValue ? "..." : "");
        }
    }

    /**
     * Example with a comma and span 3: 1234567.123456 Gaju gives 木1,234,567.123,456. The sign sits
     * after the mark.
     */
    private static String formatWestern(FormatSpec spec, BigInteger value, boolean isNeg) {
        String sign = isNeg ? "-" : "";
        if (spec.unit() == Unit.PUCK) {
            String puckPart = chunkString(value.toString(), spec.separator(), spec.span(), false);
            return PUCK_MARK + sign + puckPart;
        }

        BigInteger[] parts = value.divideAndRemainder(ONE_GAJU);
        String gaPart = chunkString(parts[0].toString(), spec.separator(), spec.span(), false);
        // Trailing fraction zeros are dropped before grouping, so groups count from the decimal
        // point.
        String jusPart = cleanTrailingZeros(String.format(Locale.US, "%018d", parts[1]));

        if (jusPart.isEmpty()) {
            return GAJU_MARK + sign + gaPart;
        } else {
            String formatJus = chunkString(jusPart, spec.separator(), spec.span(), true);
            return GAJU_MARK + sign + gaPart + "." + formatJus;
        }
    }

    private static String formatMyriad(FormatSpec spec, BigInteger value, String[] ranks, boolean isNeg) {
        // The fullwidth minus leads the whole string, because processRanks appends the unit mark
        // at the end of each part.
        String sign = isNeg ? "－" : "";
        if (spec.unit() == Unit.PUCK) {
            return new StringBuilder(sign).append(processRanks(value, ranks, 4, PUCK_MARK, false)).toString();
        }

        BigInteger[] parts = value.divideAndRemainder(ONE_GAJU);
        String gaPart = processRanks(parts[0], ranks, 4, GAJU_MARK, false);

        // A trailing space is appended even when the fraction is zero. Example: 12345 Gaju plus
        // 5×10^17 Puck gives 1万2345木 50京本.
        if (parts[1].equals(BigInteger.ZERO)) {
            return new StringBuilder(sign).append(gaPart).append(" ").toString();
        } else {
            String jusPart = processRanks(parts[1], ranks, 4, PUCK_MARK, false);
            return new StringBuilder(sign).append(gaPart).append(" ").append(jusPart).toString();
        }
    }

    /**
     * Example in METRIC: 1234567 Gaju plus 5×10^17 Puck gives 木1m 234k 567 G 500p P, and read
     * scans it back to the same value.
     */
    private static String formatPrefixed(FormatSpec spec, BigInteger value, String[] ranks, boolean isNeg, String gSym, String pSym) {
        String sign = isNeg ? "-" : "";
        if (spec.unit() == Unit.PUCK) {
            String puckPart = processRanks(value, ranks, 3, pSym, true);
            return PUCK_MARK + sign + puckPart;
        }

        BigInteger[] parts = value.divideAndRemainder(ONE_GAJU);
        String gaPart = processRanks(parts[0], ranks, 3, gSym, true);

        if (parts[1].equals(BigInteger.ZERO)) {
            return GAJU_MARK + sign + gaPart + " ";
        } else {
            String jusPart = processRanks(parts[1], ranks, 3, pSym, true);
            return GAJU_MARK + sign + gaPart + " " + jusPart;
        }
    }

    /**
     * Walks back past '0' characters and also past any non-digit, stopping at the last non-zero
     * digit; an all-zero string yields "".
     */
    private static String cleanTrailingZeros(String num) {
        int end = num.length() - 1;
        while (end >= 0) {
            char c = num.charAt(end);
            if (Character.isDigit(c)) {
                if (c != '0') break;
            }
            end--;
        }
        if (end < 0) return "";
        return num.substring(0, end + 1);
    }

    /**
     * With fromLeft false, separators are counted from the right end, as for whole numbers:
     * "1234567" with span 3 becomes 1,234,567. With fromLeft true they are counted from the start,
     * as for fractions: "123456" becomes 123,456.
     */
    private static String chunkString(String num, char sep, int len, boolean fromLeft) {
        if (num.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        int n = num.length();
        for (int i = 0; i < n; i++) {
            boolean shouldInsert;
            if (fromLeft) {
                shouldInsert = (i > 0 && i % len == 0);
            } else {
                shouldInsert = (i > 0 && (n - i) % len == 0);
            }
            if (shouldInsert) {
                sb.append(sep);
            }
            sb.append(num.charAt(i));
        }
        return sb.toString();
    }

    /**
     * Peels off base-10^step groups, lowest first, and prepends each non-zero group with its rank
     * suffix; zero groups vanish entirely. The value must stay below 10^(step×ranks.length), that
     * is 10^52 for JP and 10^33 for the prefixed tables, or ranks[cur] goes out of bounds.
     */
    private static String processRanks(BigInteger value, String[] ranks, int step, String symbol, boolean addSpaceBeforeSymbol) {
        if (value.equals(BigInteger.ZERO)) {
            return "0" + (addSpaceBeforeSymbol ? " " : "") + symbol;
        }

        StringBuilder out = new StringBuilder();
        BigInteger base = BigInteger.TEN.pow(step);
        int cur = 0;
        while (value.compareTo(BigInteger.ZERO) > 0) {
            BigInteger[] dm = value.divideAndRemainder(base);
            // The remainder is below 10^step, so longValue keeps it exactly.
            long n = dm[1].longValue();
            if (n > 0) {
                out.insert(0, n + ranks[cur]);
            }
            value = dm[0];
            cur++;
        }
        // trim drops the space a suffix leaves when the lowest groups are zero, e.g. 1000 in
        // METRIC becomes 1k, not "1k ".
        return out.toString().trim() + (addSpaceBeforeSymbol ? " " : "") + symbol;
    }

    /**
     * Parses a flexible amount string into an atomic Puck value.
     *
     * @param input flexible string input
     * @return the value as a big-endian two's-complement byte array
     */
    public static byte[] read(String input) {
        if (input == null || input.isEmpty()) {
            throw new IllegalArgumentException("Empty input");
        }

        // After this step no grouping characters or whitespace remain, so each later trim has
        // little left to remove.
        String str = normalize(input);

        boolean isNeg = false;
        // This accepts an ASCII hyphen, a fullwidth minus (the JP output form) or a Unicode minus
        // sign, before the unit mark or after it (the US, METRIC and LEGACY output form).
        if (str.startsWith("-") || str.startsWith("－") || str.startsWith("−")) {
            isNeg = true;
            str = str.substring(1).trim();
        }

        // Only a leading mark is consumed here; a 木 or 本 later in the text is handled by the scan
        // below.
        boolean hasGaMark = str.startsWith(GAJU_MARK);
        boolean hasPuckMark = str.startsWith(PUCK_MARK);

        if (hasGaMark || hasPuckMark) {
            str = str.substring(1).trim();
            if (str.startsWith("-") || str.startsWith("－") || str.startsWith("−")) {
                isNeg = true;
                str = str.substring(1).trim();
            }
        }

        BigInteger gaTotal = BigInteger.ZERO;
        BigInteger puckTotal = BigInteger.ZERO;

        // The decimal path reads the part before the first dot as Gaju whatever mark preceded it.
        // The fraction must be plain digits, at most 18 of them, or this throws.
        if (str.contains(".")) {
            int dotIdx = str.indexOf('.');
            String gaDigits = str.substring(0, dotIdx);
            String jusDigits = str.substring(dotIdx + 1);

            gaTotal = parseRawRanked(gaDigits);
            StringBuilder jusSb = new StringBuilder(jusDigits);
            while (jusSb.length() < FRACTION_LEN) jusSb.append('0');
            if (jusSb.length() > FRACTION_LEN) {
                throw new IllegalArgumentException("Precision overflow");
            }
            puckTotal = new BigInteger(jusSb.toString());

            BigInteger atomic = gaTotal.multiply(ONE_GAJU).add(puckTotal);
            if (isNeg) atomic = atomic.negate();

            return atomic.toByteArray();
        }

        // Digits count as Gaju until a G or 木 is seen, unless the text opened with the Puck mark.
        boolean isGajuPart = !hasPuckMark;
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            if (Character.isDigit(c)) {
                sb.append(c);
            } else if (c == 'G' || c == GAJU_MARK.charAt(0)) {
                gaTotal = gaTotal.add(sb.length() > 0 ? new BigInteger(sb.toString()) : BigInteger.ZERO);
                sb.setLength(0);
                isGajuPart = false;
            } else if (c == 'P' || c == PUCK_MARK.charAt(0)) {
                puckTotal = puckTotal.add(sb.length() > 0 ? new BigInteger(sb.toString()) : BigInteger.ZERO);
                sb.setLength(0);
                break;
            } else if (MULTIPLIERS.containsKey(c)) {
                if (!sb.isEmpty()) {
                    BigInteger val = new BigInteger(sb.toString()).multiply(MULTIPLIERS.get(c));
                    if (isGajuPart) gaTotal = gaTotal.add(val);
                    else puckTotal = puckTotal.add(val);
                    sb.setLength(0);
                }
            }
            i++;
        }

        // Digits left at the end with no suffix or marker are added unscaled to whichever part is
        // current; for example, "1万2345" parses as 12345 Gaju.
        if (!sb.isEmpty()) {
            BigInteger val = new BigInteger(sb.toString());
            if (isGajuPart) gaTotal = gaTotal.add(val);
            else puckTotal = puckTotal.add(val);
        }

        // BigInteger cannot overflow, and toByteArray gives the minimal two's-complement bytes
        // that amount(spec, bytes) accepts.
        BigInteger atomic = gaTotal.multiply(ONE_GAJU).add(puckTotal);
        if (isNeg) atomic = atomic.negate();

        return atomic.toByteArray();
    }
    private static String normalize(String raw) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            // Fullwidth digits sit 0xFEE0 above their ASCII counterparts, so the subtraction maps
            // them to 0 through 9.
            if (c >= '０' && c <= '９') {
                sb.append((char)(c - 0xFEE0));
            } else if (c != '，' && c != ',' && c != '_' && c != ' ' && c != '　'
                    && c != '\t' && c != '\n' && c != '\r') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Reads the whole-Gaju text of the decimal path the same way the main scan reads one part,
     * summing suffix-scaled groups plus any trailing unscaled digits.
     */
    private static BigInteger parseRawRanked(String digits) {
        BigInteger total = BigInteger.ZERO;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            char c = digits.charAt(i);
            if (Character.isDigit(c)) {
                sb.append(c);
            } else if (MULTIPLIERS.containsKey(c) && !sb.isEmpty()) {
                total = total.add(new BigInteger(sb.toString()).multiply(MULTIPLIERS.get(c)));
                sb.setLength(0);
            }
        }
        if (!sb.isEmpty()) total = total.add(new BigInteger(sb.toString()));
        return total;
    }
}
