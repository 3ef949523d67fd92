/*
 * Posts the signed request map to the URL held in pendingSignUrl and returns the raw response.
 */
package swiss.qpq.gajumobile

import androidx.compose.runtime.MutableState
import swiss.qpq.gajumaru.core.tools.Http

fun postSignedRequest(signedRequest: Map<String, Any?>, pendingSignUrl: MutableState<String>): Any? {
    return Http.post(pendingSignUrl.value, signedRequest)
}
