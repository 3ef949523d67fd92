// STAND-IN (host side, tests only) for the Gajumaru chain node: its /v3 HTTP API on 127.0.0.1.
package swiss.qpq.gajumobile.testing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import swiss.qpq.gajumaru.core.crypto.Blake2b;
import swiss.qpq.gajumaru.core.crypto.Ed25519;
import swiss.qpq.gajumaru.core.data.SignedTx;
import swiss.qpq.gajumaru.core.data.SpendTx;
import swiss.qpq.gajumaru.core.encoding.ApiEncoder;
import swiss.qpq.gajumaru.core.encoding.ZJ;

/**
 * STAND-IN for the Gajumaru chain node the app talks to through NodeClient (the node's HTTP API,
 * /v3), which cannot be reached here. Host side only: tests start it.
 * <p>
 * Listens on 127.0.0.1 at a port chosen at start and serves only the calls NodeClient makes:
 * GET /v3/status, /v3/headers/top, /v3/accounts/{id}, /v3/accounts/{id}/next-nonce and
 * POST /v3/transactions. Holds accounts (balance, nonce) and a fixed top height; a posted spend is
 * decoded, its signature (over networkId || blake2b-256(tx)), nonce and balance are checked, and
 * it is applied at once. Errors answer {"reason": …} with HTTP 400 (404 for an unknown account).
 */
public final class NodeStandIn {
    /**
     * The top height is fixed at 1, whereas a real node's height grows as blocks are added.
     */
    private static final long TOP_HEIGHT = 1;

    private final HttpServer server;
    private final String networkId;
    private final Map<String, BigInteger> balances = new HashMap<>();
    private final Map<String, Long> nonces = new HashMap<>();

    private NodeStandIn(String networkId, Map<String, BigInteger> funded) throws IOException {
        this.networkId = networkId;
        for (var e : funded.entrySet()) {
            balances.put(e.getKey(), e.getValue());
            nonces.put(e.getKey(), 0L);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/v3/", this::handle);
    }

    /** Starts a node of networkId whose accounts (ak_…) hold the funded balances, nonce 0. */
    public static NodeStandIn start(String networkId, Map<String, BigInteger> funded) throws IOException {
        var node = new NodeStandIn(networkId, funded);
        node.server.start();
        return node;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The account's balance; zero for an account the node does not hold. */
    public synchronized BigInteger balance(String id) {
        return balances.getOrDefault(id, BigInteger.ZERO);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        var path = ex.getRequestURI().getPath();
        int code = 200;
        Object body;
        try {
            if ("POST".equals(ex.getRequestMethod()) && path.equals("/v3/transactions")) {
                var req = (Map<?, ?>) ZJ.decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                body = postTx((String) req.get("tx"));
            } else if (path.equals("/v3/status")) {
                var status = new LinkedHashMap<String, Object>();
                status.put("network_id", networkId);
                status.put("node_version", "stand-in");
                status.put("top_block_height", TOP_HEIGHT);
                status.put("syncing", false);
                status.put("peer_count", 0);
                body = status;
            } else if (path.equals("/v3/headers/top")) {
                body = Map.of("height", TOP_HEIGHT);
            } else if (path.startsWith("/v3/accounts/")) {
                var rest = path.substring("/v3/accounts/".length());
                var id = rest.endsWith("/next-nonce") ? rest.substring(0, rest.length() - "/next-nonce".length()) : rest;
                if (!balances.containsKey(id)) {
                    code = 404;
                    body = Map.of("reason", "Account not found");
                } else if (id.equals(rest)) {
                    body = Map.of("id", id, "balance", balances.get(id), "nonce", nonces.get(id));
                } else {
                    body = Map.of("next_nonce", nonces.get(id) + 1);
                }
            } else {
                code = 404;
                body = Map.of("reason", "Not found");
            }
        } catch (RuntimeException e) {
            code = 400;
            body = Map.of("reason", "Invalid tx: " + e.getMessage());
        }
        var bytes = ZJ.encode(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Checks and applies a signed spend; answers its tx_hash. A rejection throws its reason. */
    private Map<String, Object> postTx(String encoded) {
        var signedBytes = ApiEncoder.decode(encoded).payload();
        var signed = SignedTx.deserialize(signedBytes);
        var spend = SpendTx.deserialize(signed.transaction());
        var senderKey = spend.senderId().getValue();
        var sender = ApiEncoder.encode(ApiEncoder.Type.ACCOUNT_PUBKEY, senderKey);
        var recipient = ApiEncoder.encode(ApiEncoder.Type.ACCOUNT_PUBKEY, spend.recipientId().getValue());

        var prefix = networkId.getBytes(StandardCharsets.UTF_8);
        var msg = new byte[prefix.length + 32];
        System.arraycopy(prefix, 0, msg, 0, prefix.length);
        System.arraycopy(Blake2b.hash(signed.transaction(), 32), 0, msg, prefix.length, 32);
        if (signed.signatures().size() != 1 || !Ed25519.verify(senderKey, msg, signed.signatures().get(0))) {
            throw new IllegalArgumentException("signature check failed");
        }
        long expected = nonces.getOrDefault(sender, 0L) + 1;
        if (spend.nonce() != expected) {
            throw new IllegalArgumentException("nonce " + spend.nonce() + ", expected " + expected);
        }
        var balance = balances.getOrDefault(sender, BigInteger.ZERO);
        // Only the amount is checked against the balance and deducted from it; the spend's fee is
        // ignored. A real node requires the balance to cover amount plus fee and charges the fee.
        if (spend.amount().compareTo(balance) > 0) {
            throw new IllegalArgumentException("insufficient balance");
        }

        // The spend takes effect at once, whereas a real node holds it in its mempool and changes
        // balances only when a block includes it.
        balances.put(sender, balance.subtract(spend.amount()));
        nonces.put(sender, expected);
        balances.merge(recipient, spend.amount(), BigInteger::add);
        nonces.putIfAbsent(recipient, 0L);
        return Map.of("tx_hash", ApiEncoder.encode(ApiEncoder.Type.TX_HASH, Blake2b.hash(signedBytes, 32)));
    }
}
