package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import seltevio.watan.R

/** The update prompt: a title, a message and one button, which hands the tap on to [callback]. */
class UpdateDialog(
    context: Context,
    val callback: UpdateChecker?,
    private val title: String,
    private val text: String,
    private val agree: String
) : Dialog(context) {

    /**
     * Wraps onAgree in an UpdateChecker, so both constructors hand the tap to callback.
     */
    constructor(context: Context, onAgree: () -> Unit, title: String, text: String, agree: String) :
        this(context, UpdateChecker(onAgree), title, text, agree)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first. Before that, the findViewById calls below return null, and
        // the non-null view types would then throw.
        setContentView(R.layout.dialog_update)
        findViewById<TextView>(R.id.textview_title).text = title
        findViewById<TextView>(R.id.textview_desc).text = text
        findViewById<AppCompatButton>(R.id.button_update).text = agree
        findViewById<AppCompatButton>(R.id.button_update).setOnClickListener(ClickHandler(this, 2))
    }
}

/** What the update button does: by default, open the app's store page. */
class UpdateChecker(private val onAgree: () -> Unit) {
    /**
     * By default the button opens app_x_url with ACTION_VIEW. The update-prompt test checks that
     * data string.
     */
    constructor(activity: Activity) : this({
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.app_x_url))))
    })

    fun notifyDone() = onAgree()
}
