// Stub server standing in for the bug-report SDK's vendor server (its ticket REST API and its
// socket.io chat host), which can't be reached here. Compiled with the tests; tests start it.
package com.ixdemex.winjibug.stub

import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOServer
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.Executors

/**
 * In-memory ticket and chat server for the SDK (com.ixdemex.winjibug), on 127.0.0.1.
 *
 * `WinjibugStubServer()` starts both parts on ephemeral ports; [close] stops them.
 * - [apiUrl] `http://127.0.0.1:P/api/applications/`: the REST base, to which the SDK appends
 *   `{appId}/`. Every API call needs a `secret-key` header (else 401). Endpoints, answering
 *   `{"data": ...}` with Ticket/ChatMessage JSON as the SDK's Gson models read them:
 *   POST `tickets` {"token"} (that device's tickets), GET `tickets/{id}/messages`,
 *   POST multipart `tickets/new` (parts issue_info, device_info, logs, files image_attachments[]),
 *   POST multipart `tickets/{id}/images`, POST `tickets/{id}/client_seen_unread`,
 *   POST `tickets/{id}/send_message` {"token","message"}, PUT `devices/fcm_token`
 *   {"fcm_token","token","os"}. A new ticket belongs to device_info's token; its attachments
 *   and then its description become the device user's first messages, so the description is its
 *   `last_answer`. Uploaded images become image messages (type 1) whose body is their URL, served
 *   by GET `{url}images/{n}`. `last_user` is the last admin who answered (null before),
 *   `client_unread_count` counts admin messages since the last client_seen_unread.
 * - [socketUrl] `http://127.0.0.1:Q`: socket.io (Engine.IO 3, as socket.io-client 1.0.x speaks).
 *   Takes `subscribe` {channel, auth.headers.Authorization "Bearer <device token>"} and acks it;
 *   an admin reply is emitted to that device's subscribers as `App\Events\AdminCreatedMessage`
 *   with args [channel, {id, type, body, created_at, ticket_id, user{id, name, image}}].
 * - Admin replies: [adminReply], or POST `{url}stub/tickets/{id}/admin_reply`
 *   {"body", "name"?, "image"?} (answers {"data": message}). Stores a text message from the
 *   admin user (id 1, "Support", image null unless given), counts it unread and emits it.
 * - Failures: [failNext] makes the next `times` calls of a route, e.g. `tickets/new` or
 *   `tickets/{id}/send_message` (numbers written `{id}`), answer `status` (checked first).
 * - For checks: [requests] counts the calls of a route, failed ones too; [tickets] copies the
 *   stored tickets with their messages and the JSON parts they were created with;
 *   [fcmToken] gives a device's registered FCM token, [subscriptions] its socket subscribers.
 */
class WinjibugStubServer : Closeable {
    data class User(val id: Long, val name: String, val image: String?)
    data class Message(
        val id: Long, val ticketId: Long, val type: Int, val body: String,
        val isAdmin: Boolean, val createdAt: Long, val user: User
    )
    /** [issueInfo], [deviceInfo] and [logs] are the JSON parts the ticket was created with. */
    data class Ticket(
        val id: Long, val appId: String, val token: String, val title: String, val description: String,
        val issueInfo: JsonObject, val deviceInfo: JsonObject, val logs: JsonElement,
        val messages: MutableList<Message> = mutableListOf(), var unread: Int = 0, val status: Int = 0
    )

    private class Part(val name: String?, val fileName: String?, val type: String?, val data: ByteArray)
    private class HttpError(val status: Int, message: String) : Exception(message)

    private val gson = GsonBuilder().serializeNulls().create()
    private val ticketMap = LinkedHashMap<Long, Ticket>()
    private val images = ArrayList<Pair<String, ByteArray>>()
    private val users = HashMap<String, User>()
    private val fcmTokens = HashMap<String, String>()
    private val failures = HashMap<String, ArrayDeque<Int>>()
    private val counts = HashMap<String, Int>()
    private var nextTicket = 1L
    private var nextMessage = 1L
    private var nextUser = 2L // 1 is the admin

