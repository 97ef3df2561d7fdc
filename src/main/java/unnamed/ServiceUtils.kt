/*
 * Stateless top-level helpers cover several jobs: integer arithmetic, reading a service's id as a
 * number, building a protobuf-tagged field descriptor, joining strings, and giving a one-item
 * dispatcher factory iterator. Two of them pass a message down a call chain on zzgd.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "OPT_IN_USAGE_ERROR")

package unnamed

import androidx.fragment.app.Fragment
import seltevio.watan.model.Service
import com.google.android.gms.measurement.internal.zzgd
import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf
import java.util.ServiceConfigurationError
import kotlinx.coroutines.android.AndroidDispatcherFactory
import kotlinx.coroutines.internal.MainDispatcherFactory

/**
 * Multiplies before dividing and truncates toward zero. For example, 7, 3, 2, 1 gives 21 / 2 = 10,
 * plus 1 = 11. A divisor of 0 throws ArithmeticException, and a large product wraps around.
 */
fun scaleAndOffset(value: Int, multiplier: Int, divisor: Int, offset: Int): Int {
    return (value * multiplier) / divisor + offset
}

fun parseServiceNumber(service: Service, name: String): Int {
    // Throws NullPointerException when serviceId is null and NumberFormatException when it is not
    // a decimal Int.
    return service.serviceId!!.toInt()
}

/** The forms [parseServiceNumber] is called in. */
object ServiceUtils {
    /**
     * The call is qualified with the package so it reaches the top-level function instead of
     * recursing into this member.
     */
    fun parseServiceNumber(service: Service, name: String) = unnamed.parseServiceNumber(service, name)
}

fun buildProtoField(tag: Int, builder: FieldDescriptor.Builder): FieldDescriptor {
    return builder
        .withProperty(AtProtobuf.builder().tag(tag).build())
        .build()
}

fun joinWithNumbers(
    p1: String,
    p2: Int,
    p3: String,
    p4: Int
): String {
    return StringBuilder(p1).append(p2).append(p3).append(p4).toString()
}

fun joinWithFragment(
    p1: String,
    p2: Fragment,
    p3: String
): String {
    // The fragment is appended through its toString().
    return StringBuilder(p1).append(p2).append(p3).toString()
}

fun concat(sb: StringBuilder, p1: String, p2: String): String {
    // Appends to the caller's builder, so the result also holds whatever sb already contained.
    sb.append(p1)
    sb.append(p2)
    return sb.toString()
}

fun createStringBuilderConcat(
    p1: String,
    p2: String
): StringBuilder {
    return StringBuilder().append(p1).append(p2)
}

fun obfuscatedServiceLookup(): Iterator<MainDispatcherFactory> {
    return try {
        val content = listOf<MainDispatcherFactory>(AndroidDispatcherFactory())
        content.iterator()
    } catch (e: Throwable) {
        // Any failure while creating the factory surfaces as ServiceConfigurationError.
        throw ServiceConfigurationError(e.message, e)
    }
}

fun placeholder() {
}

fun logInfo(logger: zzgd, message: String) {
    logger.zzaA().zzk().zza(message)
}

fun throwNPE(
    value: Any?,
    first: Int,
    second: Int,
    third: Int
) {
    throw NullPointerException()
}

fun logFirebaseWarning(logger: zzgd, message: String) {
    logger.zzaA().zzj().zza(message)
}
