/*
 * View model for the add-service screen; its constructor arguments are not kept.
 */
package seltevio.watan.ui.addService

import android.app.Application

import unnamed.BaseViewModel
import unnamed.JsonBodyReader

class AddServiceViewModel(jsonBodyReader: JsonBodyReader,application: Application) :
    BaseViewModel()
