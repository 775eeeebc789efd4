package com.pridetix.geocaching.intro.debug

import android.content.DialogInterface
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import app.prefs.PrefsContextHolder
import app.prefs.getWorkingCacheCodesUs
import app.prefs.setWorkingCacheCodesList
import com.pridetix.geocaching.intro.ComposeSemantics.settle
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.SettingsActivity
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

// J29 debug menu, its auto-logger button: the dialog (on a staging host, the only one it works on) offers to log
// the region's working cache codes (those that its "Recover codes" keeps in the debug prefs) and logs a find on
// each; the stand-in then holds the find among the cache's logs.
@RunWith(RobolectricTestRunner::class)
class AutoLoggerTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun theAutoLoggerLogsAFindOnTheRegionsWorkingCode() {
        ShadowChoreographer.setPaused(true) // the settings list's loading rows shimmer
        val user = signInAna()
        PrefsContextHolder(GeoApplication.instance).setWorkingCacheCodesList(listOf("GC1002"))
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settle()
        val host = settings.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.toDebugMenu)
        settle()
        // A staging build's environment, as the dialog's check asks for.
        settings.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                if (f is AutoLogger) f.apiEnvironment = f.apiEnvironment.copy(host = "staging.api.service.example")
            }
        }, false)

        settings.findViewById<Button>(R.id.souvenir_states_button).performClick()
        settle()
        val logger = settings.supportFragmentManager.findFragmentByTag("autologger") as AutoLogger
        assertEquals("Log 1 caches", logger.binding.logCachesButton.text.toString())
        logger.binding.logCachesButton.performClick()
        idleUntil { logger.binding.header.text.toString() == "Done." }

        assertEquals("Finished with 1 successful logs and 0 failures.", logger.binding.body.text.toString())
        val logs = (URL(standIn.baseUrl() + "/mobile/v1/geocaches/GC1002/geocachelogs").openConnection() as HttpURLConnection)
            .apply { setRequestProperty("Authorization", "bearer " + user.token) }.inputStream.reader().readText()
        assertTrue(logs, logs.contains("\"logTypeId\":2"))
    }

    // "Recover codes" searches the map at each default US place (Seattle, Denver) and keeps the first cache found at
    // each as the region's working codes.
    @Test
    fun recoverCodesKeepsTheCodesFoundAtEachRegion() {
        ShadowChoreographer.setPaused(true)
        signInAna()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settle()
        val host = settings.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.toDebugMenu)
        settle()
        settings.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                if (f is AutoLogger) f.apiEnvironment = f.apiEnvironment.copy(host = "staging.api.service.example")
            }
        }, false)

        settings.findViewById<Button>(R.id.souvenir_states_button).performClick()
        settle()
        val logger = settings.supportFragmentManager.findFragmentByTag("autologger") as AutoLogger
        logger.binding.findNewCodesButton.performClick()
        settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { logger.binding.header.text.toString() == "Done." }

        assertEquals(listOf("GC1002", "GC2001"), PrefsContextHolder(GeoApplication.instance).getWorkingCacheCodesUs())
    }
}
