package com.pridetix.geocaching.intro.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.net.toUri
import com.pridetix.geocaching.intro.main.MainActivity

class IntentLauncher(destination: Uri, private val context: Context, flags: Int?) {

    constructor(navDestination: MainActivity.NavDestination, context: Context, flags: Int? = null): this("inApp://MainActivity/${navDestination.name}".toUri(), context, flags)
    constructor(destination: String, context: Context, flags: Int? = null): this(destination.toUri(), context, flags)

    private val intent = Intent(Intent.ACTION_VIEW, destination).apply {
        flags?.let {
            addFlags(it)
        }
    }

    fun launch() {
        // Pins the intent to this app's own package, so only its activities can match the URI.
        intent.setPackage(context.packageName)
        context.startActivity(intent)
    }
}
