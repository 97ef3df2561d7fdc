package unnamed

/** The add-service form's listeners under the names the screen uses. */
typealias AddServiceCheckedListener = SettingsToggleListener
/**
 * These are aliases only. The add-service form gets the same classes, not new ones.
 */
typealias AddServiceViewClickListener = ServiceAddClickListener
typealias CommercialCheckedListener = ActivityToggleListener