    private val threads = Executors.newCachedThreadPool()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        executor = threads
        createContext("/") { handle(it) }
        start()
    }
    private val socket = startSocket()

    val url = "http://127.0.0.1:${http.address.port}/"
    val apiUrl = "${url}api/applications/"
    val socketUrl = "http://127.0.0.1:${socket.configuration.port}"

    override fun close() {
        Thread(socket::stop).apply { isDaemon = true }.start() // Netty's graceful stop takes ~4 s
        http.stop(0)
        threads.shutdownNow()
    }

    /** Stores an admin message on the ticket and emits it to the owner's socket subscribers. */
    fun adminReply(ticketId: Long, body: String, name: String = "Support", image: String? = null): Message {
        val message = synchronized(this) {
            val ticket = ticketMap[ticketId] ?: throw HttpError(404, "no ticket $ticketId")
            ticket.unread++
            addMessage(ticket, 0, body, true, User(1, name, image))
        }
        // netty-socketio's mapper drops null values, and the SDK reads user.image as a string:
        // an admin without a picture goes out with an empty one.
        val payload = ObjectMapper().valueToTree<JsonNode>(mapOf(
            "id" to message.id, "type" to message.type, "body" to message.body, "created_at" to message.createdAt,
            "ticket_id" to ticketId, "user" to userJson(message.user.copy(image = message.user.image ?: ""))
        ))
        val owner = synchronized(this) { ticketMap[ticketId]!!.token }
        socket.allClients.filter { it.get<String>("token") == owner }
            .forEach { it.sendEvent("App\\Events\\AdminCreatedMessage", it.get<String>("channel"), payload) }
        return message
    }

    @Synchronized
    fun failNext(route: String, status: Int, times: Int = 1) {
        repeat(times) { failures.getOrPut(route) { ArrayDeque() }.addLast(status) }
    }

    @Synchronized fun requests(route: String): Int = counts[route] ?: 0
    @Synchronized fun tickets(): List<Ticket> = ticketMap.values.map { it.copy(messages = it.messages.toMutableList()) }
    @Synchronized fun fcmToken(deviceToken: String): String? = fcmTokens[deviceToken]
    fun subscriptions(deviceToken: String): Int = socket.allClients.count { it.get<String>("token") == deviceToken }

    private fun startSocket(): SocketIOServer {
        var attempt = 0
        while (true) {
            val config = Configuration().apply {
                hostname = "127.0.0.1"
                port = ServerSocket(0, 0, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }
            }
            val server = SocketIOServer(config)
            server.addEventListener("subscribe", Map::class.java) { client, data, ack ->
                val auth = ((data["auth"] as? Map<*, *>)?.get("headers") as? Map<*, *>)?.get("Authorization")
                client.set("token", auth.toString().removePrefix("Bearer "))
                client.set("channel", data["channel"].toString())
                if (ack.isAckRequested) ack.sendAckData()
            }
            try {
                server.start()
                return server
            } catch (e: Exception) { // the port was taken meanwhile
                server.stop()
                if (++attempt == 3) throw e
            }
        }
    }

    private fun handle(ex: HttpExchange) {
        var status = 200
        var type = "application/json"
        val out: ByteArray = try {
            val path = ex.requestURI.path
            when {
                ex.requestMethod == "GET" && path.startsWith("/images/") -> {
                    val image = synchronized(this) { images.getOrNull(path.removePrefix("/images/").toInt() - 1) }
                        ?: throw HttpError(404, "no image")
                    type = image.first
                    image.second
                }
                ex.requestMethod == "POST" && path.matches(Regex("/stub/tickets/\\d+/admin_reply")) -> {
                    val json = JsonParser.parseString(String(ex.requestBody.readBytes())).asJsonObject
                    val message = adminReply(
                        path.split("/")[3].toLong(), json["body"].asString,
                        json["name"]?.asString ?: "Support", json["image"]?.takeIf { !it.isJsonNull }?.asString
                    )
                    gson.toJson(mapOf("data" to messageJson(message))).toByteArray()
                }
                else -> gson.toJson(api(ex, path)).toByteArray()
            }
        } catch (e: HttpError) {
            status = e.status
            gson.toJson(mapOf("message" to e.message)).toByteArray()
        } catch (e: Exception) {
            status = 500
            gson.toJson(mapOf("message" to e.toString())).toByteArray()
        }
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, out.size.toLong())
        ex.responseBody.use { it.write(out) }
    }

    /** Answers one REST call of the SDK; the result is serialized as the response body. */
    private fun api(ex: HttpExchange, path: String): Any? {
        val match = Regex("/api/applications/([^/]+)/(.+)").matchEntire(path) ?: throw HttpError(404, "no route $path")
        val appId = match.groupValues[1]
        val rest = match.groupValues[2]
        val route = rest.replace(Regex("(?<=^|/)\\d+(?=/|$)"), "{id}")
        val body = ex.requestBody.readBytes()
        synchronized(this) {
            counts[route] = (counts[route] ?: 0) + 1
            failures[route]?.removeFirstOrNull()?.let { throw HttpError(it, "failure set by the test") }
        }
        if (ex.requestHeaders.getFirst("secret-key").isNullOrEmpty()) throw HttpError(401, "secret-key missing")
        val method = ex.requestMethod
        val id = rest.split("/").getOrNull(1)?.toLongOrNull()
        synchronized(this) {
            val ticket = id?.let { ticketMap[it]?.takeIf { t -> t.appId == appId } ?: throw HttpError(404, "no ticket $it") }
            return when ("$method $route") {
                "POST tickets" -> {
                    val token = jsonBody(body)["token"]?.asString ?: throw HttpError(422, "token required")
                    mapOf("data" to ticketMap.values.filter { it.appId == appId && it.token == token }
                        .sortedByDescending { it.messages.last().createdAt }.map { ticketJson(it) })
                }
                "GET tickets/{id}/messages" -> mapOf("data" to ticket!!.messages.map { messageJson(it) })
                "POST tickets/new" -> mapOf("data" to ticketJson(newTicket(appId, parts(ex, body))))
                "POST tickets/{id}/images" -> {
                    val files = parts(ex, body).filter { it.name == "image_attachments[]" && it.fileName != null }
                    if (files.isEmpty()) throw HttpError(422, "image_attachments[] required")
                    mapOf("data" to files.map { messageJson(addImage(ticket!!, it)) })
                }
                "POST tickets/{id}/client_seen_unread" -> {
                    ticket!!.unread = 0
                    mapOf("data" to ticketJson(ticket))
                }
                "POST tickets/{id}/send_message" -> {
                    val text = jsonBody(body)["message"]?.asString ?: throw HttpError(422, "message required")
                    mapOf("data" to messageJson(addMessage(ticket!!, 0, text, false, users[ticket.token]!!)))
                }
                "PUT devices/fcm_token" -> {
                    val json = jsonBody(body)
                    val token = json["token"]?.asString ?: throw HttpError(422, "token required")
                    fcmTokens[token] = json["fcm_token"]?.asString ?: throw HttpError(422, "fcm_token required")
                    mapOf("data" to json)
                }
                else -> throw HttpError(404, "no route $method $route")
            }
        }
    }

    private fun newTicket(appId: String, parts: List<Part>): Ticket {
        fun json(name: String) = parts.find { it.name == name }?.let { JsonParser.parseString(String(it.data)) }
            ?: throw HttpError(422, "$name required")
        val issue = json("issue_info").asJsonObject
        val device = json("device_info").asJsonObject
        val token = device["token"]?.asString ?: throw HttpError(422, "device_info.token required")
        val name = issue["name"]?.takeIf { !it.isJsonNull }?.asString ?: issue["email"].asString
        val user = users.getOrPut(token) { User(nextUser++, name, null) }
        val ticket = Ticket(
            nextTicket++, appId, token, issue["issue_title"].asString, issue["issue_description"].asString,
            issue, device, parts.find { it.name == "logs" }?.let { JsonParser.parseString(String(it.data)) } ?: JsonArray()
        )
        ticketMap[ticket.id] = ticket
        // The attachments come first, so the description is the ticket's last answer.
        parts.filter { it.name == "image_attachments[]" && it.fileName != null }.forEach { addImage(ticket, it) }
        addMessage(ticket, 0, ticket.description, false, user)
        return ticket
    }

    private fun addImage(ticket: Ticket, part: Part): Message {
        images += (part.type ?: "image/jpeg") to part.data
        return addMessage(ticket, 1, "${url}images/${images.size}", false, users[ticket.token]!!)
    }

    private fun addMessage(ticket: Ticket, type: Int, body: String, admin: Boolean, user: User) =
        Message(nextMessage++, ticket.id, type, body, admin, System.currentTimeMillis() / 1000, user)
            .also { ticket.messages += it }

    private fun jsonBody(body: ByteArray): JsonObject =
        runCatching { JsonParser.parseString(String(body)).asJsonObject }.getOrNull() ?: throw HttpError(400, "JSON body expected")

    private fun userJson(u: User) = mapOf("id" to u.id, "name" to u.name, "image" to u.image)

    private fun messageJson(m: Message) = mapOf(
        "id" to m.id, "type" to m.type, "body" to m.body, "is_admin" to m.isAdmin,
        "created_at" to m.createdAt, "user" to userJson(m.user)
    )

    private fun ticketJson(t: Ticket) = mapOf(
        "id" to t.id, "title" to t.title, "description" to t.description,
        "updated_at" to t.messages.last().createdAt, "status" to t.status,
        "last_answer" to messageJson(t.messages.last()), "client_unread_count" to t.unread,
        "last_user" to t.messages.lastOrNull { it.isAdmin }?.user?.let { userJson(it) }
    )

    /** Splits a multipart/form-data body into its parts. */
    private fun parts(ex: HttpExchange, body: ByteArray): List<Part> {
        val boundary = ex.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"', ' ')
        if (boundary.isNullOrEmpty()) throw HttpError(400, "multipart body expected")
        val delimiter = "\r\n--$boundary".toByteArray()
        val result = ArrayList<Part>()
        // A leading CRLF lets the first delimiter match like the others.
        val data = "\r\n".toByteArray() + body
        var pos = indexOf(data, delimiter, 0)
        while (pos >= 0) {
            val start = pos + delimiter.size
            if (data.size >= start + 2 && data[start] == '-'.code.toByte() && data[start + 1] == '-'.code.toByte()) break
            val headersEnd = indexOf(data, "\r\n\r\n".toByteArray(), start)
            if (headersEnd < 0) break
            val next = indexOf(data, delimiter, headersEnd + 4)
            if (next < 0) break
            val headers = String(data, start, headersEnd - start).split("\r\n").filter { ':' in it }
                .associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
            val disposition = headers["content-disposition"] ?: ""
            result += Part(
                Regex("\\bname=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1),
                Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1),
                headers["content-type"], data.copyOfRange(headersEnd + 4, next)
            )
            pos = next
        }
        return result
    }

    private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - pattern.size) {
            for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
            return i
        }
        return -1
    }
}
