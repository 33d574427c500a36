// Loads the capabilities from the stand-in radar server and prints the auth header and the layers.
import java.util.Base64
import m7.MainThread
import radarserver.StubRadarServer
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.radar.YoRadar

// Sets the radar server in remote config, user and password in Base64.
fun putRadarConfig(url: String, user: String, password: String) {
    val config = mapOf("network_id_new" to user, "content_provider_id_new" to password)
    YoModel.remoteConfig += config.mapValues { Base64.getEncoder().encodeToString(it.value.toByteArray()) }
    YoModel.remoteConfig["foreca_radar_base_url"] = url
}

fun main() {
    val server = StubRadarServer("demo", "secret", """{"images":[{"id":"rain"},{"id":"snow"}]}""")
    putRadarConfig(server.baseUrl, "demo", "secret")
    val radar = YoRadar()
    MainThread.awaitTask { radar.load() }
    MainThread.call {
        println(radar.authenticationData?.authHeaderValue)
        radar.capabilities?.capabilitiesData?.images?.forEach(::println)
    }
    server.stop()
}
