@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "OPT_IN_USAGE_ERROR")

package unnamed

// Names the library copies in this package give to types of the real libraries (or of this package).
typealias Buffer = okio.Buffer // OutputStreamSink writes `unnamed.Buffer`
