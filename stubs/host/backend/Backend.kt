// Stands in for the app's backend API (https://d.api-host.example/api, https://b.api-host.example/api),
// the crash collector (https://stats.crash-collector.example/api/v1/crash-reports) and the start-up
// probe's host (http://probe.vpn-service.example/api/v1/ping/): HTTPS (plain HTTP for the probe) on
// the loopback addresses the hosts file gives those names, in memory, seeded from seed.json.
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.security.KeyStore
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.zip.GZIPOutputStream
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * Serves the backend's JSON endpoints from memory, with one listener per host name. A listener is
 * HTTPS on port 443, except the probe host, which is plain HTTP on port 80. up starts a listener
 * and skips a host that is already up, and down stops one. All listeners share one daemon thread
 * pool and pass each exchange to handle. handle reads the current State, lets route pick the
 * branch by path, and writes the Reply. An ApiError becomes a JSON error with its status, and any
 * other exception becomes a 500. reset swaps in a new State built from the same seed, which drops
 * every user, session, ticket and payment made since, while the running listeners keep serving.
 */
object Backend {
    const val API_HOST = "d.api-host.example"
    const val API_HOST_2 = "b.api-host.example"
    const val CRASH_HOST = "stats.crash-collector.example"
    const val PROBE_HOST = "probe.vpn-service.example"

