/*
 * Holds the API reader and the Application that the fav extension functions use.
 */
package seltevio.watan.ui.fav

import android.app.Application
import unnamed.BaseViewModel
import unnamed.JsonBodyReader

class FavoritesViewModel(val api: JsonBodyReader, val application: Application) : BaseViewModel()
