package com.pridetix.geocaching.intro.dev

import android.app.IntentService
import android.content.Intent
import android.os.Environment
import android.util.Log
import java.io.File
import java.io.FileWriter

/**
 * Service for debug purposes, to write debug messages, files, and logs to file over time. This
 * runs in the background as an intent service, so any component of the app can utilize this to
 * write debug files to storage.
 */
class DebugFileWriteIntentService : IntentService("DebugWriteFile") {

    /**
     * Files go to the shared public Downloads directory, not app-private storage.
     */
    private fun getDownloadFile(fileName: String): File {
        val root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        return File(root, fileName)
    }

    private fun isExternalStorageReadable(): Boolean {
        return when (Environment.getExternalStorageState()) {
            Environment.MEDIA_MOUNTED, Environment.MEDIA_MOUNTED_READ_ONLY -> true
            else -> false
        }
    }

    private fun isExternalStorageWritable(): Boolean {
        return when (Environment.getExternalStorageState()) {
            Environment.MEDIA_MOUNTED -> true
            else -> false
        }
    }

    /**
     * Writing needs MEDIA_MOUNTED. On read-only media the line is dropped and only logged. The
     * writer appends and creates the file if it is missing. Errors are logged, not rethrown, so
     * later intents still get written.
     */
    private fun writeToFile(data: String, config: DebugFileConfig) {
        if (isExternalStorageReadable() && isExternalStorageWritable()) {
            try {
                FileWriter(getDownloadFile(config.fileName), true).use {
                    it.append(data + "\n")
                    it.flush()
                }
            } catch (ex: Exception) {
                Log.e(DEBUG_TAG, "Unable to write to file: ${config.fileName}", ex)
            }
        } else {
            Log.e(DEBUG_TAG, "Unable to access external storage")
        }
    }

    /**
     * IntentService handles intents one at a time on a worker thread, so appended lines never
     * interleave. A null intent or missing data writes nothing.
     */
    override fun onHandleIntent(intent: Intent?) {
        val data = intent?.getStringExtra(
            DebugFileWriteIntentService.INTENT_EXTRA_DATA
        )
        // A missing or non-DebugFileConfig extra falls back to GENERAL.
        val config = intent?.getSerializableExtra(
            DebugFileWriteIntentService.DEBUG_FILE_CONFIG
        ) as? DebugFileConfig
            ?: DebugFileConfig.GENERAL

        data?.let {
            writeToFile(it, config)
        }
    }

    companion object {

        const val DEBUG_TAG = "DebugFileWriteService"
        const val INTENT_EXTRA_DATA = "DebugFileWriteIntentService.INTENT_EXTRA_DATA"
        const val DEBUG_FILE_CONFIG = "DebugFileWriteIntentService.DEBUG_FILE_CONFIG"
    }

    /**
     * Debug configurations to choose a file to write the intent data out to. Each entry has a
     * [fileName] in the downloads directory and a debug [config] name.
     *
     * The configuration is passed in the [DEBUG_FILE_CONFIG] intent extra; [GENERAL] is used
     * when none is given.
     */
    enum class DebugFileConfig(val fileName: String, config: String) {
        /**
         * Only fileName is a property. The config name is a plain constructor argument and is not
         * stored.
         */
        GENERAL("debug_log_general.txt", "general"),
        DRAFTS("debug_log_drafts.txt", "drafts")
    }
}
