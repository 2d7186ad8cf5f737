package unnamed

import com.google.gson.annotations.SerializedName

/** The JSON key of a field (Gson's SerializedName), under the names the models use. */
typealias t20 = SerializedName
typealias Header = SerializedName
