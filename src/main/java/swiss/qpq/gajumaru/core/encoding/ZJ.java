package swiss.qpq.gajumaru.core.encoding;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON text to and from plain Java values, delegated to Jackson.
 * <p>
 * Objects decode to {@code Map<String, Object>} (keys in document order), arrays to
 * {@code List<Object>}, strings to String, true/false to Boolean and null to null. Integers
 * decode exactly: Integer or Long when they fit, BigInteger otherwise, so a balance such as
 * 10^21 keeps every digit. Fractions decode to Double.
 */
public final class ZJ {

    /**
     * Thread-safe once configured. Trailing content after the first value is an error rather than
     * silently ignored.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .enable(DeserializationFeature.FAIL_ON_TRAILING_TOKENS);

    private ZJ() {}

    /**
     * Parses JSON text.
     *
     * @param json the JSON text
     * @return Map, List, String, Number, Boolean or null
     * @throws IllegalArgumentException if the text is not valid JSON
     */
    public static Object decode(String json) {
        try {
            return MAPPER.readValue(json, Object.class);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("Invalid JSON: " + e.getOriginalMessage(), e);
        }
    }

    /**
     * Writes a value as JSON text. Maps, lists, strings, numbers (BigInteger in full), booleans
     * and null are written as their JSON counterparts.
     *
     * @param value the value to write
     * @return JSON text
     * @throws IllegalArgumentException if the value cannot be written
     */
    public static String encode(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("Cannot encode as JSON: " + e.getOriginalMessage(), e);
        }
    }
}
