@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EQUALS_MISSING")

package unnamed

import okio.Buffer
import okio.Options
import okio.Segment

/**
 * newline is the index of the '\n' byte, and a '\r' just before it is dropped too. For "ab\r\n",
 * newline is 3, so the 2 bytes "ab" are read and 2 skipped.
 */
internal fun Buffer.readUtf8Line(newline: Long): String {
  return when {
    // The newline > 0 check keeps the lookback from reading index -1 when the line is empty.
    newline > 0 && this[newline - 1] == '\r'.toByte() -> {
      // Read everything until '\r\n', then skip the '\r\n'.
      val result = readString(newline - 1L, Charsets.UTF_8)
      skip(2L)
      result
    }

    else -> {
      // Read everything until '\n', then skip the '\n'.
      val result = readString(newline, Charsets.UTF_8)
      skip(1L)
      result
    }
  }
}

/**
 * Selects one of the [options] and returns its index, or the longest matching prefix option
 * (-1 if there is none) when no option matches.
 *
 * If the buffer is exhausted before the selection is decided and [selectTruncated] is set, this
 * returns -2.
 */
internal fun Buffer.select(
  options: Options,
  selectTruncated: Boolean,
): Int {
  // An empty buffer decides nothing: -1, or -2 if the caller can supply more bytes.
  val head = this.head ?: return if (!selectTruncated) -1 else -2
  var segment: Segment? = head

  var buffer: ByteArray? = head.data

  var pos = head.pos
  var limit = head.limit

  // Each trie node starts with two ints: a scan/select count and the option index of the prefix
  // ending there (-1 if none).
  val trie = options.trie
  var triePos = 0
  var prefixIndex = -1

  navigateTrie@ while (true) {
    val scanOrSelect = trie[triePos++]

    val possiblePrefixIndex = trie[triePos++]
    if (possiblePrefixIndex != -1) {
      prefixIndex = possiblePrefixIndex
    }

    // as long as segment is not null, then buffer is not null
    if (segment == null) break@navigateTrie

    var nextStep: Int
    if (scanOrSelect < 0) {
      // Scan: take multiple bytes from the buffer and the trie, looking for any mismatch.
      val scanByteCount = -scanOrSelect
      val trieLimit = triePos + scanByteCount
      while (true) {
        // Masked to 0..255 so bytes above 0x7f compare equal to the trie's unsigned values.
        val b = buffer!![pos++].toInt() and 0xff

        if (b != trie[triePos++]) return prefixIndex // Fail 'cause we found a mismatch.
        val scanComplete = triePos == trieLimit

        // Advance to the next buffer segment if this one is exhausted.
        if (pos == limit) {
          // Segments form a ring, so coming back to head means every byte has been read.
          segment = segment!!.next!!
          pos = segment.pos
          limit = segment.limit
          buffer = segment.data
          if (segment == head) {
            if (scanComplete) {
              segment = null // We were exhausted at the end of the scan.
            } else {
              break@navigateTrie // We were exhausted in the middle of the scan.
            }
          }
        }

        if (scanComplete) {
          nextStep = trie[triePos]
          break
        }
      }
    } else {
      // Select: take one byte from the buffer and find a match in the trie.
      val selectChoiceCount = scanOrSelect
      val b = buffer!![pos++].toInt() and 0xff
      val selectLimit = triePos + selectChoiceCount
      while (true) {
        if (triePos == selectLimit) return prefixIndex // Fail 'cause we didn't find a match.

        if (b == trie[triePos]) {
          // The next steps are stored right after the choice bytes, at the same offset.
          nextStep = trie[triePos + selectChoiceCount]

          // Advance to the next buffer segment if this one is exhausted.
          if (pos == limit) {
            segment = segment!!.next!!
            pos = segment.pos
            limit = segment.limit
            buffer = segment.data
            if (segment == head) {
              segment = null // No more segments! The next trie node will be our last.
            }
          }
          break
        }
        triePos++
      }
    }

    // A non-negative step is an option index. A negative one is the negated trie position of the
    // next node.
    if (nextStep >= 0) return nextStep // Found a matching option.
    triePos = -nextStep // Found another node to continue the search.
  }

  if (selectTruncated) return -2 // We need to grow the buffer. Notify the caller.
  return prefixIndex // The buffer is exhausted.
}

/**
 * Maps a nibble 0..15 to its lowercase hex digit, e.g. 10 -> 'a'.
 */
internal val HEX_DIGITS: ByteArray = "0123456789abcdef".toByteArray(Charsets.UTF_8)
