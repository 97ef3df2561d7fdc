/*
 * Reads a whole ResponseBody as text in 8192-char chunks, then parses it as a JSON object and
 * serializes it again; api and apiService both return source.
 */
package unnamed

import okhttp3.ResponseBody
import org.json.JSONObject
import java.io.StringWriter

class JsonBodyReader(val source: ApiService) {
    val api get() = source
    val apiService get() = source

    fun readJsonString(body: ResponseBody) = convert(body)

    companion object {
        @JvmStatic
        fun convert(body: ResponseBody): String {
            return try {
                val reader = body.charStream()
                val buffer = StringWriter()
                val cs = CharArray(8192)
                var count = reader.read(cs)
                while (count >= 0) {
                    buffer.write(cs, 0, count)
                    count = reader.read(cs)
                }
                val jsonStr = buffer.toString()
                JSONObject(jsonStr).toString()
            } catch (e: Exception) {
                // Any failure, including text that is not a JSON object, returns the exception's
                // message instead, or "null" when there is no message.
                e.message.toString()
            }
        }
    }
}
