/*
 * Shows a full-screen dialog with a transparent window, a title, a body text and an OK button that
 * dismisses it, all taken from the arguments that newInstance writes. When the
 * SHOW_FCM_TOKEN_SELECT flag is on, onCreateView also starts two asynchronous Firebase lookups,
 * for the messaging token and the installation id. Each fills a button with a shortened form of
 * the value; a click copies the full value and a long press sends it in an ACTION_SEND intent. The
 * binding is assigned in onCreateView and read in onViewCreated, so that order is required.
 * fromResources builds the text from the version, OS release and device strings.
 */
package app.dialogs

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
import androidx.core.text.buildSpannedString
import com.google.android.material.button.MaterialButton
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import app.ui.binding.MessageDialogBinding
import com.pridetix.geocaching.intro.base.BaseDialogFragment
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import com.pridetix.geocaching.intro.util.showToast

class DebugInfoDialogFragment : BaseDialogFragment() {

    /**
     * Assigned in onCreateView and read in onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding : MessageDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The frameless translucent style, together with the full-size transparent window set in
        // onResume, lets the layout draw over the whole screen.
        setStyle(STYLE_NO_FRAME, R.style.Theme_App_NoToolbar_Translucent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val _binding = MessageDialogBinding.inflate(inflater, container, false)

        // With the flag off, neither loader runs, so this fragment never fills or reveals the two
        // buttons.
        if (isFlagEnabled(LaunchDarklyFlag.SHOW_FCM_TOKEN_SELECT)) {
            loadFcmToken(_binding.fcm)
            loadInAppId(_binding.inApp)
        }

        binding = _binding
        return binding.root
    }

    /**
     * The listener fires after onCreateView has returned, so the button text and handlers are set
     * later, on the main thread, when the task completes.
     */
    private fun loadFcmToken(fcmBtn: MaterialButton) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { tk ->
            if (tk.isSuccessful && !tk.result.isNullOrEmpty()) {
                val token: String? = tk.result
                // only the beginning and the end of the token are shown
                val start = token?.substring(0, 3)
                // For an 8-character token such as "abcdefgh", lastIndex is 7, so substring(4)
                // gives "efgh" and the label reads "abc...efgh".
                val end = token?.substring(token.lastIndex - 3)

                fcmBtn.text = token?.let { buildSpannedString { append("FCM token ${start}...$end") } }
                fcmBtn.setOnClickListener {
                    val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The clipboard receives the full token, not the shortened label.
                    clipboard.setPrimaryClip(ClipData.newPlainText("fcm", tk.result))
                    showToast(R.string.dev_copy_fcm_success, 0)
                }
                fcmBtn.setOnLongClickListener {
                    val sendIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, tk.result)
                        type = "text/plain"
                    }

                    requireActivity().startActivity(sendIntent)
                    false
                }
            } else {
                // A failed task or an empty token leaves the handlers unset, and the button shows
                // the failure text.
                fcmBtn.setText(R.string.dev_copy_fcm_fail)
            }

            // Runs on both branches, so the button appears once the task has completed, whether it
            // succeeded or failed.
            fcmBtn.setVisibility(View.VISIBLE)
        }
    }

    private fun loadInAppId(inTok: MaterialButton) {
        val installations = FirebaseInstallations.getInstance()
        // Only success is handled here. On failure the button keeps its layout text and has no
        // handlers.
        installations.id.addOnSuccessListener { tk ->
            val start = tk?.substring(0, 3)
            // Shortened as in loadFcmToken: the first three and last four characters.
            val end = tk?.substring(tk.lastIndex - 3)

            inTok.text = tk?.let { buildSpannedString { append("InApp ID: ${start}...$end") } }
            inTok.setOnClickListener {
                val clip =
                    requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clip.setPrimaryClip(ClipData.newPlainText("inAppId", tk))

                showToast(R.string.dev_copy_install_id_success, 0)
            }
            inTok.setOnLongClickListener {
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, tk)
                    type = "text/plain"
                }

                requireActivity().startActivity(sendIntent)
                false
            }
        }

        // Runs right after the listener is registered, not inside it, so the button shows before
        // the id arrives.
        inTok.setVisibility(View.VISIBLE)
    }

    override fun onResume() {
        // The dialog window exists by onResume, so its size and background are set here, before
        // super.onResume.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing string arguments come back as null and leave the text views empty.
        val args = requireArguments()
        val (title, text, selectable) = Triple(
            args.getString("extra_title"),
            args.getString("extra_text"),
            args.getBoolean("extra_selectable")
        )

        binding.textViewTitle.text = title
        binding.textViewText.also {
            it.text = text
            it.setTextIsSelectable(selectable)
        }

        binding.okCta.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        fun newInstance(title: String, text: String, selectable: Boolean) =
            DebugInfoDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("extra_title", title)
                    putString("extra_text", text)
                    putBoolean("extra_selectable", selectable)
                }
            }

        /**
         * Fills the version-name format with a fixed literal. trimIndent strips the common indent
         * and drops the blank first and last lines, and the ${""} line leaves a blank line after
         * the three info lines.
         */
        fun fromResources(res: Resources) =
            DebugInfoDialogFragment.newInstance(
                title = res.getString(R.string.version_info),
                text = """
            ${res.getString(R.string.version_name_nt, "10.8.1")}
            ${res.getString(R.string.os_version_s, Build.VERSION.RELEASE)}
            ${
                    res.getString(
                        R.string.device_info_ss,
                        Build.MANUFACTURER,
                        Build.MODEL
                    )
                }
            ${""}
            """.trimIndent(),
                selectable = true
            )
    }
}
