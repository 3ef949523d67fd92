/*
 * Sends one GET or POST over HttpURLConnection and returns the response body decoded by ZJ. Both
 * get and post go through request, which sets fixed timeouts and headers and writes a JSON body
 * only when one is given. It then reads either the normal or the error stream, depending on the
 * status. A 2xx body is decoded, and an empty one gives null. Any other status becomes an
 * Exception carrying the server's reason field when the body is a JSON object that has one.
 */
package swiss.qpq.gajumaru.core.tools;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import swiss.qpq.gajumaru.core.encoding.ZJ;

/**
 * Minimal HTTP helpers using {@link HttpURLConnection}.
   * Methods throw {@link Exception}; callers must provide error handling.
 */
public final class Http {

  private Http() {}

  /**
     * Perform a GET request and return decoded JSON body.
     *
     * @param urlStr Absolute URL to fetch.
     * @return Parsed JSON as returned by {@link ZJ#decode(String)} (e.g., Map/List/primitive).
     * @throws Exception If non-2xx or network error occurs.
   */
  public static Object get(String urlStr) throws Exception {
        return request(urlStr, "GET", null);
  }

  /**
     * Perform a POST request with a JSON body and return decoded JSON body.
     *
     * @param urlStr Absolute URL to post to.
     * @param jsonObj Object to be serialized via {@link ZJ#encode(Object)} or a {@code String} of JSON.
     * @return Parsed JSON as returned by {@link ZJ#decode(String)}.
     * @throws Exception If non-2xx or network error occurs.
   */
  public static Object post(String urlStr, Object jsonObj) throws Exception {
        // A null jsonObj still sends a POST, but with no body and no Content-Type header.
        return request(urlStr, "POST", jsonObj);
  }

  private static Object request(String urlStr, String method, Object jsonObj) throws Exception {
        var url = new URI(urlStr).toURL();
        var conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod(method);
        // Allows 15000 ms each for connecting and for reading; a timeout surfaces as an exception
        // from the calls below.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setInstanceFollowRedirects(true);
        conn.setRequestProperty("Accept", "application/json, text/plain, */*");
        conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 10) GajuMobile/1.0");
        if (jsonObj != null) {
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);
            try (var os = conn.getOutputStream()) {
                byte[] body;
                // A String is taken as ready-made JSON and sent unchanged; anything else is
                // serialized with ZJ first.
                if (jsonObj instanceof String) {
                  body = ((String) jsonObj).getBytes(StandardCharsets.UTF_8);
                } else {
                  body = ZJ.encode(jsonObj).getBytes(StandardCharsets.UTF_8);
                }
                os.write(body, 0, body.length);
            }
        }
        // getResponseCode sends the request, so a network failure throws here, before any status
        // check.
        int code = conn.getResponseCode();
        var sb = new StringBuilder();
        var is = code >= 200 && code < 300 ? conn.getInputStream() : conn.getErrorStream();
        // The error stream is null when the server sent no body
        if (is != null) {
            // Reading line by line drops the original line endings and rejoins the lines with a
            // newline; the trim below removes the last one.
            try (is; var reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            }
        }
        var raw = sb.toString().trim();
        if (code >= 200 && code < 300) {
            // An empty 2xx body yields null rather than an exception.
            if (raw.isEmpty()) return null;
            try {
              return ZJ.decode(raw);
            } catch (Exception e) {
              // A body starting with < gets its own HTML message; other decode failures carry ZJ's
              // message.
              if (raw.startsWith("<")) {
                throw new Exception("Server returned HTML instead of JSON (URL: " + urlStr + ")");
              }
              throw new Exception("JSON parse failed for " + urlStr + ": " + e.getMessage());
            }
        } else {
            // Try to parse JSON error for reason
            var reason = "HTTP " + code;
            // Decode errors are ignored, so a non-JSON error body leaves the reason as HTTP plus
            // the code, e.g. HTTP 404. A body with reason Account not found gives Account not
            // found (URL: ...).
            try {
                var dec = ZJ.decode(raw);
                if (dec instanceof Map m) {
                  var r = m.get("reason");
                  if (r != null) reason = r.toString();
                }
            } catch (Exception ignore) {}
          	throw new Exception(reason + " (URL: " + urlStr + ")");
        }
  }
}
