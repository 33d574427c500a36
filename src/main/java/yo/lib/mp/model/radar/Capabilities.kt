/*
 * Wraps the images array of a capabilities reply with the time it was fetched, and pairs it with
 * auth data in a load result.
 */
package yo.lib.mp.model.radar

import kotlinx.serialization.json.*

// The radar layers that the server offers.
class CapabilitiesData(val images: JsonArray) {

    companion object {
        /**
         * Gives null when the JSON is not an object or has no images array, as with {"layers":[]}.
         */
        fun parseJson(json: JsonElement?) = ((json as? JsonObject)?.get("images") as? JsonArray)?.let(::CapabilitiesData)
    }
}

class Capabilities(val capabilitiesData: CapabilitiesData, val timestamp: Long)

class CapabilitiesLoadTaskResult(val authenticationData: AuthenticationData?, var capabilities: Capabilities?)
