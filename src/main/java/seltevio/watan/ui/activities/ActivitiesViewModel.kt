/*
 * Holds the repository and application that every activities request extension reads.
 */
package seltevio.watan.ui.activities

import android.app.Application
import unnamed.BaseViewModel
import unnamed.JsonBodyReader

class ActivitiesViewModel (val repository: JsonBodyReader, val application: Application)
    : BaseViewModel()
