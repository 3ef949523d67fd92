// STAND-IN (host side, tests only) for a GRIDS requester web site on 127.0.0.1.
package swiss.qpq.gajumobile.testing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import swiss.qpq.gajumaru.core.crypto.Blake2b;
import swiss.qpq.gajumaru.core.crypto.Ed25519;
import swiss.qpq.gajumaru.core.data.SignedTx;
import swiss.qpq.gajumaru.core.encoding.ApiEncoder;
import swiss.qpq.gajumaru.core.encoding.ZJ;
import swiss.qpq.gajumaru.core.tools.Grids;
import swiss.qpq.gajumaru.core.tools.TransactionService;
import swiss.qpq.gajumaru.core.tools.VarInt;

/**
 * STAND-IN for a GRIDS requester: a web site that serves a sign request at a URL and receives the
 * signed answer by POST to the same URL. None can be reached here. Host side only: tests
 * start it.
 * <p>
 * Listens on 127.0.0.1 at a port chosen at start. GET /{path} answers the request built with
 * Grids.makeRequest; POST /{path} checks the answer against that request (message: signature over
 * the framed message; binary: TransactionService.verifyBinary; tx: the signed tx carries the
 * requested tx and its signature over networkId || blake2b-256(tx) verifies), all with the
 * request's public id, records its verdict and acks.
 */
public final class GridsRequesterStandIn {
    private final HttpServer server;
    private final Map<String, Map<String, Object>> requests = new ConcurrentHashMap<>();
    private final Map<String, String> verdicts = new ConcurrentHashMap<>();

    private GridsRequesterStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
    }

    public static GridsRequesterStandIn start() throws IOException {
        var requester = new GridsRequesterStandIn();
        requester.server.start();
        return requester;
    }

    /**
     * Serves a sign request of type "message", "binary" or "tx" at path (no leading slash). The
     * payload is the message text, or the ApiEncoder string of the bytes or the unsigned tx.
     *
     * @return the grid://127.0.0.1:port/1/d/path URL that the app scans
     */
    public String serve(String path, String type, String payload, String publicId, String networkId) {
        requests.put(path, Grids.makeRequest(type, payload, publicId, networkId));
        return "grid://127.0.0.1:" + server.getAddress().getPort() + "/1/d/" + path;
    }

    /** "valid" or "invalid" once an answer was posted to path; null before. */
    public String verdict(String path) {
        return verdicts.get(path);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        var path = ex.getRequestURI().getPath().substring(1);
        var request = requests.get(path);
        int code = 200;
        Object body;
        if (request == null) {
            code = 404;
            body = Map.of("reason", "Not found");
        } else if ("POST".equals(ex.getRequestMethod())) {
            var answer = (Map<?, ?>) ZJ.decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            verdicts.put(path, valid(request, answer) ? "valid" : "invalid");
            body = Map.of("received", true);
        } else {
            body = request;
        }
        var bytes = ZJ.encode(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static boolean valid(Map<String, Object> request, Map<?, ?> answer) {
        try {
            var payload = (String) request.get("payload");
            var pub = ApiEncoder.decode((String) request.get("public_id")).payload();
            switch ((String) request.get("type")) {
                case Grids.REQ_TYPE_MESSAGE: {
                    // varint(len prefix) || prefix || varint(len msg) || msg, hashed, as signMessage does
                    var prefix = "Gajumaru Signed Message:\n".getBytes(StandardCharsets.UTF_8);
                    var msg = payload.getBytes(StandardCharsets.UTF_8);
                    var framed = concat(VarInt.encode(prefix.length), prefix, VarInt.encode(msg.length), msg);
                    return Ed25519.verify(pub, Blake2b.hash(framed, 32), signature(answer));
                }
                case Grids.REQ_TYPE_BINARY:
                    return TransactionService.verifyBinary(ApiEncoder.decode(payload).payload(), pub, signature(answer));
                case Grids.REQ_TYPE_TX: {
                    var tx = ApiEncoder.decode(payload).payload();
                    var signed = SignedTx.deserialize(ApiEncoder.decode((String) answer.get("payload")).payload());
                    var msg = concat(((String) request.get("network_id")).getBytes(StandardCharsets.UTF_8), Blake2b.hash(tx, 32));
                    return Arrays.equals(tx, signed.transaction()) && signed.signatures().size() == 1
                            && Ed25519.verify(pub, msg, signed.signatures().get(0));
                }
                default:
                    return false;
            }
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static byte[] signature(Map<?, ?> answer) {
        return Base64.getDecoder().decode((String) answer.get("signature"));
    }

    private static byte[] concat(byte[]... parts) {
        var out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.writeBytes(p);
        return out.toByteArray();
    }
}
