/*
 * Activity-result contract that launches the given Intent unchanged and wraps the returned result
 * code and data Intent in an ActivityResult.
 */
package unnamed

import android.content.Context
import androidx.activity.result.contract.ActivityResultContract
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult

class StartActivityContract : ActivityResultContract<Intent, ActivityResult>() {
    override fun createIntent(context: Context, input: Intent): Intent {
        return input
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }
}
