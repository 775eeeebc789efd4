/*
 * Builds a Material alert dialog that explains one geocache type, identified by the type id that
 * newInstance stores in the arguments. onCreateDialog inflates the layout, looks up the onboarding
 * metadata and cache type for that id, and sets the title and summary. A video preview appears
 * only on tablets and only when the metadata has a still image. Tapping it logs playback, when the
 * id maps to a cache type, and opens VideoActivity with URLs built for the device language and for
 * English. analyticsRepo is injected in onCreate, which runs before onCreateDialog uses it.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pridetix.geocaching.intro.base.BaseDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.VideoActivity
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.util.GeocacheTypeOnboardingMetadata
import com.pridetix.geocaching.intro.util.Util
import java.util.Locale

class OnboardingDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(type: CacheType) =
            OnboardingDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(
                        "com.pridetix.geocaching.intro.fragments.dialogs.OnboardingDialogFragment.GEOCACHE_TYPE_ID",
                        type.id
                    )
                }
            }
    }

    /**
     * Set by the component's inject call in onCreate; it is used only from the video click
     * listener.
     */
    lateinit var analyticsRepo: AnalyticsRepo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AlertDialog)
        AppComponentHolder.component.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val view = LayoutInflater.from(
            requireActivity()
        ).inflate(R.layout.dialog_onboarding, null)
        val title = view.findViewById<TextView>(R.id.dialog_title)
        val videoStill = view.findViewById<ImageView>(R.id.video_still)
        val videoHolder = view.findViewById<View>(R.id.video_holder)
        val summaryText = view.findViewById<TextView>(R.id.cache_type_copy)

        // This visibility can still be overridden below when the type has no still image.
        videoHolder.visibility = if (Util.isTablet(activity)) View.VISIBLE else View.GONE

        val geocacheTypeId = requireArguments().getInt(
            "com.pridetix.geocaching.intro.fragments.dialogs.OnboardingDialogFragment.GEOCACHE_TYPE_ID"
        )
        val geocacheTypeMetadata = GeocacheTypeOnboardingMetadata.findByTypeId(geocacheTypeId)
        val cacheType = GeocacheTypeOnboardingMetadata.findCacheTypeById(geocacheTypeId)

        title.setText(geocacheTypeMetadata.titleResId)
        summaryText.setText(geocacheTypeMetadata.summaryResId)

        // A resource id of 0 means no image, and in that case the whole preview is hidden.
        if (geocacheTypeMetadata.stillResId != 0) {
            videoStill.setImageResource(geocacheTypeMetadata.stillResId)
            videoHolder.setOnClickListener {
                if (cacheType != null) {
                    analyticsRepo.logVideoPlayback(
                        cacheType,
                        "Quick Guide - Mobile"
                    )
                }

                // The same URL resource is formatted twice with a language code, for example "de"
                // for the device locale and "en" for English, and both URLs are passed to
                // VideoActivity.
                VideoActivity.openVideo(
                    requireActivity(),
                    getString(
                        geocacheTypeMetadata.videoUrlResId,
                        Locale.getDefault().language
                    ),
                    getString(
                        geocacheTypeMetadata.videoUrlResId,
                        Locale.ENGLISH.language
                    ),
                    getString(geocacheTypeMetadata.titleResId),
                    geocacheTypeMetadata
                )
            }
        } else {
            // No video
            videoHolder.visibility = View.GONE
        }

        // A positive button with a null listener only dismisses the dialog.
        return MaterialAlertDialogBuilder(requireActivity(), R.style.AlertDialog)
            .setView(view)
            .setPositiveButton(R.string.ok, null)
            .create()
    }
}
