// Stand-in for the servers the Retrofit clients call (user, cloud, system, link, app and the pay billing .service.example):
// one small HTTP server on 127.0.0.1 keeping its data in memory, seeded from data.json beside it.
// It also stands in for the chat server (im.service.example): sessions, user login and profiles.
// It also keeps remote diagnosis data: each device serial's password and hex-encoded data file.
package example.service

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpServer
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okio.Buffer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64
import java.util.UUID
import java.util.concurrent.Executors

class ServiceStandIn : HttpHandler {
    private class Faq(val id: Int, val lang: String, val common: Boolean, val title: String, val content: String) {
        var likes = 0
    }

    private class RemoteDevice(val serial_no: String, val password: String, val data: String)
    private class Account(val id: Long, val name: String, val email: String, var password: String?, val phone: String? = null)
    private class Seed(
        val faq: List<Faq>, val codes: Map<String, String>, val accounts: List<Account>,
        val videos: Map<String, JsonElement>, val obd900: JsonElement, val ads: JsonElement,
        val points: Map<String, Long>,
        val orders: Map<String, List<JsonElement>>, val softs: Map<String, List<JsonObject>>,
        val posts: List<JsonObject>,
        val remote: List<RemoteDevice>,
        val vins: Map<String, JsonObject>,
        val devices: Map<String, List<JsonElement>>, val config: JsonElement, val plan: JsonElement,
        val gadgetReports: List<GadgetReport>,
    )

    /** An OBD900 ("11") or ELM327 ("12") report; created_at in epoch seconds, hex the packet it was made of. */
    private class GadgetReport(
        val id: Int, val user: Long, val data_type: String?, val created_at: String, val car_brand: String = "",
        val car_series: String = "", val diag_car_mode: String = "", val car_producing_year: String = "", val vin: String = "",
        val hex: String? = null,
    )

    private class Order(val order_no: String, val user: Long, val action: String, val amount: Long, var state: Int) {
        val created_at = System.currentTimeMillis()
    }

    private class Part(val name: String?, val filename: String?, val bytes: ByteArray)
    private class Reply(val status: Int, val body: ByteArray, val type: String = "application/json", val paced: Boolean = false)

    private val gson = Gson()
    private val seed = gson.fromJson(javaClass.getResourceAsStream("data.json")!!.reader(), Seed::class.java)
    private val accounts = seed.accounts.associateBy { it.email }.toMutableMap()
    private val tokens = HashMap<String, Account>()
    private val feedback = ArrayList<Pair<Long?, JsonObject>>()
    private val files = HashMap<String, ByteArray>()
    private val addresses = HashMap<Long, MutableList<Map<String, String>>>()
    private val subscriptions = HashMap<String, Map<String, Any>>()
    private val softValidity = HashMap<String, String>()
    private val points = seed.accounts.associate { it.id to (seed.points[it.email] ?: 0L) }.toMutableMap()
    private val orders = ArrayList<Order>()
    private val likes = HashMap<Int, MutableSet<Long>>()
    private val gadgetReports = seed.gadgetReports.toMutableList()
    val statistics = ArrayList<Map<String, String>>()
    val diagLogs = ArrayList<Map<String, String>>()
    val observerLogs = ArrayList<Map<String, String>>()
    val reports = ArrayList<JsonObject>()
    val diagReports = ArrayList<JsonObject>()

    /** Chat: the open sessions with the user each logged in, the user ids of login attempts, the profiles. */
    private val chatSessions = HashMap<String, Long?>()
    val chatLogins = ArrayList<String>()
    val chatProfiles = HashMap<Long, JsonObject>()

    /** Only a test's own call turns this off: the chat server then drops each message unanswered. */
    @Volatile
    var chatAnswers = true
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
    private val base = "http://127.0.0.1:${server.address.port}"

    /** Returns the URL to give the app as the setting service.example.url. */
    fun start(): String {
        server.createContext("/", this)
        server.executor = Executors.newCachedThreadPool()
        server.start()
        return base
    }

    /** Subscriptions are paid: only a test's own call records one. */
    @Synchronized
    fun recordSubscription(sn: String, expirationTime: Long, months: Int) {
        subscriptions[sn] = mapOf("expiration_time" to expirationTime, "subscribe_sum" to months)
    }

