// Stand-in for the app's HTTP tasks, on the JDK's HttpClient, and its Base64 helper.
package b7

import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse.BodyHandlers
import java.util.Base64
import kotlin.concurrent.thread
import m7.MainThread

private val client = HttpClient.newHttpClient()

// A GET task, or a POST one with a body; text is the body of a 200 answer; it ends on the main thread.
open class HttpTask(private val url: String, private val body: String? = null) : rs.lib.mp.task.Task() {
    var text: String? = null
    private var headers = mapOf<String, String>()

    fun setHeaders(map: Map<String, String>) { headers = map }

    override fun doStart() {
        thread(isDaemon = true) {
            val answer = runCatching {
                val request = HttpRequest.newBuilder(URI(url))
                headers.forEach { (k, v) -> request.header(k, v) }
                body?.let { request.POST(HttpRequest.BodyPublishers.ofString(it)) }
                client.send(request.build(), BodyHandlers.ofString())
            }.mapCatching { check(it.statusCode() == 200) { "HTTP ${it.statusCode()}" }; it.body() }
            MainThread.call { text = answer.getOrNull(); finish(answer.exceptionOrNull()) }
        }
    }
}

class HttpPostTask(url: String, body: String) : HttpTask(url, body)

object HttpTasks {
    fun post(url: String, body: String) = HttpPostTask(url, body)

    fun get(url: String) = HttpTask(url)
}

class q_2 {
    companion object a {
        fun a(text: String): ByteArray? = Base64.getDecoder().decode(text)
    }
}
