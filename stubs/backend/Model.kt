// Local stand-in for the app's REST backend (used by tests and the runner): its in-memory records.
package backend

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.util.TreeMap

/** A partner vendor; [acceptedPointTypes] null = every point type. */
data class Vendor(
    val id: String, val name: String, val acceptedPointTypes: List<String>?,
    val loginText: String?, val visible: Boolean, val transferText: String,
)

/** A user and everything the backend keeps about them (read it in tests through [LocalBackend.user]). */
class User internal constructor(val id: String, val createdAt: OffsetDateTime) {
    val vendors = linkedSetOf<String>()
    var currentVendor: String? = null; internal set
    /** {gender, birthdate, weight, height, units} once PUT profiles was done; null = user_state NEW. */
    var profile: Map<String, Any?>? = null; internal set
    var lastLogin: OffsetDateTime = createdAt; internal set
    /** The linked partner ("Toranoko") account ID. */
    var partnerId: String? = null; internal set
    /** Hourly step counts: day -> 24 values. */
    val hourSteps = TreeMap<LocalDate, IntArray>()
    /** Points granted outside steps (QR codes, [LocalBackend.grantPoints]) by point type. */
    val bonus = linkedMapOf<String, Int>()
    val transferred = linkedMapOf<String, Int>()
    val transfers = mutableListOf<Transfer>()
    val usedQrCodes = linkedSetOf<String>()
    val stepUploads = mutableListOf<StepUpload>()
    /** POST steps-verification entries: task id to total steps. */
    val verifications = mutableListOf<Pair<String, Int>>()
    /** Ids of tasks the app deleted (= carried out), in order. */
    val doneTasks = mutableListOf<String>()
    val readNotices = hashSetOf<String>()
    val isActive get() = profile != null
}

data class Transfer(val vendorId: String, val points: Map<String, Int>, val at: Instant)

/** One POST step-sessions/google-fit: its task id and the hourly values it set. */
data class StepUpload(val taskId: String?, val hours: Map<LocalDateTime, Int>)

/** Tokens as POST auth/login hands them out ([expiresIn] in seconds). */
data class Session(val userId: String, val deviceId: String, val accessToken: String, val refreshToken: String, val expiresIn: Long)

/** A server task: type SEND_STEPS or VERIFICATION over [start, end). */
class Task(val id: String, val userId: String, val type: String, val start: OffsetDateTime, val end: OffsetDateTime) {
    var started = false; internal set
}

/** A notification; [userId] null = for everyone. */
data class Notice(val id: String, val userId: String?, val subject: String, val content: String, val date: LocalDateTime)

/** A QR code: grants [points] of [pointType] once per user; [vendorId] limits it to that vendor's users; [serial] must be sent with it. */
data class QrCode(
    val code: String, val points: Int, val pointType: String, val vendorId: String?, val serial: String?,
    val title: String, val description: String,
)

internal class Partner(val password: String, var userId: String?)
internal class Device(val id: String, val userId: String, val refreshToken: String) { var loggedOut = false }
internal class Token(val userId: String, val deviceId: String, val expiresAt: Instant)
internal class BannerSeed(val vendorId: String, val group: String, val id: String, val url: String)
