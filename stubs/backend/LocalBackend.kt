// Local stand-in for the app's REST backend (used by tests and the runner): the server, its rules and the seeding API.
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLEncoder
import java.time.Clock
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * A small working replacement of the app's REST backend on localhost, with its own in-memory data.
 *
 * Start: `val backend = LocalBackend().start()`; point the app at [url] (`System.setProperty("moneystep.backend.url", backend.url)`);
 * [stop] at the end. Seeding (all return quickly, thread-safe):
 * - [addVendor], [addPointType] (type "steps" exists from the start), [addUser] (registered = ACTIVE with a profile), [session]
 *   (tokens for a user as if logged in), [setHourSteps], [setDaySteps], [grantPoints], [addNotification], [addTask],
 *   [addQrCode], [addPartnerAccount], [addBanner], [seedDemo].
 * - Settings: [minAppVersion] (426 to every call whose User-Agent `APPVERSION:<n>` is below it; 0 = off),
 *   [tokenLifetimeSeconds] (for tokens issued later; to test a refresh, use [expireAccessTokens] or a short lifetime and
 *   wait: 0 makes every new token dead at birth), [expireAccessTokens], [loginUser] / [cancelLogin] (what the vendor login page does),
 *   [stepsPerPoint], [transferSeconds], [clock], globals texts ([helpdeskUrl], [registerToranokoUrl], [qrCodePattern], ...).
 * - Read back: [user] (profile, vendors, partnerId, hourSteps, bonus, transferred, transfers, usedQrCodes, stepUploads,
 *   verifications, doneTasks, readNotices), [points] (available per type), [tasks], [requests], [bannerClicks].
 *
 * Rules:
 * - Login: the browser opens GET auth/login?vendor_id=V (or auth/register); it answers 302 to
 *   `https://deeplink.example/auth/login-success?vendor_id=V&code=C` for [loginUser] (query `user=` overrides), or to
 *   `https://deeplink.example/auth/login-cancel` when [cancelLogin] or `cancel=1`. POST auth/login takes the one-time code
 *   (wrong/reused: 406 ErrorBody), links V to the user and answers tokens; user_state is NEW until PUT profiles, then ACTIVE.
 *   POST auth/refresh-token {device_id, refresh_token} gives a new access token (403 once the device logged out).
 *   Every other non-public call needs `Authorization: Bearer <unexpired token>`, else 401.
 * - Steps: hourly values; a later upload of the same hour replaces it. A day earns `steps / stepsPerPoint` points
 *   (1 per 1000 steps) of type "steps"; calories = steps * 0.04 kcal, distance = steps * 0.0007 km.
 * - Points: available(type) = step points (type "steps") + bonus(type) - transferred(type). POST points/transfer moves
 *   the available points of the listed types to a linked vendor that accepts them (else 406 ErrorBody); in_transfer is
 *   true for [transferSeconds] after a transfer.
 * - Partner account: one per user; empty ID/password or wrong ID/password: 406 ErrorBody; an ID linked to another user:
 *   409 ErrorBody unless forced (then it moves).
 * - QR codes (the QR tab's scan and check-in): GET qr-codes/{code}, POST qr-codes/check-in {code, serial_code}; failures are
 *   412 with a SendingQrCodeResponse, state FAIL_NOT_FOUND | FAIL_NO_VENDOR | FAIL_ALREADY_USED | FAIL_SERIAL_CODE.
 */
class LocalBackend(@Volatile var clock: Clock = Clock.systemDefaultZone()) {
    private var server: HttpServer? = null
    private var pool: ExecutorService? = null
    lateinit var url: String; private set

    @Volatile var minAppVersion = 0
    @Volatile var tokenLifetimeSeconds = 3600L
    @Volatile var stepsPerPoint = 1000
    @Volatile var transferSeconds = 0L
    @Volatile var loginUser = "user-1"
    @Volatile var cancelLogin = false
    @Volatile var registerToranokoUrl = "https://partner.example/go/register/"
    @Volatile var helpdeskUrl: String? = "https://helpdesk.app-site.example/"
    @Volatile var qrCodePattern = """\/c\/(?<code>[a-zA-Z0-9]+)$"""
    @Volatile var partnerPackage = "com.example.partner.points"
    @Volatile var dailyGoals = listOf(8000 to "#F5A623")
    @Volatile var monthlyGoals = listOf(240000 to "#E94E3C")
    @Volatile var stepExplanation: String? = "歩数は1時間ごとに集計され、1日の歩数1000歩ごとに1ポイントがたまります。"

    private val vendors = linkedMapOf<String, Vendor>()
    private val pointTypes = linkedMapOf(STEPS to "歩数ポイント")
    private val users = linkedMapOf<String, User>()
    private val devices = hashMapOf<String, Device>()
    private val tokens = hashMapOf<String, Token>()
    private val codes = hashMapOf<String, Pair<String, String>>()
    private val notices = mutableListOf<Notice>()
    private val taskList = linkedMapOf<String, Task>()
    private val qrCodes = hashMapOf<String, QrCode>()
    private val partners = hashMapOf<String, Partner>()
    private val banners = mutableListOf<BannerSeed>()
    private val log = mutableListOf<String>()
    private val clicks = mutableListOf<String>()
    private val readByAll = hashSetOf<String>()
    private var seq = 0

    fun start(port: Int = 0): LocalBackend {
        val host = InetAddress.getLoopbackAddress()
        val s = HttpServer.create(InetSocketAddress(host, port), 0)
        s.createContext("/") { handle(it) }
        pool = Executors.newCachedThreadPool { Thread(it, "local-backend").apply { isDaemon = true } }
        s.executor = pool
        s.start()
        server = s
        url = "http://${if (host is Inet6Address) "[${host.hostAddress}]" else host.hostAddress}:${s.address.port}/"
        return this
    }

    fun stop() {
        server?.stop(0)
        pool?.shutdownNow()
        server = null
    }

    // ---- seeding and read-back ----

    @Synchronized fun addVendor(
        id: String, name: String, acceptedPointTypes: List<String>? = null, loginText: String? = null,
        visible: Boolean = true, transferText: String = "${name}のポイントに交換",
    ) = apply { vendors[id] = Vendor(id, name, acceptedPointTypes, loginText, visible, transferText) }

    @Synchronized fun addPointType(id: String, name: String) = apply { pointTypes[id] = name }

    /** A user linked to [vendorIds] (the first is the current vendor); [registered] = has a profile (ACTIVE). */
    @Synchronized fun addUser(id: String, vararg vendorIds: String, registered: Boolean = true): User =
        users.getOrPut(id) { User(id, now()) }.apply {
            vendors += vendorIds
            if (currentVendor == null) currentVendor = vendorIds.firstOrNull()
            if (registered && profile == null) profile = linkedMapOf("gender" to "MALE", "birthdate" to null, "weight" to 60.0, "height" to 170.0, "units" to null)
        }

    /** Tokens for an existing user, as POST auth/login would give them. */
    @Synchronized fun session(userId: String): Session {
        val d = newDevice(users[userId] ?: error("no user $userId"))
        return Session(userId, d.id, newToken(d), d.refreshToken, tokenLifetimeSeconds)
    }

    @Synchronized fun user(id: String): User = users[id] ?: error("no user $id")

    @Synchronized fun setHourSteps(userId: String, date: LocalDate, hour: Int, steps: Int) = apply {
        user(userId).hourSteps.getOrPut(date) { IntArray(24) }[hour] = steps
    }

    @Synchronized fun setDaySteps(userId: String, date: LocalDate, hourly: IntArray) = apply {
        user(userId).hourSteps[date] = IntArray(24) { hourly.getOrElse(it) { 0 } }
    }

    @Synchronized fun grantPoints(userId: String, type: String, points: Int) = apply { user(userId).bonus.merge(type, points, Int::plus) }

    /** Available points per type (what GET points answers). */
    @Synchronized fun points(userId: String): Map<String, Int> = user(userId).let { u -> types(u).associateWith { available(u, it) } }

    @Synchronized fun addNotification(
        subject: String, content: String, date: LocalDateTime = LocalDateTime.now(clock), userId: String? = null, read: Boolean = false,
    ): String {
        val n = Notice("n${++seq}", userId, subject, content, date.truncatedTo(ChronoUnit.SECONDS))
        notices += n
        if (read) (if (userId == null) readByAll else user(userId).readNotices) += n.id
        return n.id
    }

    @Synchronized fun addTask(userId: String, type: String, start: OffsetDateTime, end: OffsetDateTime): String =
        Task("task-${++seq}", user(userId).id, type, start.truncatedTo(ChronoUnit.SECONDS), end.truncatedTo(ChronoUnit.SECONDS)).also { taskList[it.id] = it }.id

    /** Tasks still open for the user. */
    @Synchronized fun tasks(userId: String): List<Task> = taskList.values.filter { it.userId == userId }

    @Synchronized fun addQrCode(
        code: String, points: Int, pointType: String = STEPS, vendorId: String? = null, serial: String? = null,
        title: String = "ボーナスポイント", description: String = "QRコードの読み取りで${points}ポイント",
    ) = apply { qrCodes[code] = QrCode(code, points, pointType, vendorId, serial, title, description) }

    @Synchronized fun addPartnerAccount(id: String, password: String) = apply { partners[id] = Partner(password, null) }

    /** A banner of [vendorId]'s banners.json in [group] (calendar | home | points | menu). */
    @Synchronized fun addBanner(vendorId: String, group: String, bannerId: String, url: String) = apply { banners += BannerSeed(vendorId, group, bannerId, url) }

    /** Every access token issued so far stops working (401); refresh tokens stay valid. */
    @Synchronized fun expireAccessTokens() = tokens.clear()

    /** "METHOD /path" of every request served, in order. */
    @Synchronized fun requests(): List<String> = log.toList()

    /** "group/bannerId" of every banner click. */
    @Synchronized fun bannerClicks(): List<String> = clicks.toList()

    /** Two vendors, a bonus point type, QR codes, a partner account and notifications, for trying the app by hand. */
    @Synchronized fun seedDemo() = apply {
        addPointType("bonus", "ボーナスポイント")
        addVendor("bank-a", "さくら銀行", loginText = "さくら銀行でログイン")
        addVendor("bank-b", "みどり銀行", loginText = "みどり銀行でログイン")
        addQrCode("PLAIN1", 50, "bonus")
        addQrCode("SERIAL1", 100, "bonus", serial = "ABC123")
        addQrCode("BANKB1", 30, "bonus", vendorId = "bank-b")
        addPartnerAccount("1234567890", "password")
        addNotification("ようこそ", "アプリをご利用いただきありがとうございます。")
    }

    // ---- HTTP ----

    private fun handle(ex: HttpExchange) {
        val res = try {
            val r = Req(ex)
            synchronized(this) { log += "${r.method} /${r.path}"; route(r) }
        } catch (e: HttpError) {
            Res(e.code, e.body ?: linkedMapOf("title" to e.title, "message" to e.message, "code" to "${e.code}", "exception" to null, "timestamp" to nowIso()))
        } catch (e: Exception) {
            Res(500, linkedMapOf("title" to "サーバーエラー", "message" to "$e", "code" to "500", "exception" to e.javaClass.name, "timestamp" to nowIso()))
        }
        send(ex, res)
    }

    private fun Req.at(m: String, pattern: String): Boolean {
        val p = pattern.split('/')
        return method == m && p.size == seg.size && p.indices.all { p[it] == "*" || p[it] == seg[it] }
    }

    private fun route(r: Req): Res {
        val s = r.seg
        val app = Regex("APPVERSION:(\\d+)").find(r.userAgent)?.groupValues?.get(1)?.toIntOrNull()
        if (app != null && app < minAppVersion && !r.path.endsWith(".png")) throw HttpError(426, "アップデートのお願い", "最新版のアプリに更新してください。")
        if (r.path.startsWith("api/public/")) return public(r)
        when {
            r.method == "GET" && (r.path == "auth/login" || r.path == "auth/register") -> return loginPage(r)
            r.at("GET", "auth/vendors") -> return Res(200, vendors.values.map {
                linkedMapOf("id" to it.id, "name" to it.name, "login_text" to it.loginText, "is_visible" to it.visible)
            })
            r.at("POST", "auth/login") -> return login(r)
            r.at("POST", "auth/refresh-token") -> return refresh(r)
        }
        val token = authorize(r)
        val u = users.getValue(token.userId)
        return when {
            r.at("GET", "profiles/me") -> {
                val p = u.profile ?: throw HttpError(404, "プロフィール未登録", "プロフィールが登録されていません。")
                Res(200, p + mapOf("created_at" to iso(u.createdAt), "last_login_date" to iso(u.lastLogin)))
            }
            r.at("PUT", "profiles") -> {
                val b = r.obj()
                val (w, h) = (b["weight"] as? Double ?: 0.0) to (b["height"] as? Double ?: 0.0)
                if (b["gender"] !in listOf("MALE", "FEMALE", "OTHER") || w <= 0 || h <= 0) throw HttpError(400, "入力エラー", "性別・身長・体重を正しく入力してください。")
                u.profile = linkedMapOf("gender" to b["gender"], "birthdate" to b["birthdate"], "weight" to w, "height" to h, "units" to b["units"])
                Res(200)
            }
            r.at("POST", "profiles/logout") -> { devices.getValue(token.deviceId).loggedOut = true; Res(200) }
            r.at("GET", "profiles/register-toranoko") -> Res(200, mapOf("register_url" to registerToranokoUrl))
            r.at("POST", "v2/profiles/link-toranoko") -> linkPartner(u, r)
            r.at("GET", "points") -> Res(200, pointsJson(u))
            r.at("POST", "points/transfer") -> transfer(u, r)
            r.at("POST", "step-sessions/google-fit") -> uploadSteps(u, r)
            r.at("POST", "steps-verification") -> {
                (r.body as? List<*> ?: throw HttpError(400, "入力エラー", "JSON array expected")).forEach {
                    val m = it as Map<*, *>
                    u.verifications += m["task_id"].toString() to (m["total_steps"] as Double).toInt()
                }
                Res(200)
            }
            r.at("GET", "step-matrix/*/*") -> {
                val (from, to) = date(s[1]) to date(s[2])
                if (to.isBefore(from) || ChronoUnit.DAYS.between(from, to) > 366) throw HttpError(400, "入力エラー", "期間が正しくありません。")
                Res(200, linkedMapOf("today" to today().toString(), "day_matrix" to days(from, to).map { day(u, it) }, "timestamp" to nowIso()))
            }
            r.at("GET", "step-matrix/*") -> month(u, s[1])
            r.at("GET", "tasks") -> Res(200, tasks(u.id).map {
                linkedMapOf("id" to it.id, "type" to it.type, "start" to iso(it.start), "end" to iso(it.end), "is_started" to it.started)
            })
            r.at("PUT", "tasks/*") -> { task(u, s[1]).started = true; Res(200) }
            r.at("DELETE", "tasks/*") -> { taskList.remove(task(u, s[1]).id); u.doneTasks += s[1]; Res(200) }
            r.at("GET", "notifications") -> Res(200, linkedMapOf("notifications" to visibleNotices(u).sortedByDescending { it.date }.map {
                linkedMapOf("id" to it.id, "subject" to it.subject, "content" to it.content,
                    "date" to DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(it.date), "is_read" to (it.id in u.readNotices || it.id in readByAll))
            }, "timestamp" to nowIso()))
            r.at("PUT", "notifications/*") -> {
                val n = visibleNotices(u).find { it.id == s[1] } ?: throw HttpError(404, "お知らせ", "お知らせが見つかりません。")
                u.readNotices += n.id
                Res(200, mapOf("timestamp" to nowIso()))
            }
            r.at("GET", "qr-codes/*") -> {
                val q = qrCodes[s[1]] ?: throw qrFail("FAIL_NOT_FOUND", null, s[1], "無効なQRコード", "このQRコードは使えません。")
                Res(200, linkedMapOf("requirements" to requirements(q), "title" to q.title, "description" to q.description,
                    "points" to q.points, "vendor_id" to q.vendorId, "points_type" to q.pointType))
            }
            r.at("POST", "qr-codes/check-in") -> checkIn(u, r)
            else -> throw HttpError(404, "Not found", "No endpoint ${r.method} /${r.path}")
        }
    }

    private fun public(r: Req): Res {
        val s = r.seg
        return when {
            r.at("GET", "api/public/resources/globals.json") -> Res(200, linkedMapOf(
                "registerToranoko" to registerToranokoUrl,
                "android" to mapOf("toranoko" to mapOf("packageName" to partnerPackage,
                    "storeUrl" to "https://play.google.com/store/apps/details?id=$partnerPackage"), "stepsDelaySeconds" to 0),
                "stepGoals" to mapOf("monthly" to goals(monthlyGoals), "daily" to goals(dailyGoals)),
                "points" to pointTypes.map { (id, name) -> mapOf("id" to id, "name" to name) },
                "vendors" to vendors.values.map { mapOf("id" to it.id, "name" to it.name, "strings" to mapOf("transfer" to it.transferText)) },
                "support" to mapOf("helpdeskUrl" to helpdeskUrl),
                "qrcode" to mapOf("code_pattern" to qrCodePattern)))
            r.at("GET", "api/public/resources/ui-popups.json") -> Res(200, mapOf("pp-steps-explanation" to mapOf("content" to stepExplanation)))
            r.at("GET", "api/public/resources/*/banners.json") -> {
                if (s[3] !in vendors) throw HttpError(404, "Not found", "No vendor ${s[3]}")
                val groups = banners.filter { it.vendorId == s[3] }.groupBy { it.group }
                Res(200, listOf(mapOf("id" to "everyone", "bannerGroups" to groups.map { (g, list) ->
                    mapOf("id" to g, "banners" to list.map { mapOf("id" to it.id, "url" to it.url) }, "selector" to "RANDOM")
                })))
            }
            r.at("POST", "api/public/bannerGroups/*/banners/*/click") -> { clicks += "${s[3]}/${s[5]}"; Res(200, mapOf("timestamp" to nowIso())) }
            r.method == "GET" && r.path.endsWith(".png") -> Res(200, png(r.path.hashCode()), "image/png")
            else -> throw HttpError(404, "Not found", "No resource /${r.path}")
        }
    }

    // ---- auth ----

    private fun loginPage(r: Req): Res {
        val vendorId = r.query["vendor_id"].orEmpty()
        if (cancelLogin || r.query["cancel"] == "1") return Res(302, location = "$DEEPLINK/auth/login-cancel")
        if (vendorId !in vendors) throw HttpError(404, "Not found", "No vendor $vendorId")
        val code = uid()
        codes[code] = vendorId to (r.query["user"] ?: loginUser)
        return Res(302, location = "$DEEPLINK/auth/login-success?vendor_id=${URLEncoder.encode(vendorId, "UTF-8")}&code=$code")
    }

    private fun login(r: Req): Res {
        val code = find(r.body, "code")
        val (vendorId, userId) = code?.let { codes.remove(it) }?.takeIf { find(r.body, "vendor_id").let { v -> v == null || v == it.first } }
            ?: throw HttpError(406, "ログインエラー", "ログインコードが無効か、すでに使われています。もう一度ログインしてください。")
        val u = users.getOrPut(userId) { User(userId, now()) }
        u.vendors += vendorId
        u.currentVendor = vendorId
        u.lastLogin = now()
        val d = newDevice(u)
        return Res(200, linkedMapOf("device_id" to d.id, "user_id" to u.id, "access_token" to newToken(d),
            "expires_in" to tokenLifetimeSeconds, "user_state" to if (u.isActive) "ACTIVE" else "NEW",
            "profile_requirements" to if (u.isActive) emptyList() else listOf("gender", "height", "weight"),
            "refresh_token" to d.refreshToken, "new_vendor_id" to vendorId, "vendors" to u.vendors.toList()))
    }

    private fun refresh(r: Req): Res {
        val d = devices[r.str("device_id")]
        if (d == null || d.loggedOut || d.refreshToken != r.str("refresh_token")) throw HttpError(403, "認証エラー", "もう一度ログインしてください。")
        return Res(200, linkedMapOf("access_token" to newToken(d), "expiration" to tokenLifetimeSeconds,
            "expires_in" to tokenLifetimeSeconds, "refresh_token" to d.refreshToken, "device_id" to d.id))
    }

    private fun authorize(r: Req): Token {
        val t = tokens[r.auth?.removePrefix("Bearer")?.trim()]
        if (t == null || !t.expiresAt.isAfter(clock.instant()) || devices.getValue(t.deviceId).loggedOut) throw HttpError(401, "認証エラー", "トークンが無効か期限切れです。")
        return t
    }

    private fun newDevice(u: User) = Device(uid(), u.id, uid()).also { devices[it.id] = it }
    private fun newToken(d: Device) = uid().also { tokens[it] = Token(d.userId, d.id, clock.instant().plusSeconds(tokenLifetimeSeconds)) }

    private fun find(v: Any?, key: String): String? = when (v) {
        is Map<*, *> -> v[key] as? String ?: v.values.firstNotNullOfOrNull { find(it, key) }
        is List<*> -> v.firstNotNullOfOrNull { find(it, key) }
        else -> null
    }

    // ---- partner account, points ----

    private fun linkPartner(u: User, r: Req): Res {
        val id = r.str("toranoko_id")?.trim().orEmpty()
        val pw = r.str("password").orEmpty()
        if (id.isEmpty() || pw.isEmpty()) throw HttpError(406, "入力エラー", "IDとパスワードを入力してください。")
        val p = partners[id]?.takeIf { it.password == pw } ?: throw HttpError(406, "連携エラー", "IDまたはパスワードが正しくありません。")
        if (p.userId != null && p.userId != u.id && r.obj()["forced"] != true) throw HttpError(409, "連携済みのID", "このIDはすでに別のアカウントと連携されています。")
        p.userId?.let { users[it]?.partnerId = null }
        u.partnerId?.let { partners[it]?.userId = null }
        p.userId = u.id
        u.partnerId = id
        return Res(200)
    }

    private fun types(u: User) = LinkedHashSet(pointTypes.keys).apply { addAll(u.bonus.keys); addAll(u.transferred.keys) }
    private fun stepPoints(steps: Int) = steps / stepsPerPoint
    private fun available(u: User, type: String) =
        (if (type == STEPS) u.hourSteps.values.sumOf { stepPoints(it.sum()) } else 0) + (u.bonus[type] ?: 0) - (u.transferred[type] ?: 0)
    private fun accepted(v: Vendor) = v.acceptedPointTypes ?: pointTypes.keys.toList()

    private fun pointsJson(u: User) = linkedMapOf(
        "points" to types(u).map { mapOf("type" to it, "available" to available(u, it), "transferred" to (u.transferred[it] ?: 0)) },
        "linked_vendors" to u.vendors.mapNotNull { vendors[it] }.map { mapOf("id" to it.id, "accepted_point_types" to accepted(it)) },
        "in_transfer" to u.transfers.any { it.at.plusSeconds(transferSeconds).isAfter(clock.instant()) })

    private fun transfer(u: User, r: Req): Res {
        val v = vendors[r.str("vendor_id")]?.takeIf { it.id in u.vendors } ?: throw HttpError(406, "交換エラー", "連携していない交換先です。")
        val types = (r.obj()["point_types"] as? List<*>).orEmpty().map { it.toString() }
        if (types.isEmpty() || !accepted(v).containsAll(types)) throw HttpError(406, "交換エラー", "このポイントは${v.name}に交換できません。")
        val moved = types.associateWith { available(u, it) }.filterValues { it > 0 }
        if (moved.isEmpty()) throw HttpError(406, "交換エラー", "交換できるポイントがありません。")
        moved.forEach { (t, n) -> u.transferred.merge(t, n, Int::plus) }
        u.transfers += Transfer(v.id, moved, clock.instant())
        return Res(200)
    }

    // ---- steps ----

    private fun uploadSteps(u: User, r: Req): Res {
        val b = r.obj()
        val hours = sortedMapOf<LocalDateTime, Int>()
        val errors = mutableListOf<Map<String, Any>>()
        (b["sessions"] as? List<*>).orEmpty().forEachIndexed { i, session ->
            ((session as? Map<*, *>)?.get("dataPoints") as? List<*>).orEmpty().forEach { p ->
                val point = p as? Map<*, *>
                val values = (point?.get("values") as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()
                val value = values.firstOrNull { (it["field"] as? Map<*, *>)?.get("name") == "steps" } ?: values.singleOrNull()
                val steps = value?.get("value")?.toString()?.toDoubleOrNull()?.toInt()
                val start = (point?.get("startTime") as? Double)?.toLong()
                if (start == null || steps == null || steps < 0) {
                    errors += linkedMapOf("session_id" to "$i", "duplicated" to false, "error" to "invalid step data point")
                } else {
                    val hour = LocalDateTime.ofInstant(Instant.ofEpochMilli(start), clock.zone).truncatedTo(ChronoUnit.HOURS)
                    hours.merge(hour, steps, Int::plus)
                }
            }
        }
        hours.forEach { (h, n) -> u.hourSteps.getOrPut(h.toLocalDate()) { IntArray(24) }[h.hour] = n }
        u.stepUploads += StepUpload(b["task_id"] as? String, hours)
        val touched = hours.keys.map { it.toLocalDate() }.distinct()
        return Res(200, linkedMapOf("from_date" to touched.minOrNull()?.toString(), "to_date" to touched.maxOrNull()?.toString(),
            "today" to today().toString(), "day_matrix" to touched.map { day(u, it) }, "errors" to errors, "timestamp" to nowIso()))
    }

    private fun day(u: User, d: LocalDate): Map<String, Any?> {
        val h = u.hourSteps[d] ?: IntArray(24)
        val steps = h.sum()
        return linkedMapOf("steps" to steps, "total_steps" to steps, "calories" to calories(steps), "distance" to distance(steps),
            "day" to d.toString(), "hour_steps" to h.toList(), "points" to listOf(mapOf("type" to STEPS, "points" to stepPoints(steps))))
    }

    private fun month(u: User, ym: String): Res {
        val m = try { YearMonth.parse(ym) } catch (e: Exception) { throw HttpError(400, "入力エラー", "月が正しくありません。") }
        val list = days(m.atDay(1), m.atEndOfMonth())
        val total = list.sumOf { u.hourSteps[it]?.sum() ?: 0 }
        return Res(200, linkedMapOf("total_steps" to total, "steps" to total, "calories" to calories(total), "distance" to distance(total),
            "points" to listOf(mapOf("type" to STEPS, "points" to list.sumOf { stepPoints(u.hourSteps[it]?.sum() ?: 0) })),
            "today" to today().toString(), "day_matrix" to list.map { day(u, it) },
            "achievements" to monthlyGoals.filter { total >= it.first }.map { "${it.first}" }, "timestamp" to nowIso()))
    }

    private fun calories(steps: Int) = Math.round(steps * 0.4) / 10.0
    private fun distance(steps: Int) = Math.round(steps * 0.7) / 1000.0
    private fun days(from: LocalDate, to: LocalDate) = generateSequence(from) { it.plusDays(1) }.takeWhile { !it.isAfter(to) }.toList()
    private fun date(s: String) = try { LocalDate.parse(s) } catch (e: Exception) { throw HttpError(400, "入力エラー", "日付が正しくありません。") }
    private fun goals(g: List<Pair<Int, String>>) = g.map { mapOf("steps" to it.first, "color" to it.second) }

    // ---- tasks, notifications, QR ----

    private fun task(u: User, id: String) = taskList[id]?.takeIf { it.userId == u.id } ?: throw HttpError(404, "タスク", "タスクが見つかりません。")
    private fun visibleNotices(u: User) = notices.filter { it.userId == null || it.userId == u.id }

    private fun requirements(q: QrCode?) = linkedMapOf("require_qr_code" to true, "require_serial_code" to (q?.serial != null),
        "require_image" to false, "require_location" to false, "require_list_of_wifi_bssids" to false, "require_list_of_le_bluetooth_devices" to false)

    private fun qrResponse(state: String, q: QrCode?, code: String, title: String, message: String, granted: Any? = null, userPoints: Any? = null) =
        linkedMapOf("state" to state, "title" to title, "message" to message,
            "description" to linkedMapOf("code" to code, "title" to q?.title, "description" to q?.description, "points" to q?.points,
                "vendor_id" to q?.vendorId, "pointsType" to q?.pointType),
            "requirements" to requirements(q), "granted_points" to granted, "user_points" to userPoints)

    private fun qrFail(state: String, q: QrCode?, code: String, title: String, message: String) =
        HttpError(412, title, message, qrResponse(state, q, code, title, message))

    private fun checkIn(u: User, r: Req): Res {
        val code = r.str("code").orEmpty()
        val q = qrCodes[code] ?: throw qrFail("FAIL_NOT_FOUND", null, code, "無効なQRコード", "このQRコードは使えません。")
        if (q.vendorId != null && q.vendorId !in u.vendors) {
            throw qrFail("FAIL_NO_VENDOR", q, code, "対象外のQRコード", "${vendors[q.vendorId]?.name ?: q.vendorId}との連携が必要です。")
        }
        if (code in u.usedQrCodes) throw qrFail("FAIL_ALREADY_USED", q, code, "読み取り済み", "このQRコードはすでに使用されています。")
        if (q.serial != null && q.serial != r.str("serial_code")?.trim()) throw qrFail("FAIL_SERIAL_CODE", q, code, "シリアルコードエラー", "シリアルコードが正しくありません。")
        u.usedQrCodes += code
        u.bonus.merge(q.pointType, q.points, Int::plus)
        return Res(200, qrResponse("SUCCESS", q, code, q.title, "${q.points}ポイントを獲得しました。",
            mapOf("points" to q.points, "type" to q.pointType), pointsJson(u)))
    }

    private fun now() = OffsetDateTime.now(clock).truncatedTo(ChronoUnit.SECONDS)
    private fun nowIso() = iso(now())
    private fun today() = LocalDate.now(clock)
    private fun iso(t: OffsetDateTime) = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(t)
    private fun uid() = UUID.randomUUID().toString().replace("-", "").take(20)

    companion object {
        const val STEPS = "steps"
        const val DEEPLINK = "https://deeplink.example"
    }
}
