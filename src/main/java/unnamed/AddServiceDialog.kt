/*
 * Shows a one-button dialog built from dialog_add_service. onCreate fills its message and button
 * label, and a tap closes the dialog and then calls the callback.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import seltevio.watan.R

/** A message with one button; the button closes it and tells [callback]. */
class AddServiceDialog(context: Context, val message: String, val buttonText: String, val callback: Callback) :
    Dialog(context) {

    interface Callback {
        fun onSelected(index: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_service)
        findViewById<TextView>(R.id.textview_desc).text = message
        val button = findViewById<Button>(R.id.button_ok)
        button.text = buttonText
        button.setOnClickListener {
            dismiss()
            // Passes 0 for the only button, after the dialog has been asked to dismiss.
            callback.onSelected(0)
        }
    }
}