    private val dir = File(System.getProperty("backend.dir", "stubs/host"))
    private val gson = Gson()
    private val listeners = ConcurrentHashMap<String, HttpServer>()
    private val executor = Executors.newCachedThreadPool { r -> Thread(r, "backend").apply { isDaemon = true } }
    private val sslContext: SSLContext by lazy {
        val keys = KeyStore.getInstance("PKCS12")
        FileInputStream(File(dir, "backend.p12")).use { keys.load(it, "changeit".toCharArray()) }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(keys, "changeit".toCharArray())
        // Conscrypt, as the app's own connections under Robolectric: a JDK TLS server made before
        // Robolectric installs Conscrypt (a start in @BeforeClass) never answers their handshake.
        SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider()).apply { init(kmf.keyManagers, null, null) }
    }

    @Volatile
    var state = State(JsonParser.parseString(File(dir, "backend/seed.json").readText()).asJsonObject)
        private set

    /** Starts every listener that is not up; the state is kept. */
    @Synchronized
    fun start() {
        listOf(API_HOST, API_HOST_2, CRASH_HOST, PROBE_HOST).forEach { up(it) }
    }

    /** Back to the seed data. */
    @Synchronized
    fun reset() {
        state = State(state.seed)
    }

    /** Starts the listener of [host] (HTTPS on 443, or HTTP on 80 for the probe host). */
    @Synchronized
    fun up(host: String) {
        if (listeners.containsKey(host)) return
        val address = InetAddress.getByName(host)
        val server = if (host == PROBE_HOST) {
            HttpServer.create(InetSocketAddress(address, 80), 0)
        } else {
            HttpsServer.create(InetSocketAddress(address, 443), 0).apply { httpsConfigurator = HttpsConfigurator(sslContext) }
        }
        server.createContext("/") { exchange -> handle(exchange) }
        server.executor = executor
        server.start()
        listeners[host] = server
    }

    /** Stops the listener of [host], so connections to it are refused. */
    @Synchronized
    fun down(host: String) {
        listeners.remove(host)?.stop(0)
    }

    private fun handle(ex: HttpExchange) {
        try {
            val reply = state.route(Call(ex))
            ex.responseHeaders.add("Content-Type", reply.contentType)
            reply.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
            if (reply.status == 304) {
                ex.sendResponseHeaders(304, -1)
            } else {
                ex.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
                ex.responseBody.write(reply.body)
            }
        } catch (e: Exception) {
            val body = gson.toJson(mapOf("error" to (e.message ?: e.toString()))).toByteArray()
            ex.sendResponseHeaders(500, body.size.toLong())
            ex.responseBody.write(body)
        } finally {
            ex.close()
        }
    }

    class Reply(val status: Int, val body: ByteArray, val contentType: String = "application/json", val headers: Map<String, String> = emptyMap())

    /** One request: path below "/api", query, bearer token and body. */
    class Call(ex: HttpExchange) {
        val method: String = ex.requestMethod
        val path: String = ex.requestURI.path.removePrefix("/api")
        val query: Map<String, String> = (ex.requestURI.rawQuery ?: "").split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val token: String? = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val contentType: String = ex.requestHeaders.getFirst("Content-Type") ?: ""
        val ifNoneMatch: String? = ex.requestHeaders.getFirst("If-None-Match")
        val body: ByteArray = ex.requestBody.readBytes()

        fun json(): JsonObject = if (body.isEmpty()) JsonObject() else JsonParser.parseString(String(body)).asJsonObject

        /** Form fields and files of a multipart body, or the JSON fields of any other body. */
        fun form(): Pair<Map<String, String>, List<ByteArray>> {
            if (!contentType.startsWith("multipart/")) {
                return json().entrySet().filter { it.value.isJsonPrimitive }.associate { it.key to it.value.asString } to emptyList()
            }
            val boundary = ("--" + contentType.substringAfter("boundary=").trim('"')).toByteArray()
            val fields = HashMap<String, String>()
            val files = ArrayList<ByteArray>()
            var start = indexOf(body, boundary, 0)
            while (start >= 0) {
                val partStart = start + boundary.size + 2
                val next = indexOf(body, boundary, partStart)
                if (next < 0) break
                val part = body.copyOfRange(partStart, next - 2)
                val split = indexOf(part, "\r\n\r\n".toByteArray(), 0)
                val head = String(part, 0, split)
                val content = part.copyOfRange(split + 4, part.size)
                val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: ""
                if ("filename=" in head) files.add(content) else fields[name] = String(content)
                start = next
            }
            return fields to files
        }

        private fun indexOf(data: ByteArray, what: ByteArray, from: Int): Int {
            outer@ for (i in from..data.size - what.size) {
                for (j in what.indices) if (data[i + j] != what[j]) continue@outer
                return i
            }
            return -1
        }
    }

    class ApiError(val status: Int, message: String) : Exception(message)

    class User(val id: Int, val email: String, val password: String?) {
        val vlessUuid: String = UUID.randomUUID().toString()
        var planSlug: String? = null
        var planName: String? = null
        var planDevices = 1
        var planStart = 0L
        var planEnd = 0L
        val referralCode = "R" + (1000 + id)
        var invitedBy: Int? = null
        var invited = 0
        var paid = 0
        var totalConnections = 0
        val premium: Boolean get() = planEnd > System.currentTimeMillis()
    }

    class Session(val token: String, val userId: Int, val deviceId: Int, val name: String?, val platform: String?)

    class Ticket(val id: Int, val userId: Int, val subject: String, val category: String) {
        val slug = "t$id-" + UUID.randomUUID().toString().take(8)
        var status = "open"
        val messages = CopyOnWriteArrayList<Map<String, Any?>>()
    }

    /** The backend's data: the seed plus whatever the calls since have made. */
    class State(val seed: JsonObject) {
        private val gson = Gson()
        val users = ConcurrentHashMap<Int, User>()
        val sessions = ConcurrentHashMap<String, Session>()
        val pairCodes = ConcurrentHashMap<String, Int>()
        val pushTokens = ConcurrentHashMap<Int, String>()
        val tickets = CopyOnWriteArrayList<Ticket>()
        val attachments = ConcurrentHashMap<Int, ByteArray>()
        val usedPromoCodes = ConcurrentHashMap<String, Int>()
        val payments = ConcurrentHashMap<String, Pair<Int, String>>()
        val telemetry = CopyOnWriteArrayList<JsonObject>()
        val crashReports = CopyOnWriteArrayList<JsonObject>()
        private var nextId = 1

        init {
            seed.getAsJsonArray("users").forEach { u ->
                val o = u.asJsonObject
                val user = newUser(o["email"].asString, o["password"].asString)
                o["plan_slug"]?.let { grant(user, it.asString, o["plan_days"].asInt) }
            }
        }

        /** True for the VLESS id (16 bytes) the backend gave a user; the stand-in VPN server checks it here. */
        fun isVlessUser(id: ByteArray): Boolean {
            val b = ByteBuffer.wrap(id)
            val uuid = UUID(b.long, b.long).toString()
            return users.values.any { it.vlessUuid == uuid }
        }

        @Synchronized
        private fun id() = nextId++

        private fun newUser(email: String, password: String?): User = User(id(), email, password).also { users[it.id] = it }

        private fun plans(country: String): List<JsonObject> {
            val all = seed.getAsJsonObject("plans")
            return (all.getAsJsonArray(country.uppercase()) ?: all.getAsJsonArray("default")).map { it.asJsonObject }
        }

        private fun grant(user: User, slug: String, days: Int) {
            val plan = plans("default").firstOrNull { it["slug"].asString == slug }
            val now = System.currentTimeMillis()
            user.planSlug = slug
            user.planName = plan?.get("name")?.asString ?: slug
            user.planDevices = plan?.get("devices")?.asInt ?: 1
            user.planStart = if (user.premium) user.planStart else now
            user.planEnd = maxOf(user.planEnd, now) + days * 86_400_000L
        }

        private fun ok(value: Any?, status: Int = 200) = Reply(status, gson.toJson(value).toByteArray())

        private fun user(call: Call): User {
            val session = call.token?.let { sessions[it] } ?: throw ApiError(401, "unauthorized")
            return users[session.userId] ?: throw ApiError(401, "unauthorized")
        }

        private fun signIn(user: User, body: JsonObject): String {
            val token = UUID.randomUUID().toString()
            sessions[token] = Session(token, user.id, id(), body["device_name"]?.asString, body["platform"]?.asString ?: "android")
            return token
        }

        private fun userJson(u: User): Map<String, Any?> = mapOf(
            "id" to u.id, "email" to u.email, "role" to "user", "is_active" to true, "data_used_mb" to 0,
            "total_connections" to u.totalConnections, "vless_uuid" to u.vlessUuid, "plan" to planJson(u),
        )

        private fun planJson(u: User): Map<String, Any?>? = if (!u.premium) null else mapOf(
            "name" to u.planName, "slug" to u.planSlug, "speed_limit" to null, "devices" to u.planDevices,
            "data_limit_gb" to null, "expires_at" to java.time.Instant.ofEpochMilli(u.planEnd).toString(),
            "time_left" to timeLeft(u),
        )

        private fun timeLeft(u: User): String {
            val days = (u.planEnd - System.currentTimeMillis()) / 86_400_000L
            return if (days >= 1) "$days d" else "${(u.planEnd - System.currentTimeMillis()) / 3_600_000L} h"
        }

        private fun ticketJson(t: Ticket) = mapOf(
            "ref" to "${t.id}", "slug" to t.slug, "subject" to t.subject, "category" to t.category,
            "status" to t.status, "updated_label" to "just now",
        )

        private fun ticketDetail(t: Ticket) = mapOf("ticket" to ticketJson(t), "messages" to t.messages)

        private fun addMessage(t: Ticket, from: String, text: String, files: List<ByteArray>) {
            val files2 = files.map { bytes ->
                val id = id()
                attachments[id] = bytes
                mapOf("id" to id, "mime" to "image/jpeg", "size" to bytes.size)
            }
            t.messages.add(mapOf("from" to from, "time_label" to "just now", "text" to text, "attachments" to files2))
        }

        private fun ticket(u: User, slug: String?) =
            tickets.firstOrNull { it.slug == slug && it.userId == u.id } ?: throw ApiError(404, "no such ticket")

        private fun countriesJson() = seed.getAsJsonArray("countries").map { c ->
            val code = c.asJsonObject["country"].asString
            mapOf(
                "country" to code, "is_premium" to c.asJsonObject["is_premium"].asBoolean,
                "server_count" to servers().count { it["country"].asString == code },
            )
        }

        private fun servers(): List<JsonObject> = seed.getAsJsonArray("servers").map { it.asJsonObject }

        fun route(call: Call): Reply = try {
            dispatch(call)
        } catch (e: ApiError) {
            ok(mapOf("error" to e.message), e.status)
        }

        private fun dispatch(call: Call): Reply {
            val body by lazy { call.json() }
            return when (call.path) {
                "/v1/ping/", "/v1/ping" -> ok(mapOf("ok" to true))
                "/v1/auth/register" -> {
                    val email = body["email"].asString.trim().lowercase()
                    if (users.values.any { it.email == email }) throw ApiError(409, "email already registered")
                    val user = newUser(email, body["password"].asString)
                    ok(mapOf("token" to signIn(user, body), "user" to userJson(user)))
                }
                "/v1/auth/login" -> {
                    val email = body["email"].asString.trim().lowercase()
                    val user = users.values.firstOrNull { it.email == email && it.password == body["password"].asString }
                        ?: throw ApiError(400, "wrong email or password")
                    ok(mapOf("token" to signIn(user, body), "user" to userJson(user)))
                }
                "/v1/auth/google" -> {
                    // No Google here to check the id token with: its digest names the account.
                    val digest = MessageDigest.getInstance("SHA-256").digest(body["id_token"].asString.toByteArray())
                    val email = "google-" + digest.take(6).joinToString("") { "%02x".format(it) } + "@example.com"
                    val user = users.values.firstOrNull { it.email == email } ?: newUser(email, null)
                    ok(mapOf("token" to signIn(user, body), "user" to mapOf("id" to user.id, "email" to user.email, "plan" to planJson(user))))
                }
                "/v1/auth/pair" -> {
                    val userId = pairCodes.remove(body["code"].asString.trim().uppercase()) ?: throw ApiError(404, "invalid or expired code")
                    val user = users.getValue(userId)
                    ok(mapOf("token" to signIn(user, body), "user" to userJson(user)))
                }
                "/v1/auth/logout" -> {
                    call.token?.let { sessions.remove(it) }
                    ok(mapOf("ok" to true))
                }
                "/v1/user/status" -> {
                    val u = user(call)
                    val now = System.currentTimeMillis()
                    ok(mapOf(
                        "is_active" to true, "is_premium" to u.premium,
                        "plan_expires_at" to if (u.premium) java.time.Instant.ofEpochMilli(u.planEnd).toString() else null,
                        "plan_time_left" to if (u.premium) timeLeft(u) else null,
                        "plan_seconds_left" to if (u.premium) (u.planEnd - now) / 1000 else null,
                        "plan_seconds_total" to if (u.premium) (u.planEnd - u.planStart) / 1000 else null,
                        "trial_message" to null,
                    ))
                }
                "/v1/user/profile" -> ok(userJson(user(call)))
                "/v1/countries" -> ok(mapOf(
                    "countries" to countriesJson(), "default_country" to seed["default_country"].asString,
                    "fallback_order" to seed.getAsJsonArray("fallback_order").map { it.asString },
                ))
                "/v1/servers" -> {
                    val uuid = call.token?.let { sessions[it] }?.let { users[it.userId]?.vlessUuid } ?: ""
                    val list = servers()
                    ok(mapOf("servers" to list, "vless_uuid" to uuid, "count" to list.size))
                }
                "/v1/connect" -> {
                    val u = user(call)
                    val country = body["country"].asString.uppercase()
                    val entry = seed.getAsJsonArray("countries").map { it.asJsonObject }.firstOrNull { it["country"].asString == country }
                        ?: throw ApiError(404, "unknown country")
                    if (entry["is_premium"].asBoolean && !u.premium) throw ApiError(403, "premium required")
                    u.totalConnections++
                    val list = servers().filter { it["country"].asString == country }.sortedBy { it["is_fallback"].asBoolean }
                    ok(mapOf(
                        "servers" to list.map { mapOf("hostname" to it["hostname"].asString, "vless_config" to it["vless_config"]) },
                        "vless_uuid" to u.vlessUuid, "country" to country, "fingerprint" to seed["fingerprint"].asString,
                    ))
                }
                "/v1/plans" -> ok(mapOf("plans" to plans(call.query["country"] ?: "")))
                "/v1/billing/checkout" -> {
                    val u = user(call)
                    val slug = body["plan_slug"].asString
                    plans(body["country_code"]?.asString ?: "").firstOrNull { it["slug"].asString == slug } ?: throw ApiError(404, "unknown plan")
                    val id = UUID.randomUUID().toString()
                    payments[id] = u.id to slug
                    ok(mapOf("redirect_url" to "https://$API_HOST/api/pay/$id"))
                }
                "/v1/billing/verify" -> {
                    val u = user(call)
                    if (body["purchase_token"]?.asString.isNullOrBlank()) throw ApiError(400, "missing purchase token")
                    val plan = plans(body["country_code"]?.asString ?: "").firstOrNull { it["slug"].asString == body["plan_slug"].asString }
                        ?: throw ApiError(404, "unknown plan")
                    grant(u, plan["slug"].asString, plan["duration_days"].asInt)
                    ok(mapOf("ok" to true))
                }
                "/v1/billing/redeem" -> {
                    val u = user(call)
                    val code = body["code"].asString.trim().uppercase()
                    val promo = seed.getAsJsonArray("promo_codes").map { it.asJsonObject }.firstOrNull { it["code"].asString == code }
                        ?: throw ApiError(404, "unknown code")
                    if (usedPromoCodes.putIfAbsent("$code/${u.id}", u.id) != null) throw ApiError(409, "code already used")
                    grant(u, promo["plan_slug"].asString, promo["duration_days"].asInt)
                    ok(mapOf("plan_slug" to promo["plan_slug"].asString, "duration_days" to promo["duration_days"].asInt))
                }
                "/v1/referral" -> {
                    val u = user(call)
                    ok(mapOf(
                        "code" to u.referralCode, "link" to "https://vpn.example/r/${u.referralCode}",
                        "telegram_link" to "https://t.me/share/url?url=https://vpn.example/r/${u.referralCode}",
                        "invited" to u.invited, "paid" to u.paid, "reward_days" to seed["referral_reward_days"].asInt,
                    ))
                }
                "/v1/referral/attach" -> {
                    val u = user(call)
                    val inviter = users.values.firstOrNull { it.referralCode == body["code"].asString.trim().uppercase() }
                        ?: throw ApiError(404, "unknown referral code")
                    if (inviter.id == u.id) throw ApiError(400, "own referral code")
                    if (u.invitedBy != null) throw ApiError(409, "a referral code is already attached")
                    u.invitedBy = inviter.id
                    inviter.invited++
                    ok(mapOf("ok" to true))
                }
                "/v1/user/devices" -> {
                    val u = user(call)
                    val mine = sessions.values.filter { it.userId == u.id }.sortedBy { it.deviceId }
                    ok(mapOf("limit" to seed["device_limit"].asInt, "enforced" to false, "devices" to mine.map {
                        mapOf(
                            "id" to it.deviceId, "name" to it.name, "platform" to it.platform, "source" to "app",
                            "seen_ago" to 0, "active" to true, "current" to (it.token == call.token),
                        )
                    }))
                }
                "/v1/user/devices/pair-code" -> {
                    val u = user(call)
                    val code = UUID.randomUUID().toString().filter { it.isLetterOrDigit() }.take(6).uppercase()
                    pairCodes[code] = u.id
                    ok(mapOf("code" to code, "ttl_minutes" to 10, "expires_in" to 600))
                }
                "/v1/user/devices/happ-link" -> {
                    val u = user(call)
                    ok(mapOf("url" to "https://$API_HOST/api/sub/${u.vlessUuid}"))
                }
                "/v1/user/devices/remove" -> {
                    val u = user(call)
                    val id = body["id"].asInt
                    sessions.values.removeIf { it.userId == u.id && it.deviceId == id }
                    ok(mapOf("ok" to true))
                }
                "/v1/user/push-token" -> {
                    pushTokens[user(call).id] = body["token"].asString
                    ok(mapOf("ok" to true))
                }
                "/v1/support/tickets" -> {
                    val u = user(call)
                    if (call.method == "GET") {
                        ok(mapOf("tickets" to tickets.filter { it.userId == u.id }.reversed().map { ticketJson(it) }))
                    } else {
                        val (fields, files) = call.form()
                        val t = Ticket(id(), u.id, fields["subject"] ?: "", fields["category"] ?: "other")
                        addMessage(t, "user", fields["message"] ?: "", files)
                        tickets.add(t)
                        ok(mapOf("ticket" to ticketJson(t)))
                    }
                }
                "/v1/support/ticket" -> ok(ticketDetail(ticket(user(call), call.query["slug"])))
                "/v1/support/ticket/reply" -> {
                    val u = user(call)
                    val (fields, files) = call.form()
                    val t = ticket(u, fields["slug"])
                    addMessage(t, "user", fields["message"] ?: "", files)
                    ok(ticketDetail(t))
                }
                "/v1/support/attachment" -> {
                    val u = user(call)
                    val id = call.query["id"]?.toIntOrNull()
                    val owned = tickets.any { t -> t.userId == u.id && t.messages.any { m -> (m["attachments"] as List<*>).any { (it as Map<*, *>)["id"] == id } } }
                    val bytes = attachments[id]?.takeIf { owned } ?: throw ApiError(404, "no such attachment")
                    Reply(200, bytes, "image/jpeg")
                }
                "/v1/routing/lists" -> {
                    val lists = seed.getAsJsonObject("routing_lists")
                    ok(mapOf("lists" to body.getAsJsonArray("slugs").map { it.asString.lowercase() }.filter { lists.has(it) }.map {
                        mapOf("slug" to it, "rules" to lists[it], "updated_at" to "2025-01-01T00:00:00Z")
                    }))
                }
                "/v1/routing/adblock" -> {
                    val text = seed.getAsJsonArray("adblock_domains").joinToString("\n") { it.asString } + "\n"
                    val etag = "\"" + MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).take(8).joinToString("") { "%02x".format(it) } + "\""
                    if (call.ifNoneMatch == etag) {
                        Reply(304, ByteArray(0), headers = mapOf("ETag" to etag))
                    } else {
                        val out = ByteArrayOutputStream()
                        GZIPOutputStream(out).use { it.write(text.toByteArray()) }
                        Reply(200, out.toByteArray(), "application/gzip", mapOf("ETag" to etag))
                    }
                }
                "/v1/telemetry" -> {
                    telemetry.add(body)
                    ok(mapOf("ok" to true))
                }
                "/v1/crash-reports" -> {
                    crashReports.add(body)
                    ok(mapOf("ok" to true))
                }
                else -> when {
                    // The payment page a web checkout opens; loading it completes the payment.
                    call.path.startsWith("/pay/") -> {
                        val (userId, slug) = payments.remove(call.path.removePrefix("/pay/")) ?: throw ApiError(404, "no such payment")
                        val plan = plans("default").first { it["slug"].asString == slug }
                        grant(users.getValue(userId), slug, plan["duration_days"].asInt)
                        Reply(200, "<html><body>Payment complete</body></html>".toByteArray(), "text/html")
                    }
                    else -> throw ApiError(404, "no such endpoint: ${call.method} ${call.path}")
                }
            }
        }
    }
}
