// Stub server for the line-up API (the real host is not reachable here): the 13 GET endpoints that
// ApiService calls, answered as MainResponse JSON from lineup.json beside this file, with the
// filters, per_page/page paging (meta.pagination) and lang applied. Errors carry ErrorBody.
// Tests call LineupStubServer.start(); main() runs it alone and prints the base URL to set as
// -Dformalineup.api.url.
package stubserver.lineup

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class LineupStubServer private constructor(private val server: HttpServer, val data: JsonObject) {
    val url get() = "http://127.0.0.1:${server.address.port}/"

    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trim('/')
        val q = (ex.requestURI.rawQuery ?: "").split('&').filter { it.contains('=') }.associate {
            val (k, v) = it.split('=', limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
        val lang = q["lang"]?.takeIf { it.isNotEmpty() } ?: "en"
        fun int(key: String) = q[key]?.let { it.toIntOrNull() ?: throw BadQuery(key) }
        fun list(key: String) = data.getAsJsonArray(key).map { it.asJsonObject }
        try {
            if (ex.requestMethod != "GET") return error(ex, 405, "Method not allowed")
            if (path.startsWith("files/")) {
                val file = File(DIR, path)
                if (!file.isFile) return error(ex, 404, "Not found")
                return send(ex, 200, file.readBytes(), "application/vnd.android.package-archive")
            }
            val items: List<JsonObject> = when (path) {
                "countries" -> list("countries")
                "leagues/popular" -> list("leagues")
                "teams/popular" -> list("teams").filter { it["popular"].asBoolean }
                "teams" -> {
                    val ids = q["filter[id]"]?.split(',')?.filter { it.isNotEmpty() }
                    val letter = q["filter[by_letter]"]?.lowercase()
                    val search = q["filter[by_search]"]?.lowercase()
                    list("teams").filter { t ->
                        (int("filter[where_leagues]")?.let { t["league_id"].asInt == it } ?: true) &&
                            (int("filter[country_id]")?.let { t["country_id"].asInt == it } ?: true) &&
                            (ids?.contains(t["id"].asString) ?: true) &&
                            (letter?.let { local(t["name"], lang).lowercase().startsWith(it) } ?: true) &&
                            (search?.let { local(t["name"], lang).lowercase().contains(it) } ?: true)
                    }
                }
                "players" -> list("players").filter { p -> int("filter[team_id]")?.let { p["team_id"].asInt == it } ?: true }
                "updates" -> list("updates")
                    .filter { u -> int("filter[application_id]")?.let { u["application_id"].asInt == it } ?: true }
                    .let { l -> if (q["sort"] == "-created_at") l.sortedByDescending { it["created_at"].asString } else l }
                "features" -> list("features")
                "social_links" -> list("social_links").filter { s ->
                    (int("filter[application_id]")?.let { s["application_id"].asInt == it } ?: true) &&
                        (q["filter[by_visible]"] != "true" || s["visible"].asBoolean)
                }
                else -> {
                    val app = Regex("applications/(\\d+)/banners").matchEntire(path)?.groupValues?.get(1)
                        ?: return error(ex, 404, "Not found")
                    val ads = data.getAsJsonObject("banners")
                    if (ads["application_id"].asString != app) return error(ex, 404, "Application not found")
                    return ok(ex, ads, null)
                }
            }
            val perPage = int("per_page") ?: 50
            val page = int("page") ?: 1
            if (perPage < 1 || page < 1) throw BadQuery(if (page < 1) "page" else "per_page")
            val pages = maxOf(1, (items.size + perPage - 1) / perPage)
            val out = JsonArray()
            items.drop((page - 1) * perPage).take(perPage).forEach { out.add(localize(it, lang)) }
            val pagination = JsonObject().apply {
                addProperty("total", items.size); addProperty("count", out.size())
                addProperty("per_page", perPage); addProperty("current_page", page)
                addProperty("total_pages", pages)
            }
            ok(ex, out, JsonObject().apply { add("pagination", pagination) })
        } catch (e: BadQuery) {
            error(ex, 422, "Invalid value for ${e.message}")
        } catch (e: Exception) {
            error(ex, 500, e.toString())
        }
    }

    private class BadQuery(key: String) : Exception(key)

    /** A {"en": …, "ar": …} value becomes the text for lang (English when lang has none). */
    private fun local(e: JsonElement, lang: String): String =
        if (e.isJsonObject) (e.asJsonObject[lang] ?: e.asJsonObject["en"]).asString else e.asString

    private fun localize(o: JsonObject, lang: String) = JsonObject().also { out ->
        o.entrySet().forEach { (k, v) ->
            out.add(k, when {
                v.isJsonObject && v.asJsonObject.has("en") -> JsonPrimitive(local(v, lang))
                v.isJsonPrimitive && v.asJsonPrimitive.isString -> JsonPrimitive(v.asString.replace("{base}", url))
                else -> v
            })
        }
    }

    private fun ok(ex: HttpExchange, data: JsonElement, meta: JsonObject?) = send(ex, 200, JsonObject().apply {
        add("data", data); addProperty("message", ""); addProperty("success", true)
        addProperty("error_code", 0); add("meta", meta ?: JsonObject())
    })

    private fun error(ex: HttpExchange, status: Int, message: String) = send(ex, status, JsonObject().apply {
        addProperty("error_code", status); addProperty("message", message); addProperty("success", false)
    })

    private fun send(ex: HttpExchange, status: Int, body: JsonObject) =
        send(ex, status, body.toString().toByteArray(), "application/json; charset=utf-8")

    private fun send(ex: HttpExchange, status: Int, bytes: ByteArray, type: String) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        val DIR = File("stubs/server/lineup")

        /** Starts on 127.0.0.1; port 0 takes a free one. */
        fun start(port: Int = 0): LineupStubServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val stub = LineupStubServer(http, JsonParser.parseString(File(DIR, "lineup.json").readText()).asJsonObject)
            http.createContext("/") { stub.handle(it) }
            http.start()
            return stub
        }

        @JvmStatic
        fun main(args: Array<String>) = println(start(args.firstOrNull()?.toInt() ?: 0).url)
    }
}
