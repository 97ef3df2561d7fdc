/*
 * Serializes pairs of already-escaped names and values as one form body of the shape name=value,
 * with & between pairs. Both contentLength and writeTo go through writeOrCountBytes: counting
 * renders into a throwaway Buffer and measures it, while writing renders into the sink's own
 * buffer.
 */
package unnamed

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.internal.toImmutableList
import okio.Buffer
import okio.BufferedSink
import java.io.IOException
import java.nio.charset.Charset

/**
 * An [HTTP request body][RequestBody] used to send a collection of
 * name-value pairs where both names and values are form HTML escaped.
 *
 * This class uses the `application/x-www-form-urlencoded` type.
 */
class FormBody(encodedNames: ArrayList<String>, encodedValues: ArrayList<String>) : RequestBody() {
	@JvmField
	val encodedNames: List<String>

	@JvmField
	val encodedValues: List<String>

	init {
		this.encodedNames = encodedNames.toImmutableList()
		this.encodedValues = encodedValues.toImmutableList()
	}

	override fun contentType(): MediaType {
		return CONTENT_TYPE
	}

	override fun contentLength(): Long {
		return writeOrCountBytes(null, true)
	}

	@Throws(IOException::class)
	override fun writeTo(sink: BufferedSink) {
		writeOrCountBytes(sink, false)
	}

	/**
	 * Pairs are read by index, so encodedValues needs at least as many entries as encodedNames.
	 * For names a, b and values 1, 2 the output is a=1&b=2, which counts as 7 bytes.
	 */
	fun writeOrCountBytes(sink: BufferedSink?, countBytes: Boolean): Long {
		var byteCount: Long = 0

		// Writing needs a non-null sink, because !! throws otherwise.
		val buffer = if (countBytes) Buffer() else sink!!.buffer

		for (i in encodedNames.indices) {
			if (i > 0) buffer.writeByte('&'.code)
			buffer.writeUtf8(encodedNames.get(i))
			buffer.writeByte('='.code)
			buffer.writeUtf8(encodedValues.get(i))
		}

		if (countBytes) {
			// Only counting measures the size; when writing, byteCount stays 0 and 0 is returned.
			byteCount = buffer.size
			buffer.clear()
		}

		return byteCount
	}

	/** Holds encoded names and values. */
	class Builder {
		@JvmField
		val charset: Charset? = null

		@JvmField
		val names: ArrayList<String> = ArrayList()

		@JvmField
		val values: ArrayList<String> = ArrayList()
	}

	companion object {
		@JvmField
		val CONTENT_TYPE: MediaType = "application/x-www-form-urlencoded".toMediaType()
	}
}
