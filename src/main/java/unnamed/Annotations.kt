package unnamed

/** Gson's SerializedName, under the names the models use. */
typealias SerializedName = com.google.gson.annotations.SerializedName
typealias qg0 = com.google.gson.annotations.SerializedName