    /** Recharges are paid through the billing stand-in, which answers unpaid: only a test's own call pays an order. */
    @Synchronized
    fun markPaid(orderNo: String) {
        val order = orders.first { it.order_no == orderNo && it.state == 0 }
        order.state = 1
        points[order.user] = (points[order.user] ?: 0) + order.amount
    }

    /** Software use is paid: only a test's own call records the free-use end date (yyyy-MM-dd) of a serial's package. */
    @Synchronized
    fun recordSoftValidity(sn: String, softPackageId: String, endDate: String) {
        softValidity["$sn/$softPackageId"] = endDate
    }

    override fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes()
        if (!chatAnswers && exchange.requestURI.path.startsWith("/im/")) return exchange.close()
        val reply = answer((base + exchange.requestURI).toHttpUrl(), exchange.requestHeaders, body)
        exchange.responseHeaders["Content-Type"] = reply.type
        exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        exchange.responseBody.use { out ->
            if (!reply.paced) return@use out.write(reply.body)
            // A package arrives in pieces over a moment, as over a network, so its download shows progress.
            for (at in reply.body.indices step PACE_BYTES) {
                out.write(reply.body, at, minOf(PACE_BYTES, reply.body.size - at))
                out.flush()
                Thread.sleep(PACE_MILLIS)
            }
        }
    }

    @Synchronized
    private fun answer(url: HttpUrl, headers: Map<String, List<String>>, body: ByteArray): Reply {
        val lang = url.queryParameter("lang")
        val form by lazy { form(body) }
        val user = headers["Authorization"]?.first()?.removePrefix("Bearer ")?.let { tokens[it] }
        val chat by lazy { gson.fromJson(body.decodeToString(), JsonObject::class.java) }
        val session by lazy { chat["session"]?.asString ?: "" }
        return when (url.encodedPath) {
            "/api/get/commonList" -> ok(faqs(lang).filter { it.common }.map { brief(it) })
            "/api/get/moreData" -> ok(page(faqs(lang), url).map { mapOf("id" to it.id, "title" to it.title, "content" to it.content) })
            "/api/search/faq" -> {
                val title = url.queryParameter("title") ?: ""
                ok(page(faqs(lang).filter { it.title.contains(title, true) }, url).map { brief(it) })
            }
            "/api/get/faqDetail" -> faq(url.queryParameter("id"))?.let {
                ok(mapOf("id" to it.id, "title" to it.title, "content" to it.content, "likes" to it.likes))
            } ?: fail(404, "No such question")
            "/api/user/faqAction" -> faq(form["faq_id"])?.let {
                it.likes = if (form["type"] == "1") it.likes + 1 else maxOf(0, it.likes - 1)
                ok(mapOf("likes" to it.likes))
            } ?: fail(404, "No such question")
            "/api/add/feedback" -> {
                val bean = gson.fromJson(body.decodeToString(), JsonObject::class.java)
                bean.addProperty("time", System.currentTimeMillis())
                feedback.add(user?.id to bean)
                ok(null)
            }
            "/api/get/feedback" -> ok(feedback.filter { it.first == user?.id }.map { it.second })
            "/api/address/list" -> user?.let { ok(addresses[it.id] ?: emptyList<Any>()) } ?: fail(401, "Please log in")
            "/api/address/add" -> when {
                user == null -> fail(401, "Please log in")
                ADDRESS_FIELDS.any { form[it].isNullOrBlank() } -> fail(422, "Please fill in name, phone and address")
                else -> {
                    addresses.getOrPut(user.id) { ArrayList() }.add(form.filterKeys { it in ADDRESS_FIELDS })
                    ok(null)
                }
            }
            "/api/guide/videos" -> ok(seed.videos[url.queryParameter("appid")] ?: mapOf("list" to emptyList<Any>()))
            "/api/user/info" -> user?.let { ok(profile(it)) } ?: fail(401, "Please log in")
            "/api/user/devices" -> user?.let { ok(seed.devices[it.email] ?: emptyList<Any>()) } ?: fail(401, "Please log in")
            // No one can apply for certification here, so no user is certified.
            "/api/user/certification" -> user?.let { ok(mapOf("status" to 0)) } ?: fail(401, "Please log in")
            "/api/system/config" -> ok(seed.config)
            "/api/member/plan" -> ok(seed.plan)
            "/api/member/vip/time" ->
                ok(mapOf("expiration_time" to (subscriptions[url.queryParameter("device_sn")]?.get("expiration_time") ?: 0)))
            "/api/member/order" -> user?.let {
                ok(Order("M${orders.size + 1}", it.id, form["goods"] ?: "", 0, 0).also { order -> orders.add(order) }.order_no)
            } ?: fail(401, "Please log in")
            "/api/member/subscribe/info" ->
                ok(subscriptions[url.queryParameter("device_sn")] ?: mapOf("expiration_time" to 0, "subscribe_sum" to 0))
            "/api/common/report" -> {
                reports.add(gson.fromJson(body.decodeToString(), JsonObject::class.java))
                ok(null)
            }
            "/api/report/list" -> ok(page(diagReports.filter { it["device_sn"]?.asString == url.queryParameter("device_sn") }.asReversed(), url))
            "/api/report/save" -> {
                diagReports.add(JsonObject().apply {
                    form.forEach { (key, value) -> addProperty(key, value) }
                    addProperty("id", (diagReports.maxOfOrNull { it["id"].asLong } ?: 0) + 1)
                    addProperty("report_type", form["sub_report_type"]?.toIntOrNull())
                    addProperty("created_at", form["create_time"])
                })
                ok(null)
            }
            "/api/report/delete" -> if (diagReports.removeIf { it["id"].asString == form["id"] }) ok(null) else fail(404, "No such report")
            "/api/api/fcaBuyInfo/getFcaValidityTime" -> json(mapOf("validity_time" to 0))
            "/api/user/store" -> {
                val email = form["email"] ?: ""
                when {
                    email in accounts -> fail(422, "This e-mail is already registered")
                    seed.codes[email] == null || seed.codes[email] != form["verifiable_code"] -> fail(422, "Wrong verification code")
                    else -> signIn(Account(accounts.values.maxOf { it.id } + 1, email.substringBefore('@'), email, null)
                        .also { accounts[email] = it })
                }
            }
            "/api/login" -> {
                val account = accounts[form["user_name"]]
                val secret = if (form["verifiable_type"] == LOGIN_BY_CODE) seed.codes[account?.email] else account?.password
                if (account == null || secret == null || secret != form["password"]) {
                    fail(401, "Wrong user name or password")
                } else {
                    signIn(account)
                }
            }
            "/api/user/forgetPassword" -> {
                val account = accounts[form["email"]]
                if (account == null || seed.codes[account.email] != form["verifiable_code"]) {
                    fail(422, "Wrong verification code")
                } else {
                    account.password = form["password"]
                    ok(null)
                }
            }
            "/api/user/updatePassword" -> when {
                user == null -> fail(401, "Please log in")
                user.password != form["old_password"] -> fail(422, "Wrong old password")
                else -> {
                    user.password = form["new_password"]
                    ok(null)
                }
            }
            "/api/buried-point" -> {
                statistics.add(form)
                ok(null)
            }
            "/api/diagLog/save" -> {
                diagLogs.add(form)
                ok(null)
            }
            "/api/observer-log" -> {
                observerLogs.add(multipart(headers, body).associate { (it.name ?: "") to it.bytes.decodeToString() })
                ok(null)
            }
            "/api/publicUpload" -> multipart(headers, body).firstOrNull { it.filename != null }?.let {
                val fileUrl = "$base/uploads/${files.size + 1}/${it.filename}".toHttpUrl()
                files[fileUrl.encodedPath] = it.bytes
                ok(mapOf("url" to fileUrl.toString()))
            } ?: fail(422, "No file")
            in WALLET -> user?.let { wallet(url, it, form["amount"]?.toLongOrNull() ?: 0, form["order_no"]) }
                ?: fail(401, "Please log in")
            "/api/user/posts" -> if (user == null) fail(401, "Please log in") else {
                ok(page(seed.posts.filter { it["user_id"].asLong == user.id }, url).map { withLikes(it) })
            }
            "/api/post/like" -> {
                val post = seed.posts.find { it["id"].asString == form["id"] }
                when {
                    user == null -> fail(401, "Please log in")
                    post == null -> fail(404, "No such post")
                    else -> {
                        val users = likes.getOrPut(post["id"].asInt) { HashSet() }
                        if (!users.remove(user.id)) users.add(user.id)
                        ok(withLikes(post))
                    }
                }
            }
            "/api/remote/credentials" -> seed.remote.find { it.serial_no == form["serial_no"] && it.password == form["password"] }
                ?.let { ok(null) } ?: fail(401, "Wrong serial number or password")
            "/api/remote/data" -> seed.remote.find { it.serial_no == url.queryParameter("serial_no") }?.let { ok(it.data) }
                ?: fail(404, "No data for this serial number")
            "/api/diag/file" -> diagFile(url)
            "/api/website/query" -> websiteRows(form)
            "/Home/Cloud/getConfigOBD900" -> ok(seed.obd900)
            "/api/vin/decode" -> seed.vins[url.queryParameter("vin")?.uppercase()]?.let { ok(it) } ?: fail(404, "Unknown VIN")
            "/im/connect" -> UUID.randomUUID().toString().let {
                chatSessions[it] = null
                ok(mapOf("session" to it))
            }
            "/im/login" -> {
                val id = chat["user_id"].asString
                chatLogins.add(id)
                val account = accounts.values.find { it.id.toString() == id && it.name == chat["name"]?.asString }
                when {
                    session !in chatSessions -> fail(404, "Not connected")
                    account == null -> fail(401, "Unknown chat user")
                    else -> {
                        chatSessions[session] = account.id
                        ok(null)
                    }
                }
            }
            "/im/user/update" -> chatSessions[session]?.let {
                chatProfiles[it] = chat
                ok(null)
            } ?: fail(401, "Not logged in")
            "/api/gadget/report/list" -> user?.let { u ->
                val mine = gadgetReports.filter { it.user == u.id && it.data_type == url.queryParameter("data_type") }
                ok(mapOf("list" to page(mine.sortedByDescending { it.created_at.toLong() }, url).map { gadgetReport(it) }))
            } ?: fail(401, "Please log in")
            "/api/gadget/report/delete" -> when {
                user == null -> fail(401, "Please log in")
                gadgetReports.removeIf { it.user == user.id && it.id.toString() == form["id"] } -> ok(null)
                else -> fail(404, "No such report")
            }
            "/api/gadget/report/upload" -> when {
                user == null -> fail(401, "Please log in")
                !isPacket(form["hex"] ?: "") -> fail(422, "Not a data packet")
                else -> {
                    val report = GadgetReport((gadgetReports.maxOfOrNull { it.id } ?: 0) + 1, user.id, form["data_type"],
                        (System.currentTimeMillis() / 1000).toString(), hex = form["hex"])
                    gadgetReports.add(report)
                    ok(mapOf("url" to gadgetReport(report)["url"].asString))
                }
            }
            "/api/getAdvertisingAndProduct" -> ok(seed.ads)
            "/api/order/list" -> json(mapOf("code" to 200, "message" to "success",
                "orderList" to (seed.orders[url.queryParameter("serial_no")] ?: emptyList())))
            "/api/soft/list" -> {
                val sn = url.queryParameter("serial_no")
                ok((seed.softs[sn] ?: emptyList()).map { soft ->
                    soft.deepCopy().apply {
                        addProperty("freeUseEndTime", softValidity["$sn/${soft["softPackageId"].asString}"] ?: "")
                        addProperty("url", "$base/soft/${soft["versionDetailId"].asString}.zip")
                    }
                })
            }
            else -> gadgetPage(url.encodedPath) ?: softPackage(url.encodedPath) ?: media(url.encodedPath)
                ?: files[url.encodedPath]?.let { Reply(200, it, "application/octet-stream") } ?: Reply(404, ByteArray(0))
        }
    }

    private fun wallet(url: HttpUrl, user: Account, amount: Long, orderNo: String?): Reply {
        val balance = points[user.id] ?: 0
        return when {
            url.encodedPath == "/api/integration" -> ok(balance)
            url.encodedPath == "/api/integration/records" ->
                ok(orders.filter { it.user == user.id && it.action == url.queryParameter("action") }.reversed())
            url.encodedPath == "/api/pay/order" -> orders.find { it.order_no == orderNo && it.user == user.id }?.let {
                if (it.state == 1) ok(balance) else fail(402, "The payment was not completed")
            } ?: fail(404, "No such order")
            amount <= 0 -> fail(422, "Enter an amount above zero")
            url.encodedPath == "/api/integration/recharge" ->
                ok(Order("R${orders.size + 1}", user.id, "recharge", amount, 0).also { orders.add(it) }.order_no)
            amount > balance -> fail(422, "The amount is above your balance")
            else -> {
                points[user.id] = balance - amount
                orders.add(Order("W${orders.size + 1}", user.id, "withdraw", amount, 1))
                ok(balance - amount)
            }
        }
    }

    /** A diagnose file, for a software id and version that the serial holds. */
    private fun diagFile(url: HttpUrl): Reply {
        val (soft, version, sn) = listOf("soft_id", "version", "serial_no").map { url.queryParameter(it) }
        if (seed.softs[sn]?.none { it["softPackageId"].asString == soft && it["maxversion"].asString == version } != false) return Reply(404, ByteArray(0))
        return Reply(200, "$soft $version $sn\n".repeat(2048).toByteArray(), "application/octet-stream", paced = true)
    }

    /** The website query's table: the rows of each db_name/tab_name. */
    private val website = mapOf("vehicle/model" to listOf(
        mapOf("Make" to "VW", "Year" to "2012", "Model" to "Golf"),
        mapOf("Make" to "VW", "Year" to "2015", "Model" to "Passat"),
        mapOf("Make" to "BMW", "Year" to "2012", "Model" to "320i"),
    ))

    /** The website query's rows of db_name/tab_name that hold each title:value of the condition "{title:value,...}". */
    private fun websiteRows(form: Map<String, String>): Reply {
        val condition = form["condition"].orEmpty().removeSurrounding("{", "}").split(",").filter { it.isNotEmpty() }.map { it.split(":", limit = 2) }
        return ok(website["${form["db_name"]}/${form["tab_name"]}"].orEmpty().filter { row -> condition.all { row[it[0]] == it.getOrNull(1) } })
    }

    private fun withLikes(post: JsonObject) =
        post.deepCopy().apply { addProperty("like_count", likes[post["id"].asInt]?.size ?: 0) }

    private fun gadgetReport(report: GadgetReport) = gson.toJsonTree(report).asJsonObject.apply {
        remove("user")
        remove("hex")
        addProperty("url", "$base/gadget/report/${report.id}")
    }

    /** A packet: 7E, its whole length in bytes (two bytes, low first), the data, 7F. */
    private fun isPacket(hex: String) = hex.length >= 8 && hex.length % 2 == 0 && hex.all { it.isDigit() || it.uppercaseChar() in 'A'..'F' } &&
        hex.startsWith("7E", true) && hex.endsWith("7F", true) && (hex.substring(4, 6) + hex.substring(2, 4)).toInt(16) == hex.length / 2

    /** The page of a gadget report: the vehicle, the date and the packet's data bytes. */
    private fun gadgetPage(path: String): Reply? {
        val report = gadgetReports.find { path == "/gadget/report/${it.id}" } ?: return null
        val hex = report.hex ?: ""
        val data = if (hex.isEmpty()) "" else hex.substring(6, hex.length - 2).chunked(2).chunked(16) { it.joinToString(" ") }.joinToString("\n")
        val vehicle = listOf(report.car_brand, report.car_series, report.diag_car_mode, report.car_producing_year).joinToString(" ")
        val html = "<html><body><h1>Report ${report.id}</h1><p>$vehicle</p><p>VIN ${report.vin}</p>" +
            "<p>${java.time.Instant.ofEpochSecond(report.created_at.toLong())}</p><pre>$data</pre></body></html>"
        return Reply(200, html.toByteArray(), "text/html")
    }

    private fun softPackage(path: String): Reply? {
        val soft = seed.softs.values.flatten().find { path == "/soft/${it["versionDetailId"].asString}.zip" } ?: return null
        val seedByte = soft["versionDetailId"].asString.hashCode()
        // The body is fileSize bytes of a counting pattern that starts from the version id's hash
        // code, sent as application/zip. Unlike a package from a real server, it is not a zip
        // archive: it has no zip entries or headers.
        return Reply(200, ByteArray(soft["fileSize"].asInt) { (it + seedByte).toByte() }, "application/zip", paced = true)
    }

    /** The paths of the post images, video covers, post videos and guide videos that data.json hands out. */
    private val mediaPaths = (seed.posts.flatMap { post ->
        listOf("cover", "preview_url").mapNotNull { post[it]?.asString } +
            (post["post_file"]?.asJsonArray?.map { it.asJsonObject["url"].asString } ?: emptyList())
    } + seed.videos.values.flatMap { videos -> videos.asJsonObject["list"].asJsonArray.map { it.asJsonObject["files"].asString } })
        .map { it.toHttpUrl().encodedPath }.toSet()

    /** A post image, video cover, post video or guide video of data.json: a small plain file of its kind. */
    private fun media(path: String): Reply? = when {
        path !in mediaPaths -> null
        // Every PNG path gets the same 1×1 image, whatever picture the post or cover names. A real
        // server would send the image stored at that path.
        path.endsWith(".png") -> Reply(200, Base64.getDecoder().decode(PNG), "image/png")
        else -> Reply(200, path.toByteArray(), "video/mp4")
    }

    private fun faqs(lang: String?) = seed.faq.filter { it.lang == lang }

    private fun faq(id: String?) = seed.faq.find { it.id == id?.toIntOrNull() }

    private fun brief(faq: Faq) = mapOf("id" to faq.id, "title" to faq.title)

    private fun <T> page(items: List<T>, url: HttpUrl): List<T> {
        val limit = url.queryParameter("limit")?.toIntOrNull() ?: 10
        val page = url.queryParameter("page")?.toIntOrNull() ?: 1
        return items.drop(((page - 1) * limit).coerceAtLeast(0)).take(limit)
    }

    private fun signIn(account: Account): Reply {
        val token = UUID.randomUUID().toString()
        tokens[token] = account
        return ok(mapOf("user_id" to account.id, "token" to token, "user" to profile(account)))
    }

    private fun profile(account: Account) = mapOf("name" to account.name, "email" to account.email, "phone" to account.phone)

    private fun form(body: ByteArray): Map<String, String> {
        val url = ("http://form/?" + body.decodeToString()).toHttpUrl()
        return url.queryParameterNames.associateWith { url.queryParameter(it) ?: "" }
    }

    private fun multipart(headers: Map<String, List<String>>, body: ByteArray): List<Part> {
        val boundary = headers["Content-Type"]!!.first().toMediaType().parameter("boundary")!!
        val reader = MultipartReader(Buffer().write(body), boundary)
        return generateSequence { reader.nextPart() }.map { part ->
            val disposition = part.headers["Content-Disposition"] ?: ""
            fun param(key: String) = Regex("""\b$key="([^"]*)"""").find(disposition)?.groupValues?.get(1)
            Part(param("name"), param("filename"), part.body.readByteArray())
        }.toList()
    }

    private fun ok(data: Any?) = json(mapOf("code" to 200, "message" to "success", "data" to data))

    private fun fail(code: Int, message: String) = json(mapOf("code" to code, "message" to message))

    private fun json(body: Any) = Reply(200, gson.toJson(body).toByteArray())

    private companion object {
        /** Login's verifiable_type for a login with the e-mail's verification code in the password field. */
        const val LOGIN_BY_CODE = "2"
        const val PACE_BYTES = 8192
        const val PACE_MILLIS = 20L
        /** A 1×1 PNG. */
        const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="
        val ADDRESS_FIELDS = listOf("name", "phone", "address")
        val WALLET = setOf("/api/integration", "/api/integration/records", "/api/integration/recharge",
            "/api/integration/withdraw", "/api/pay/order")
    }
}
