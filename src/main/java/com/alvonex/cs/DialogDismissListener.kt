/*
 * Shared click listener that simply dismisses whichever dialog invoked it.
 */
package com.alvonex.cs

import android.content.DialogInterface

val DialogDismissListener: DialogInterface.OnClickListener =
    DialogInterface.OnClickListener { dialog, _ ->
        dialog.dismiss()
    }
