/*
 * Calls a node's /v3 HTTP API through Http, trying a list of endpoints in order. Each public
 * method builds a path, hands it to request, and either casts the decoded JSON to a map or reads
 * one numeric field from it. request returns the first successful answer and throws only once
 * every endpoint has failed, keeping the last error as the cause. nextNonce depends on that error
 * message to treat an unknown account as nonce 1.
 */
package swiss.qpq.gajumaru.core.tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Node API client
 */
public final class NodeClient {

  /**
   * One node address; the two-argument constructor means plain HTTP.
   */
  public static final class Endpoint {
  	public final String host;
  	public final int port;
  	public final boolean useTls;
  	
    public Endpoint(String host, int port) { 
    	this(host, port, false); 
    }
    
    public Endpoint(String host, int port, boolean useTls) {
        this.host = host;
        this.port = port;
        this.useTls = useTls;
    }
  }

  /**
   * The caller's list is stored as given, not copied, and its order is the order in which
   * endpoints are tried.
   */
  final private List<Endpoint> endpoints;

  /**
     * Create a node client with a list of endpoints.
     * A TLS endpoint is reached over HTTPS only; when that fails, the next endpoint is tried.
     *
     * @param endpoints At least one endpoint; must not be null or empty.
   */
  public NodeClient(List<Endpoint> endpoints) {
    if (endpoints == null || endpoints.isEmpty()) {
      throw new IllegalArgumentException("At least one endpoint is required");
    }
    this.endpoints = endpoints;
  }

  /**
     * Fetch node status.
     * @return Status JSON object.
   */
  @SuppressWarnings("unchecked") public Map<String, Object> status() throws Exception {
    return (Map<String, Object>) request("/v3/status", "GET", null);
  }

  /**
     * Get the current top height from GET /v3/headers/top.
   */
  @SuppressWarnings("unchecked") public long topHeight() throws Exception {
    // Throws ClassCastException if the body is not a map, and NullPointerException if height is
    // missing.
    return ((Number)((Map<String, Object>) request("/v3/headers/top", "GET", null)).get("height")).longValue();
  }

  /**
     * Get account information by encoded account address.
     * @param accountId Account address.
     * @return Account JSON map.
     */
  @SuppressWarnings("unchecked") public Map<String, Object> account(String accountId) throws Exception {
    return (Map<String, Object>) request("/v3/accounts/" + accountId, "GET", null);
  }

  /**
     * Get the next nonce for an account.
     * Returns 1 if the account is not found.
     *
     * @return Next nonce value.
     */
  @SuppressWarnings("unchecked") public long nextNonce(String accountId) throws Exception {
    try {
      return ((Number) ((Map<String, Object>) request("/v3/accounts/" + accountId + "/next-nonce", "GET", null)).get("next_nonce")).longValue();
    } catch (Exception e) {
      // If account not found, nonce is 1
      if (e.getMessage() != null && e.getMessage().contains("Account not found")) {
        return 1L;
      }
      throw e;
    }
  }

  /**
     * Post a signed transaction (encoded tx string) to the node.
     *
     * @param encodedTxStr Encoded signed transaction ("tx" payload for /v3/transactions).
     * @return Node response JSON.
     */
  @SuppressWarnings("unchecked") public Map<String, Object> postTx(String encodedTxStr) throws Exception {
  	// Sent as a JSON object whose only field is tx; Http serializes the map with ZJ.
  	var body = new HashMap<String, Object>();
    body.put("tx", encodedTxStr);
    return (Map<String, Object>) request("/v3/transactions", "POST", body);
  }

  /**
     * Get raw transaction details by hash.
     * @param txHash Transaction hash.
     * @return Transaction JSON object.
   */
  @SuppressWarnings("unchecked") public Map<String, Object> tx(String txHash) throws Exception {
    return (Map<String, Object>) request("/v3/transactions/" + txHash, "GET", null);
  }

  /**
     * Get transaction info by hash.
     * @param txHash Transaction hash.
     * @return TxInfo JSON object.
   */
  @SuppressWarnings("unchecked") public Map<String, Object> txInfo(String txHash) throws Exception {
    return (Map<String, Object>) request("/v3/transactions/" + txHash + "/info", "GET", null);
  }

  @SuppressWarnings("unchecked") private Object request(String path, String method, Object body) throws Exception {
    Exception lastError = null;

    // Endpoints are tried in list order, and the first success returns at once. An error from one
    // endpoint is only remembered, so the later endpoints still get their turn.
    for (var endpoint : endpoints) {
      // TLS endpoints use HTTPS, the others plain HTTP
      String base = (endpoint.useTls ? "https://" : "http://") + endpoint.host + ":" + endpoint.port;
      String url = base + path;

      try {
        // Only an exact GET is sent as GET; any other method string goes out as a POST with the
        // body.
        if ("GET".equals(method)) {
          return Http.get(url);
        } else {
          return Http.post(url, body);
        }
      } catch (Exception e) {
        lastError = e;
      }
    }

    // lastError stays null only if the loop never ran, which the constructor rules out at
    // construction time. The last exception is kept as the cause.
    throw new Exception("All endpoints failed. Last error: " + (lastError != null ? lastError.getMessage() : "unknown"), lastError);
  }
}
