// Stand-in for the radar server, on 127.0.0.1, for one user.
package radarserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.UUID

class StubRadarServer(user: String, password: String, capabilities: String) {
    private val tokens = mutableSetOf<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/authorize/token") {
            val ok = it.requestMethod == "POST" && it.requestURI.query == "user=$user&password=$password"
            val token = UUID.randomUUID().toString().takeIf { ok }?.also { t -> tokens += t }
            reply(it, token?.let { t -> """{"access_token":"$t","token_type":"bearer"}""" })
        }
        server.createContext("/api/v1/capabilities") {
            val auth = it.requestHeaders.getFirst("Authorization")
            reply(it, capabilities.takeIf { _ -> it.requestMethod == "GET" && tokens.any { t -> auth == "Bearer $t" } })
        }
        server.start()
    }

    fun stop() = server.stop(0)

    // 200 with the body, or 401 with none when it is null.
    private fun reply(exchange: HttpExchange, body: String?) {
        exchange.sendResponseHeaders(if (body == null) 401 else 200, 0)
        exchange.responseBody.use { it.write(body.orEmpty().toByteArray()) }
    }
}
