/*
 * Opens a screen for logging a trackable. createIntent packs the log type, the trackable's name,
 * reference code and secret code into extras under "BrateLin." keys. The result launcher passes a
 * RESULT_OK from any screen it starts back to the caller and closes this screen.
 * CacheDownloader.downloadPending is set to true both when the intent is built and when this
 * screen is destroyed.
 */
package com.pridetix.geocaching.intro.trackables.map

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import app.state.CacheDownloader
import app.ui.binding.BrateLinActivityBinding
import com.pridetix.geocaching.intro.activities.Activity

class BrateLinActivity : Activity() {

    /**
     * Registered as a property so it exists before the activity is started. Any result other than
     * RESULT_OK is ignored and this screen stays open.
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = BrateLinActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Set again on destroy, whatever way the screen closes, so the pending flag holds even if
        // something cleared it while this screen was open.
        CacheDownloader.downloadPending = true
    }

    companion object {
        fun createIntent(context: Context, logTypeId: Int, trackableName: String, trackableRefCode: String, trackableSecretCode: String): Intent {
            CacheDownloader.downloadPending = true
            val intent = Intent(context, BrateLinActivity::class.java)
            // These extra keys are plain strings, so whatever reads them must spell them exactly
            // the same way.
            intent.putExtra("BrateLin.LOG_TYPE_ID", logTypeId)
            intent.putExtra("BrateLin.TRACKABLE_NAME", trackableName)
            intent.putExtra("BrateLin.TRACKABLE_REF_CODE", trackableRefCode)
            intent.putExtra("BrateLin.TRACKABLE_SECRET", trackableSecretCode)
            return intent
        }
    }
}
