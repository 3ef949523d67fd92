/*
 * Turns a GRIDS URL into a ParseResult and builds GRIDS request maps. parse accepts only the grids
 * or grid scheme, then picks the verb from the path prefix. /1/s/ gives a spend on a chain, /1/t/
 * a transfer through a node, and /1/d/ a sign request whose target URL is rebuilt over HTTPS or
 * HTTP. Spend and transfer read the amount and payload from the query through parseQuery and
 * decodePayload. makeRequest stands apart and only assembles a fixed-order map; no state is
 * shared, so calls may come in any order.
 */
package swiss.qpq.gajumaru.core.tools;

import java.math.BigInteger;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GRIDS URL parser
 */
public final class Grids {

    public enum Verb {
        SPEND,
        TRANSFER,
        SIGN
    }

    public enum Context {
        CHAIN,
        NODE,
        HTTP,
        HTTPS
    }

    /**
     * Holds what parse found, and the verb decides which fields are set. Spend and transfer fill
     * location, recipient, amount and payload and leave url null; sign fills only context and url.
     */
    public static final class ParseResult {

        public final Verb verb;
        public final Context context;
        public final String location; // chain id or host
        public final String recipient;
        public final BigInteger amount;
        public final byte[] payload;
        public final String url; // For SIGN verb

        private ParseResult(Verb verb, Context context, String location, String recipient, 
                           BigInteger amount, byte[] payload, String url) {
            this.verb = verb;
            this.context = context;
            this.location = location;
            this.recipient = recipient;
            this.amount = amount;
            this.payload = payload;
            this.url = url;
        }

        /**
         * Static factory for Spend verb
         */
        public static ParseResult spend(Context context, String location, String recipient, 
                                       BigInteger amount, byte[] payload) {
            return new ParseResult(Verb.SPEND, context, location, recipient, amount, payload, null);
        }

        /**
         * Static factory for Transfer verb
         */
        public static ParseResult transfer(Context context, String location, String recipient, 
                                          BigInteger amount, byte[] payload) {
            return new ParseResult(Verb.TRANSFER, context, location, recipient, amount, payload, null);
        }

        /**
         * Static factory for Sign verb
         */
        public static ParseResult sign(Context context, String url) {
            return new ParseResult(Verb.SIGN, context, null, null, null, null, url);
        }
    }

    public final static String REQ_TYPE_MESSAGE = "message";
    public final static String REQ_TYPE_BINARY = "binary";
    public final static String REQ_TYPE_TX = "tx";

    private Grids() {}

