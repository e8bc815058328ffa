package general.retrofit

import com.google.gson.annotations.SerializedName

/**
 * The prepaid SIM slide menu as the server sends it: {"MENU":{"ITEM":[...]}}.
 */
class PrepaidSimSlideMenuList {
    @SerializedName("MENU")
    var convertedMENU: MENU? = null
}

class MENU {
    var ITEM: List<MenuItem>? = null
}

/**
 * One row: ID 100 a category title, 0 an underline, anything else a row; REFID says how its link
 * opens (200 in the app, 202 in the app with the session, else the browser).
 */
class MenuItem {
    var ID: Int = 0
    var NAMEC: String? = null
    var NAMEE: String? = null
    var LINKC: String? = null
    var LINKE: String? = null
    var REFID: Int? = null
    var CLICKABLE: Boolean? = null
    var ICONLINK: String? = null
}
