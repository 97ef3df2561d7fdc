/*
 * Reads HTTP header lines from a buffered source until an empty line and builds them into okhttp
 * Headers. Every line read is taken from one byte allowance kept in a field.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import okhttp3.Headers
import okio.BufferedSource
import java.io.IOException

class HeaderReader(val source: BufferedSource) {
    var bytesRemaining = 262144L

    @Throws(IOException::class)
    fun readHeaders(): Headers {
        val headers = Headers.Builder()
        while (true) {
            val input = source
            val bytesRemaining = bytesRemaining
            // Throws if no line ending appears within the remaining allowance.
            val line = input.readUtf8LineStrict(bytesRemaining)
            this.bytesRemaining -= line.length.toLong()
            if (line.length == 0) {
                return headers.build()
            }

            // Searching from index 1 leaves a leading colon to the branch below. For example,
            // "Host:a" gives name "Host" and value "a".
            val colon = line.indexOf(':', 1)
            if (colon != -1) {
                val name = line.substring(0, colon)
                val value = line.substring(colon + 1)
                headers.addLenient(name, value)
            } else if (line[0] == ':') {
                // A line starting with a colon has an empty name.
                val value = line.substring(1)
                headers.addLenient("", value)
            } else {
                // A line with no colon is kept whole as the value under an empty name.
                headers.addLenient("", line)
            }
        }
    }
}
