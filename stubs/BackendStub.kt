/*
 * Stand-in for the app's own backend (the streamx/v1 endpoints), for tests and the start on this machine. It is
 * a licence server, so its licence answers always refuse: status free, no features. It also commands
 * devices (push, playlist assignment, disconnect, nav restrictions); this plain stand-in sends none:
 * registration, heartbeat, acknowledge and user-credentials answer plainly with nothing to do, and
 * check-status answers not blocked. Requests must carry the HMAC signature headers the app's
 * interceptor adds; the secret is the app's debug fallback, since no native key is present here.
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class BackendStub(port: Int = 0) : StubServer(port) {
    /** The paths of the signed requests received, in order. */
    val received: MutableList<String> = CopyOnWriteArrayList()

    /** An administrator's ban of this device or address: check-status answers blocked. Only a test sets it. */
    @Volatile
    var accessBlocked: Boolean = false

    /** Devices an administrator removed: their heartbeats are refused with 403. Only a test sets it. */
    val removedDevices: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    override fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val headers = exchange.requestHeaders
        val device = headers.getFirst("X-StreamX-Device").orEmpty()
        val expected = sign("$body|${headers.getFirst("X-StreamX-Timestamp")}|$device")
        if (headers.getFirst("X-StreamX-Signature") != expected) {
            return send(exchange, 403, JSON, """{"success":false,"message":"Invalid signature"}""")
        }
        val path = exchange.requestURI.path.removePrefix("/streamx/v1/")
        received += path
        when (path) {
            "check-license", "register-device" ->
                send(exchange, 200, JSON, """{"success":true,"status":"free","license_type":"free"}""")
            "heartbeat" -> if (device in removedDevices) {
                send(exchange, 403, JSON, """{"success":false,"message":"Device removed by administrator"}""")
            } else {
                send(exchange, 200, JSON, """{"success":true,"status":"free","license_type":"free"}""")
            }
            "acknowledge-push", "playlist/user-credentials" -> send(exchange, 200, JSON, """{"success":true}""")
            "security/check-status" -> send(exchange, 200, JSON, """{"success":true,"blocked":$accessBlocked}""")
            else -> send(exchange, 404, JSON, """{"success":false,"message":"Not found"}""")
        }
    }

    private fun sign(message: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec("debug_hmac_secret_key_for_testing_only".toByteArray(), "HmacSHA256"))
        return mac.doFinal(message.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    private companion object {
        const val JSON = "application/json"
    }
}
