@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "OPT_IN_USAGE_ERROR")

package unnamed

// Names the library copies in this package give to types of the real libraries (or of this package).
typealias Buffer = okio.Buffer // OutputStreamSink writes `unnamed.Buffer`
typealias CallbackDispatcher = okhttp3.internal.http2.Http2Connection
typealias BaseThrowableHandler = ThrowableHelper
typealias DefaultRandom = ThreadLocalRandomSource
typealias na = kotlin.jvm.internal.ClassBasedDeclarationContainer
typealias ShowcaseSettings = uk.co.deanwild.materialshowcaseview.ShowcaseConfig // MainActivityUpdater's tour
typealias ShowcaseViewTarget = uk.co.deanwild.materialshowcaseview.target.ViewTarget
typealias ServiceProvider = kotlinx.coroutines.internal.MainDispatcherFactory // Utils2's R8 ServiceLoader lookup
internal typealias DefaultServiceProvider = kotlinx.coroutines.android.AndroidDispatcherFactory
typealias CommitContentListener = androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
typealias InputContentInfoWrapper = androidx.core.view.inputmethod.InputContentInfoCompat
typealias ViewHelper = androidx.core.view.ViewCompat
