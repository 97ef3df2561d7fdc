package seltevio.watan.ui.home

// The answers of the home requests under the names the request bodies beside this file use.
typealias HomeResponse = ArrayList<seltevio.watan.model.Section>
typealias ServicesResponse = seltevio.watan.model.Classification
typealias SettingsResponse = seltevio.watan.model.Settings
