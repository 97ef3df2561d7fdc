// Stand-in for the app's backend, which cannot be had. A small in-process HTTP server that speaks
// the protocol of unnamed/ApiService.kt and the JSON models in seltevio/watan/model, on the seed
// data in stubs/server/seed.json. Started by the tests and by the start command.
package seltevio.watan.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executors
import javax.imageio.ImageIO

object StubServer {
    const val PORT = 8099

    /** Request paths (no leading slash, no query) that answer HTTP 500; cleared by reset(). */
    val failing: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())

    /** The android_version the settings answer; reset() restores the seed's. */
    @Volatile var androidVersion = ""

    private const val HOLDER = "stub-server-holder"
    private const val BASE = "http://127.0.0.1:$PORT/"
    private val CONTACTS = listOf("twitter", "app", "android_app", "phone", "website", "url", "snapchat")
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val lock = Any()
    private var holder: Thread? = null

    private class Cls(val id: Int, val type: String, val en: String, val ar: String)
    private class Svc(val id: Int, val cls: Cls, val o: JsonObject, val contacts: Map<String, String>)
    private class Row(val id: Int, val type: String, val term: String, val svc: Svc?, val date: String)
    private class Dev(val token: String, val userId: Int) {
        val favs = LinkedHashSet<Int>()
        val interests = LinkedHashSet<Int>()
        val log = ArrayList<Row>()
    }
    private class Http(val code: Int, val en: String, val ar: String = en) : Exception(en)

    private lateinit var seed: JsonObject
    private val classes = LinkedHashMap<Int, Cls>()
    private val services = LinkedHashMap<Int, Svc>()
    private val devices = LinkedHashMap<String, Dev>() // udid -> device
    private val tokens = HashMap<String, Dev>()
    private val views = HashMap<Int, Int>()
    private val clicks = HashMap<String, Int>() // "serviceId/type" -> count
    private var nextRow = 1

    /**
     * Binds 127.0.0.1:PORT once and loads the seed; later calls do nothing. Robolectric loads this
     * object once per sandbox, so another copy may hold the port: the serving copy keeps a daemon
     * thread named HOLDER, and interrupting it stops that copy, so the calling copy takes over.
     */
    fun start() {
        synchronized(lock) {
            if (holder?.isAlive == true) return
            if (!::seed.isInitialized) load()
            Thread.getAllStackTraces().keys.filter { it.name == HOLDER }.forEach { it.interrupt(); it.join(5000) }
            val pool = Executors.newFixedThreadPool(4) { r -> Thread(r, "stub-server").apply { isDaemon = true } }
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", PORT), 0)
            server.executor = pool
            server.createContext("/") { handle(it) }
            server.start()
            holder = Thread({
                try { Thread.sleep(Long.MAX_VALUE) } catch (_: InterruptedException) { }
                server.stop(0)
                pool.shutdown()
            }, HOLDER).apply { isDaemon = true; start() }
        }
    }

    /** Restores tokens, favourites, activity logs, interests and counters from the seed; clears [failing]. */
    fun reset() {
        synchronized(lock) { failing.clear(); load() }
    }

    // ---- seed ----

    private fun load() {
        seed = JsonParser.parseString(File("stubs/server/seed.json").readText(Charsets.UTF_8)).asJsonObject
        classes.clear(); services.clear(); devices.clear(); tokens.clear(); views.clear(); clicks.clear(); nextRow = 1
        androidVersion = seed.getAsJsonObject("settings")["android_version"].asString
        for (e in seed.getAsJsonArray("classifications")) {
            val o = e.asJsonObject
            val c = Cls(o["id"].asInt, o["type"].asString, o["name_en"].asString, o["name_ar"].asString)
            classes[c.id] = c
        }
        for (e in seed.getAsJsonArray("services")) {
            val o = e.asJsonObject
            val contacts = o.getAsJsonObject("contacts").entrySet().associate { it.key to it.value.asString }
            val s = Svc(o["id"].asInt, classes.getValue(o["classification_id"].asInt), o, contacts)
            services[s.id] = s
            views[s.id] = o["views"]?.asInt ?: 0
        }
        for (e in seed.getAsJsonArray("devices")) {
            val o = e.asJsonObject
            val d = register(o["udid"].asString, o["token"].asString)
            o.getAsJsonArray("favorites").forEach { d.favs += it.asInt }
            o.getAsJsonArray("interests").forEach { d.interests += it.asInt }
            for (a in o.getAsJsonArray("activities")) {
                val ao = a.asJsonObject
                val svc = ao["service_id"]?.let { services[it.asInt] }
                log(d, ao["type"].asString, ao["term"]?.asString ?: contactOf(svc, ao["type"].asString), svc)
            }
        }
    }

    private fun register(udid: String, token: String) =
        Dev(token, devices.size + 1).also { devices[udid] = it; tokens[token] = it }

    private fun contactOf(s: Svc?, type: String) = s?.contacts?.get(type) ?: ""

    private fun log(d: Dev, type: String, term: String, svc: Svc?) {
        d.log += Row(nextRow++, type, term, svc, SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date()))
    }

    // ---- HTTP plumbing ----

    private class Req(val ex: HttpExchange, val path: String) {
        val method: String = ex.requestMethod.uppercase()
        val ar = ex.requestHeaders.getFirst("X-localization")?.trim()?.lowercase() == "ar"
        val query = parse(ex.requestURI.rawQuery)
        val form = if (method == "POST" || method == "PUT") parse(ex.requestBody.readBytes().toString(Charsets.UTF_8)) else emptyList()
        lateinit var dev: Dev
        fun q(name: String) = query.lastOrNull { it.first == name }?.second
        fun f(name: String) = form.lastOrNull { it.first == name }?.second
        fun int(name: String, def: Int) = q(name)?.toIntOrNull()?.takeIf { it > 0 } ?: def
        fun t(o: JsonObject, key: String) =
            (o[if (ar) "${key}_ar" else "${key}_en"] ?: o["${key}_en"])?.asString ?: ""
    }

    private fun parse(s: String?): List<Pair<String, String>> =
        if (s.isNullOrEmpty()) emptyList()
        else s.split('&').filter { it.isNotEmpty() }.map {
            val i = it.indexOf('=')
            val k = if (i < 0) it else it.substring(0, i)
            val v = if (i < 0) "" else it.substring(i + 1)
            URLDecoder.decode(k, Charsets.UTF_8) to URLDecoder.decode(v, Charsets.UTF_8)
        }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trim('/')
        var ar = false
        val (code, body) = try {
            if (path.startsWith("images/") && path.endsWith(".png")) return send(ex, 200, "image/png", png(path))
            val r = Req(ex, path)
            ar = r.ar
            if (path in failing) throw Http(500, "Server error.", "خطأ في الخادم.")
            200 to synchronized(lock) { route(r) }
        } catch (e: Http) {
            e.code to mapOf("message" to if (ar) e.ar else e.en)
        } catch (e: Exception) {
            500 to mapOf("message" to (e.message ?: e.toString()))
        }
        send(ex, code, "application/json; charset=UTF-8", gson.toJson(body).toByteArray(Charsets.UTF_8))
    }

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders["Content-Type"] = listOf(type)
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** A plain coloured square standing in for service photos, classification icons and the announcement image. */
    private fun png(name: String): ByteArray {
        val img = BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = Color(Color.HSBtoRGB((name.hashCode() and 0xff) / 255f, 0.45f, 0.85f))
        g.fillRect(0, 0, 96, 96)
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    private fun notFound(en: String = "Not found.", ar: String = "غير موجود.") = Http(404, en, ar)
    private fun noService() = notFound("Service not found.", "الخدمة غير موجودة.")
    private fun Req.only(vararg methods: String) {
        if (method !in methods) throw Http(405, "Method not allowed.", "الطريقة غير مسموحة.")
    }

    // ---- routes ----

    private fun route(r: Req): Any {
        val segs = r.path.split('/')
        val pattern = segs.joinToString("/") { if (it.isNotEmpty() && it.all(Char::isDigit)) "{id}" else it }
        val id = segs.lastOrNull()?.toIntOrNull() ?: 0
        if (pattern == "device/auth") { r.only("POST"); return auth(r) }
        if (pattern !in ROUTES) throw notFound()
        val token = r.ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        r.dev = tokens[token] ?: throw Http(401, "Unauthenticated.")
        return when (pattern) {
            "home" -> { r.only("GET"); home(r, "government") }
            "home/commercial" -> { r.only("GET"); home(r, "commercial") }
            "classifications" -> { r.only("GET"); classList(r, "government") }
            "classifications/commercial" -> { r.only("GET"); classList(r, "commercial") }
            "classifications/{id}" -> { r.only("GET"); classOne(r, id) }
            "classifications/commercial/{id}" -> { r.only("GET"); classOne(r, id) }
            "services/search" -> { r.only("GET"); search(r) }
            "services/{id}" -> { r.only("GET", "PUT"); if (r.method == "GET") visit(r, id) else favourite(r, id) }
            "services-counters/clicks" -> { r.only("POST"); click(r) }
            "settings" -> { r.only("GET"); seed["settings"].deepCopy().asJsonObject.apply { addProperty("android_version", androidVersion) } }
            "about-app" -> { r.only("GET"); about(r) }
            "announcements/latest" -> { r.only("GET"); announcement(r) }
            "profile" -> { r.only("GET"); profile(r) }
            "profile/activities" -> { r.only("GET", "DELETE"); activities(r) }
            "profile/activities/{id}" -> { r.only("DELETE"); deleteActivity(r, id) }
            "profile/interests" -> { r.only("GET"); interests(r) }
            else -> { r.only("PUT"); updateInterests(r) } // profile/interests/update
        }
    }

    private val ROUTES = setOf(
        "home", "home/commercial", "classifications", "classifications/commercial", "classifications/{id}",
        "classifications/commercial/{id}", "services/search", "services/{id}", "services-counters/clicks", "settings",
        "about-app", "announcements/latest", "profile", "profile/activities", "profile/activities/{id}",
        "profile/interests", "profile/interests/update"
    )

    private fun auth(r: Req): Any {
        val udid = r.f("udid")?.trim()
        if (udid.isNullOrEmpty()) throw Http(422, "The udid field is required.", "حقل معرف الجهاز مطلوب.")
        val d = devices[udid] ?: register(udid, UUID.randomUUID().toString().replace("-", ""))
        return mapOf("token" to d.token, "error" to "")
    }

    private fun <T> page(items: List<T>, page: Int, per: Int, map: (T) -> Any?): Map<String, Any?> {
        val last = maxOf(1, (items.size + per - 1) / per)
        return linkedMapOf(
            "data" to items.drop((page - 1) * per).take(per).map(map),
            "total" to items.size, "per_page" to per, "current_page" to page, "last_page" to last
        )
    }

    private fun service(r: Req, s: Svc): Map<String, Any?> {
        val c = CONTACTS.associateWith { s.contacts[it] ?: "" }.toMutableMap()
        if (c["url"] == "") c["url"] = c["website"]!!
        val action = s.o["one_click_action"]?.asString
            ?: listOf("phone" to "phone", "website" to "website", "android_app" to "app", "twitter" to "twitter", "snapchat" to "snapchat")
                .firstOrNull { c[it.first] != "" }?.second ?: ""
        return linkedMapOf(
            "id" to "${s.id}", "classification_id" to "${s.cls.id}", "name" to r.t(s.o, "name"),
            "video" to (s.o["video"]?.asString ?: ""), "description" to r.t(s.o, "description"), "type" to s.cls.type,
            "is_pinned" to "0", "one_click_action" to action, "priority" to (s.o["priority"]?.asString ?: "1"),
            "photo" to "${BASE}images/service${s.id}.png", "rate" to "0", "is_favorite" to (s.id in r.dev.favs),
            "is_new" to false, "is_ratted" to false, "user_rating" to "0", "ratings" to "0", "excellent_ratings" to "0",
            "average_ratings" to "0", "poor_ratings" to "0", "url" to c["url"], "contacts" to c
        )
    }

    private fun classification(r: Req, c: Cls, services: Map<String, Any?>?) = linkedMapOf(
        "icon" to "${BASE}images/classification${c.id}.png", "id" to "${c.id}",
        "name" to if (r.ar) c.ar else c.en, "type" to c.type,
        "services" to (services ?: page(emptyList<Svc>(), 1, 4) { null })
    )

    private fun servicesOf(c: Cls) = services.values.filter { it.cls == c }

    private fun home(r: Req, type: String) = seed.getAsJsonArray("sections").map { it.asJsonObject }
        .filter { it["type"].asString == type }
        .map { o ->
            val list = o.getAsJsonArray("services").mapNotNull { services[it.asInt] }
            linkedMapOf("section_id" to o["id"].asString, "section_name" to r.t(o, "name"),
                "services" to page(list, 1, maxOf(1, list.size)) { service(r, it) })
        }

    private fun classList(r: Req, type: String): Any {
        val bare = r.query.any { it.first == "excluded_fields[]" && it.second == "services" }
        val list = classes.values.filter { it.type == type }
        return page(list, r.int("page", 1), r.int("per_page", 10)) {
            classification(r, it, if (bare) null else page(servicesOf(it), 1, 4) { s -> service(r, s) })
        }
    }

    /** Looked up by id alone, under either path: the path only says which list the id came from. */
    private fun classOne(r: Req, id: Int): Any {
        val c = classes[id] ?: throw notFound("Classification not found.", "التصنيف غير موجود.")
        return classification(r, c, page(servicesOf(c), r.int("page", 1), 4) { service(r, it) })
    }

    private fun search(r: Req): Any {
        val text = r.q("search")?.trim().orEmpty()
        val type = r.q("type")?.takeIf { it == "government" || it == "commercial" }
        val ids = r.query.filter { it.first.matches(Regex("(government|commercial)_classifications_ids\\[\\d*]")) }
            .mapNotNull { it.second.toIntOrNull() }.toSet()
        val needle = text.lowercase()
        var found = services.values.filter { s ->
            (type == null || s.cls.type == type) && (ids.isEmpty() || s.cls.id in ids) &&
                (needle.isEmpty() || listOf("name_en", "name_ar", "description_en", "description_ar")
                    .any { s.o[it]?.asString?.lowercase()?.contains(needle) == true })
        }
        found = when (r.q("order_by")) {
            "views" -> found.sortedByDescending { views[it.id] ?: 0 }
            "name" -> found.sortedBy { r.t(it.o, "name") }
            "newest", "latest" -> found.sortedByDescending { it.id }
            else -> found.sortedBy { it.o["priority"]?.asString ?: "1" }
        }
        if (text.isNotEmpty()) log(r.dev, "search", text, null)
        return page(found, r.int("page", 1), r.int("per_page", 10)) { service(r, it) }
    }

    private fun visit(r: Req, id: Int): Any {
        val s = services[id] ?: throw noService()
        views[id] = (views[id] ?: 0) + 1
        log(r.dev, "service", "", s)
        return service(r, s)
    }

    private fun favourite(r: Req, id: Int): Any {
        if (id !in services) throw noService()
        val added = r.dev.favs.add(id)
        if (!added) r.dev.favs.remove(id)
        val msg = when {
            r.ar -> if (added) "تمت الإضافة إلى المفضلة" else "تمت الإزالة من المفضلة"
            else -> if (added) "Added to favorites" else "Removed from favorites"
        }
        return linkedMapOf("is_favorite" to added, "message" to msg)
    }

    private fun click(r: Req): Any {
        val id = r.f("service_id")?.toIntOrNull() ?: throw Http(422, "The service_id field is required.", "حقل رقم الخدمة مطلوب.")
        val type = r.f("type")?.trim()
        if (type.isNullOrEmpty()) throw Http(422, "The type field is required.", "حقل النوع مطلوب.")
        val s = services[id] ?: throw noService()
        clicks.merge("$id/$type", 1, Int::plus)
        log(r.dev, type, contactOf(s, type), s)
        return mapOf("message" to if (r.ar) "تم تسجيل النقرة." else "Click recorded.")
    }

    private fun about(r: Req): Any {
        val o = seed.getAsJsonObject("about")
        fun u(k: String) = o[k]?.asString ?: ""
        return linkedMapOf(
            "about_app_title" to r.t(o, "title"), "about_app_description" to r.t(o, "description"),
            "about_app_youtube_url" to u("video_url"), "about_app_store_url" to u("store_url"),
            "about_google_play_url" to u("play_url"), "about_twitter_url" to u("social_url"),
            "about_instagram_url" to u("photos_url")
        )
    }

    private fun announcement(r: Req): Any {
        val o = seed.getAsJsonObject("announcement") ?: return mapOf("announcement" to null)
        val s = services[o["service_id"].asInt]
        val a = linkedMapOf(
            "id" to o["id"].asString, "service_id" to o["service_id"].asString,
            "content_type" to o["content_type"].asString, "message" to r.t(o, "message"),
            "link_type" to o["link_type"].asString, "url" to o["url"].asString, "views" to "0", "clicks" to "0",
            "image" to "${BASE}images/announcement${o["id"].asString}.png", "video" to o["video"].asString,
            "is_read" to "0", "service" to s?.let { service(r, it) }
        )
        return mapOf("announcement" to a)
    }

    private fun profile(r: Req) = mapOf(
        "user" to linkedMapOf(
            "id" to "${r.dev.userId}", "phone" to "", "email" to "", "role" to "guest", "status" to "active",
            "favorites" to r.dev.favs.mapNotNull { services[it] }.map { service(r, it) }
        )
    )

    private val LABELS = mapOf(
        "phone" to ("Call" to "اتصال"), "website" to ("Website" to "الموقع الإلكتروني"),
        "twitter" to ("Social account" to "حساب التواصل"), "snapchat" to ("Social account" to "حساب التواصل"),
        "android_app" to ("App" to "التطبيق"), "app" to ("App" to "التطبيق"), "share" to ("Share" to "مشاركة")
    )

    private fun row(r: Req, a: Row): Any {
        val name = a.svc?.let { r.t(it.o, "name") } ?: ""
        val title = when (a.type) {
            "search" -> (if (r.ar) "بحث: " else "Search: ") + a.term
            "service" -> name
            else -> LABELS[a.type]?.let { "${if (r.ar) it.second else it.first}: $name" } ?: "$name (${a.type})"
        }
        val data = linkedMapOf(
            "type" to a.type, "term" to a.term, "phone" to contactOf(a.svc, "phone"),
            "website" to contactOf(a.svc, "website"), "android_app" to contactOf(a.svc, "android_app"),
            "service" to a.svc?.let { service(r, it) }
        )
        return linkedMapOf("id" to "${a.id}", "date" to a.date, "title" to title, "data" to data)
    }

    /**
     * Every history row lives in the log the app asks for ("search"); log_name also matches a row
     * type (search, service, phone, ...), so other names narrow the list.
     */
    private fun activities(r: Req): Any {
        if (r.method == "DELETE") r.dev.log.clear()
        return history(r)
    }

    private fun history(r: Req): Any {
        val name = r.q("log_name")?.trim().orEmpty()
        val rows = r.dev.log.asReversed().filter { name.isEmpty() || name == "search" || it.type == name }
        return page(rows, r.int("page", 1), r.int("per_page", 30)) { row(r, it) }
    }

    private fun deleteActivity(r: Req, id: Int): Any {
        if (!r.dev.log.removeIf { it.id == id }) throw notFound("Activity not found.", "النشاط غير موجود.")
        return history(r)
    }

    private fun interests(r: Req): Any {
        val offered = seed.getAsJsonObject("interests")
        fun list(type: String) = offered.getAsJsonArray(type).mapNotNull { classes[it.asInt] }.map {
            linkedMapOf("classification" to classification(r, it, null), "checked" to (it.id in r.dev.interests))
        }
        return linkedMapOf("government" to list("government"), "commercial" to list("commercial"))
    }

    private fun updateInterests(r: Req): Any {
        val offered = seed.getAsJsonObject("interests")
        val picked = LinkedHashSet<Int>()
        for ((k, v) in r.form) {
            val type = Regex("(government|commercial)_classifications_ids\\[\\d*]").matchEntire(k)?.groupValues?.get(1) ?: continue
            val id = v.toIntOrNull()
            if (id == null || offered.getAsJsonArray(type).none { it.asInt == id })
                throw Http(422, "Unknown $type classification: $v.", "تصنيف غير معروف: $v.")
            picked += id
        }
        r.dev.interests.clear()
        r.dev.interests += picked
        return mapOf("message" to if (r.ar) "تم تحديث الاهتمامات." else "Interests updated.")
    }
}
