package swiss.qpq.gajumobile

import swiss.qpq.gajumaru.core.tools.Grids
import swiss.qpq.gajumaru.core.tools.Http

// GET the request URL; anything other than a map yields null.
@Suppress("UNCHECKED_CAST")
suspend fun fetchGridsResponse(result: Grids.ParseResult): Map<String, Any>? =
    Http.get(result.url) as? Map<String, Any>
