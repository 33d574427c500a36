/*
 * Builds the radar server's token and capabilities URLs by appending fixed paths to a base URL.
 */
package yo.lib.mp.model.radar

import java.net.URLEncoder

object RadarServer {

    fun buildAuthUrl(baseUrl: String, user: String, password: String) =
        "$baseUrl/authorize/token?user=${encode(user)}&password=${encode(password)}"

    fun buildCapabilitiesUrl(baseUrl: String) = "$baseUrl/api/v1/capabilities"

    /**
     * Form encoding turns a space into + and & into %26, so neither value can split the query.
     */
    private fun encode(s: String) = URLEncoder.encode(s, Charsets.UTF_8)
}