    /**
     * Parse a GRIDS URL
     *
     * @param url The GRIDS URL to parse
     * @return ParseResult with metadata
     */
    public static ParseResult parse(String url) {
        // Every failure inside is rewrapped by the catch below as a RuntimeException whose message
        // starts with Failed to parse GRIDS URL. This covers the IllegalArgumentExceptions thrown
        // here, a NumberFormatException from a bad amount and a URISyntaxException.
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            // getPath returns the percent-decoded path, while getRawQuery keeps the query encoded.
            // So the query is decoded pair by pair in parseQuery, and for sign it is passed on
            // unchanged.
            String path = uri.getPath();
            String query = uri.getRawQuery();

            if (!"grids".equals(scheme) && !"grid".equals(scheme)) {
                throw new IllegalArgumentException("Invalid scheme: " + scheme);
            }

            // Spend: grids://chainId/1/s/recipient?a=...&p=...
            if (path.startsWith("/1/s/")) {
                // The recipient is everything after the fixed five-character prefix, e.g.
                // /1/s/ak_x gives ak_x; any further slashes stay in it.
                String recipient = path.substring(5); // Remove "/1/s/"
                Map<String, String> params = parseQuery(query);
                String amountStr = params.get("a");
                // A missing or empty a parameter means zero. A non-numeric one makes BigInteger
                // throw, and the catch wraps that.
                BigInteger amount = amountStr != null && !amountStr.isEmpty() ? new BigInteger(amountStr) : BigInteger.ZERO;
                String payloadStr = params.getOrDefault("p", "");
                byte[] payload = decodePayload(payloadStr);
                // For spend the location is the host alone, read as the chain id; no port is
                // appended.
                return ParseResult.spend(Context.CHAIN, host, recipient, amount, payload);
            }

            // Transfer: grids://host[:port]/1/t/recipient?a=...&p=...
            if (path.startsWith("/1/t/")) {
                String recipient = path.substring(5); // Remove "/1/t/"
                Map<String, String> params = parseQuery(query);
                String amountStr = params.get("a");
                BigInteger amount = amountStr != null && !amountStr.isEmpty() ? new BigInteger(amountStr) : BigInteger.ZERO;
                String payloadStr = params.getOrDefault("p", "");
                byte[] payload = decodePayload(payloadStr);
                // getPort returns -1 when the URL gives no port, and then the suffix is empty;
                // with port 8080 the location becomes host:8080.
                String port = uri.getPort() != -1 ? ":" + uri.getPort() : "";
                String hostWithPort = host + port;
                return ParseResult.transfer(Context.NODE, hostWithPort, recipient, amount, payload);
            }

            // Sign: grids://host[:port]/1/d/path (maps to https) or grid://host[:port]/1/d/path (maps to http)
            if (path.startsWith("/1/d/")) {
                // Cutting four characters keeps the leading slash, e.g. /1/d/auth becomes /auth,
                // so it joins directly after the host and port.
                String actionPath = path.substring(4); // Remove "/1/d"
                // grids maps to https and grid to http, and the same test picks HTTPS or HTTP as
                // the context a few lines below.
                String baseScheme = "grids".equals(scheme) ? "https" : "http";
                String port = uri.getPort() != -1 ? ":" + uri.getPort() : "";
                String fullHost = host + port;
                // The raw query is copied as it is, keeping its percent-encoding for the target
                // server.
                String queryPart = query != null ? "?" + query : "";
                String sign_url = baseScheme + "://" + fullHost + actionPath + queryPart;
                Context sign_context = "grids".equals(scheme) ? Context.HTTPS : Context.HTTP;
                return ParseResult.sign(sign_context, sign_url);
            }

            // A path with none of the three prefixes is rejected here, including any version other
            // than 1.
            throw new IllegalArgumentException("Unknown verb in path: " + path);

        } catch (Exception e) {
            throw new RuntimeException("Failed to parse GRIDS URL: " + e.getMessage(), e);
        }
    }

    /**
     * Make GRIDS request object
     *
     * @param requestType REQ_TYPE_MESSAGE, REQ_TYPE_BINARY, or REQ_TYPE_TX
     * @param payload Data to pass along
     * @param publicId ID of requestor
     * @param networkId Network ID
     * @return Complete GRIDS request
     */
    public static Map<String, Object> makeRequest(String requestType, Object payload, String publicId, String networkId) {
        // LinkedHashMap keeps insertion order, so iteration yields grids, chain, network_id, type,
        // public_id, payload. Null arguments are stored as given.
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("grids", 1); // Version 1
        request.put("chain", "gajumaru");
        request.put("network_id", networkId);
        request.put("type", requestType);
        request.put("public_id", publicId);
        request.put("payload", payload);
        return request;
    }

    // --- Helpers ---

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        // A null or empty query gives an empty map, so the callers fall back to their defaults of
        // zero amount and empty payload.
        if (query == null || query.isEmpty()) return params;
        
        for (String pair : query.split("&")) {
            int idx = pair.indexOf("=");
            // A pair with no = or one starting with = (idx 0) is kept whole as a key with an empty
            // value, e.g. =5 yields key =5. A repeated key keeps its last value.
            if (idx > 0) {
                // URLDecoder also turns + into a space, so p=a+b reads as a b.
                String key = URLDecoder.decode(pair.substring(0, idx), StandardCharsets.UTF_8);
                String value = URLDecoder.decode(pair.substring(idx + 1), StandardCharsets.UTF_8);
                params.put(key, value);
            } else {
                String key = URLDecoder.decode(pair, StandardCharsets.UTF_8);
                params.put(key, "");
            }
        }
        return params;
    }

    private static byte[] decodePayload(String payload) {
        // Always returns a non-null array, empty for an empty or null string.
        if (payload == null || payload.isEmpty()) return new byte[0];
        // The payload is taken as UTF-8 bytes
        return payload.getBytes(StandardCharsets.UTF_8);
    }
}
