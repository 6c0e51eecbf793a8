// Stand-in for the app's webservice, which can't be had here: an HTTP server on 127.0.0.1:8089 that
// answers from a JSON data file (e.g. stubs/sample.json). A test holding its lock holds answers back.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

object WebserviceStub {

    private const val PAGE_SIZE = 15

    @Volatile
    private var data = JsonObject()
    private var server: HttpServer? = null

    /** Answers from that file's data from now on; the first call starts the server. */
    fun serve(file: File) {
        data = JsonParser.parseString(file.readText()).asJsonObject
        if (server == null) {
            server = HttpServer.create(InetSocketAddress("127.0.0.1", 8089), 0).apply {
                createContext("/") { answer(it) }
                start()
            }
        }
    }

    @Synchronized
    private fun answer(exchange: HttpExchange) {
        val query = exchange.requestURI.query.orEmpty().split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
        val body = when (val path = exchange.requestURI.path) {
            "/videoteca/categorias" -> data["categories"]?.toString()
            "/videoteca" -> {
                val page = query.getValue("page").toInt()
                val videos = data.getAsJsonArray("videos").filter {
                    query["cat"] == "0" || it.asJsonObject["category"].asString == query["cat"]
                }
                JsonArray().apply { videos.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).forEach(::add) }.toString()
            }
            "/publish" -> data.getAsJsonArray("editions").firstOrNull {
                it.asJsonObject["cd"].asString == query["cd"] && it.asJsonObject["ed"].asString == query["ed"]
            }?.toString()
            else -> data.getAsJsonObject("pages")[path]?.asString
        }
        val bytes = body.orEmpty().toByteArray()
        exchange.sendResponseHeaders(if (body == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
