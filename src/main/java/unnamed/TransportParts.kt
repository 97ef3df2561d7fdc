package unnamed

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.google.android.datatransport.Priority
import com.google.android.datatransport.cct.internal.LogResponse
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.time.Clock
import java.io.Reader
import java.io.Writer
import java.net.URL

// The datatransport parts that CompositeCallback, DispatchingCallback and TaskDispatcher call. Public datatransport
// types are used as they are; SQLiteEventStore's and CctTransportBackend's own pieces are package-private there, so
// they are declared here with the members those classes call.

/** The event store's database side (SQLiteEventStore). */
interface SqliteHelper {
    val clock: Clock
    val config: Config

    /** Up to [limit] stored events that [query] asks for. */
    fun queryRows(db: SQLiteDatabase, query: EventQuery, limit: Int): MutableList<ResolvedEvent>

    interface Config {
        fun maxCount(): Int
    }

    /** SQLiteEventStore.Producer: makes one value, such as an open transaction. */
    fun interface Producer {
        /**
         * The result is untyped, so callers cast it to the value they expect.
         */
        fun produce(): Any?
    }

    /** SQLiteEventStore.Function: works on one value, such as a database or a cursor. */
    fun interface SqlRowHandler<in T, out U> {
        /**
         * Because T is `in` and U is `out`, a handler that takes a wider input or gives a narrower
         * output fits where this one is expected.
         */
        fun apply(input: T): U
    }

    /** One metadata entry of an event. */
    data class CategoryRow(val key: String, val value: String)

    companion object {
        /** Runs [handler] on [cursor], then closes the cursor. */
        @JvmStatic
        fun <T> withCursor(cursor: Cursor, handler: SqlRowHandler<Cursor, T>): T {
            try {
                return handler.apply(cursor)
            } finally {
                cursor.close()
            }
        }
    }
}

/** Which events are asked for (datatransport's TransportContext). */
interface EventQuery {
    fun priority(): Priority
    fun withPriority(priority: Priority): EventQuery
}

/** A stored event with its id and the query it belongs to (datatransport's PersistedEvent). */
class ResolvedEvent(private val id: Long, private val query: EventQuery, private val record: EventInternal) {
    fun id(): Long = id
    fun query(): EventQuery = query
    fun record(): EventInternal = record
}

/** The uploader's side that its critical sections work on. */
interface SyncWorker {
    val store: Store
    val scheduler: Scheduler

    fun interface Store {
        fun fetch(query: EventQuery): Any
    }

    fun interface Scheduler {
        fun flush()
    }
}

fun interface Cleaner {
    fun cleanUp(): Any?
}

fun interface Loader {
    fun load(): Any?
}

/** What the work initializer reschedules from: the stored contexts and the scheduler. */
interface ScheduleInitializer {
    val store: EventStore
    val scheduler: WorkScheduler
}

/** The CCT backend's request side (CctTransportBackend). */
interface CctBackend {
    val readTimeout: Int
    val encoder: Encoder

    fun interface Encoder {
        fun encode(payload: Any, writer: Writer)
    }

    class TransportRequest(val url: URL, val payload: Any, val apiKey: String?)

    class TransportResponse(val code: Int, val redirectUrl: URL?, val nextRequestMillis: Long)
}

/** The tag datatransport's Logging gives its messages, for the isLoggable checks beside its calls. */
object TransportLogging {
    /**
     * Example: tag("Uploader") gives "TRuntime.Uploader". Log.isLoggable throws for tags over 23
     * characters on older Android releases, so with the 9-character prefix, name should stay
     * within 14.
     */
    fun tag(name: String): String = "TRuntime.$name"
}

/** Reads the CCT backend's JSON reply; its value is how long to wait before the next request, in ms. */
object LogResponseReader {
    /**
     * Only nextRequestWaitMillis is kept from the reply. Every other field that
     * LogResponse.fromJson reads is dropped here.
     */
    fun parse(reader: Reader): Reply = Reply(LogResponse.fromJson(reader).nextRequestWaitMillis)

    class Reply(val value: Long)
}
