/*
 * Full-screen dialog showing a title and text read back from its argument Bundle, which create
 * fills and createFromResources feeds with version, OS and device lines. When a feature flag is
 * on, two buttons get labels filled asynchronously from Firebase with a shortened FCM token and
 * installation ID. Tapping a button copies the full value to the clipboard, and a long press
 * shares it.
 */
package com.pridetix.geocaching.intro.fragments.dialogs

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Toast
import androidx.core.text.buildSpannedString
import androidx.core.view.isVisible
import com.pridetix.geocaching.intro.base.BaseDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.launchdarkly.FeatureFlagClient
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.util.showToast
import databinding.VersionInfoDialogBinding

class VersionInfoDialogFrag : BaseDialogFragment() {
    companion object {
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_TEXT = "extra_text"
        private const val EXTRA_SELECTABLE = "extra_selectable"

        /**
         * trimIndent strips the raw string's shared indentation and its blank first line.
         */
        fun createFromResources(res: Resources): VersionInfoDialogFrag {
            val text = """
            ${res.getString(R.string.version_name_nt, "9.52.0")}
            ${res.getString(R.string.os_version_s, Build.VERSION.RELEASE)}
            ${res.getString(R.string.device_info_ss, Build.MANUFACTURER, Build.MODEL)}
            
            """.trimIndent()
            return create(title = res.getString(R.string.version_info), text, isSelectable = true)
        }

        fun create(
            title: String,
            text: String,
            isSelectable: Boolean
        ): VersionInfoDialogFrag {
            // Values travel in the arguments Bundle rather than fields, so they survive the system
            // recreating the fragment.
            return VersionInfoDialogFrag().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_TITLE, title)
                    putString(EXTRA_TEXT, text)
                    putBoolean(EXTRA_SELECTABLE, isSelectable)
                }
            }
        }
    }

    private lateinit var binding: VersionInfoDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because a DialogFragment's style must be applied before its dialog is
        // created.
        setStyle(STYLE_NO_FRAME, R.style.Theme_App_NoToolbar_Translucent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = VersionInfoDialogBinding.inflate(inflater, container, false)
        // With the flag off, neither button is bound, so both keep whatever the layout defines.
        if (FeatureFlagClient.isEnabled(LaunchDarklyFlag.SHOW_FCM_TOKEN_SELECT)) {
            binding.fcm.bindFcmToken()
            binding.inApp.bindInAppIDView()
        }
        return binding.root
    }

    override fun onResume() {
        // Runs in onResume because the dialog window exists by then; ColorDrawable(0) is a fully
        // transparent background.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getString yields null for a missing key and getBoolean yields false, so title and text
        // may be null.
        val (title, text, isSelectable) = requireArguments().let {
            Triple(
                it.getString(EXTRA_TITLE),
                it.getString(EXTRA_TEXT),
                it.getBoolean(EXTRA_SELECTABLE)
            )
        }

        binding.title.text = title

        binding.text.apply {
            setText(text)
            setTextIsSelectable(isSelectable)
        }

        binding.close.setOnClickListener { dismiss() }
    }

    private fun MaterialButton.bindFcmToken() {
        // Visibility is set inside this callback, so the button appears only once the request
        // finishes, showing either the shortened token or the failure text.
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (it.isSuccessful && it.result?.isNotEmpty() == true) {
                val token = it.result.toString()
                // Takes the first three characters and the three before the last one, so a
                // 10-character token gives 0..2 and 6 until 9. A token shorter than four
                // characters makes substring throw.
                val tokenStart = token.substring(0..2)
                val tokenEnd = token.substring((token.length - 1 - 3) until token.length - 1)
                text = buildSpannedString { append("FCM token $tokenStart...$tokenEnd") }

                // copy to clipboard
                setOnClickListener { _ ->
                    val manager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // Copies the full token, not the shortened label; here it refers to the task,
                    // because the click's view argument is ignored.
                    val clip = ClipData.newPlainText("fcm", it.result)
                    manager.setPrimaryClip(clip)
                    this@VersionInfoDialogFrag.showToast(R.string.dev_copy_fcm_success, Toast.LENGTH_SHORT)
                }

                setOnLongClickListener { _ ->
                    val shareIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, it.result)
                        type = "text/plain"
                    }
                    requireActivity().startActivity(shareIntent)
                    // Returning false leaves the long press unconsumed, so the click's copy also
                    // runs when the finger lifts.
                    false
                }
            } else {
                setText(R.string.dev_copy_fcm_fail)
            }

            isVisible = true
        }
    }

    private fun MaterialButton.bindInAppIDView() {
        // Only a success listener is registered, so on failure the label and listeners stay unset.
        FirebaseInstallations.getInstance().id.addOnSuccessListener { installId: String? ->
            val idStart = installId?.substring(0..2)
            // For an eight-character id, lastIndex 7 selects indices 4 until 7; a null id leaves
            // both parts and the label null.
            val idEnd = installId?.let { it.substring((it.lastIndex - 3) until it.lastIndex) }
            text = installId?.let { buildSpannedString { append("InApp ID: $idStart...$idEnd") } }

            // copy to clipboard
            setOnClickListener { _ ->
                val manager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("inAppId", installId)
                manager.setPrimaryClip(clip)
                this@VersionInfoDialogFrag.showToast(R.string.dev_copy_install_id_success, Toast.LENGTH_SHORT)
            }

            setOnLongClickListener { _ ->
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, installId)
                    type = "text/plain"
                }
                requireActivity().startActivity(shareIntent)
                false
            }
        }

        // Runs at once rather than in the callback, unlike the FCM button, so this button shows
        // before the ID arrives.
        isVisible = true
    }
}
