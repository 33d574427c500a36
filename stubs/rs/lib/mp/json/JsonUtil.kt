// Stand-in for the app's JSON helper, on kotlinx-serialization.
package rs.lib.mp.json

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

object JsonUtil {
    fun parse(text: String): JsonElement? = runCatching { Json.parseToJsonElement(text) }.getOrNull()
}
