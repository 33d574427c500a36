/*
 * Builds AuthenticationData from a token reply's JSON, while the timestamp and the header value
 * start unset until other code fills them.
 */
package yo.lib.mp.model.radar

import kotlinx.serialization.json.*

class AuthenticationData(val accessToken: String?) {
    var timestamp = 0L
    var authHeaderValue: String? = null

    companion object {
        fun parseJson(json: JsonElement?) = (json as? JsonObject)?.let {
            // Keeps access_token only when it is a JSON string, so a number or JSON null gives
            // null, yet any JSON object still yields an instance.
            AuthenticationData((it["access_token"] as? JsonPrimitive)?.takeIf { p -> p.isString }?.content)
        }
    }
}
