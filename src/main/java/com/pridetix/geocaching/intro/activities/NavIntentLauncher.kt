package com.pridetix.geocaching.intro.activities

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.pridetix.geocaching.intro.main.MainActivity

class NavIntentLauncher(
    destination: Uri,
    private val context: Context,
    flags: Int?
) {
    /**
     * With null flags none are added. Otherwise they are combined with the intent's existing
     * flags.
     */
    private var intent: Intent = Intent(Intent.ACTION_VIEW, destination).apply {
        flags?.let { addFlags(it) }
    }

    /**
     * @param navDestination Destination to go to
     * @param context Context used to start the activity
     * @param flags Optional flags to add
     */
    constructor(navDestination: MainActivity.NavDestination, context: Context, flags: Int? = null) : this(
        Uri.parse("inApp://MainActivity/${navDestination.name}"),
        context,
        flags
    )

    fun launch() {
        // Lets only components in this app's own package resolve the intent.
        intent.setPackage(context.packageName)
        context.startActivity(intent)
    }
}
