// Test-only stand-ins, on 127.0.0.1 and a free port, for the two servers that EcomService calls:
// the token bucket serves the files in stubs/; the licence gateway, as a stand-in must, refuses.
package stubs

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

fun serve(path: String, answer: (HttpExchange) -> Pair<Int, String>): String {
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    server.createContext(path) { exchange ->
        val (code, text) = answer(exchange)
        exchange.sendResponseHeaders(code, 0)
        exchange.responseBody.use { it.write(text.toByteArray()) }
    }
    server.start()
    return "http://127.0.0.1:${server.address.port}"
}

fun tokenBucket() = serve("/app-tokens/") { exchange ->
    val file = File("stubs", exchange.requestURI.path.substringAfterLast('/'))
    if (file.isFile) 200 to file.readText() else 404 to ""
} + "/app-tokens/"

fun licenceGateway(token: String) = serve("/HasLicense") { exchange ->
    if (exchange.requestHeaders.getFirst("X-Consul-Token") != token) 403 to ""
    else 200 to Gson().toJson(Gson().fromJson(exchange.requestBody.reader(), Map::class.java)
            + mapOf("result" to false, "error" to "no licence"))
}
