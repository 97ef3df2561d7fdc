/*
 * Empty view model for the main screen; its constructor takes a JsonBodyReader and an Application
 * and uses neither.
 */
package seltevio.watan.ui.main

import android.app.Application
import unnamed.BaseViewModel
import unnamed.JsonBodyReader

class MainViewModel(reader : JsonBodyReader, application: Application) : BaseViewModel() {
    override fun onCleared() {
    }
}
