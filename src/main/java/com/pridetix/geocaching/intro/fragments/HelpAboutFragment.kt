/*
 * Inflates a help screen and, once its views exist, gives every link a click listener that starts
 * an activity. External targets (videos, channel, help center) open through ACTION_VIEW intents,
 * while the other links start app activities, some built by factory methods. Two icons are tinted
 * once with the same color and then shared as left drawables by the external links. The injected
 * user profile must be filled in onCreate, before any click listener can read it.
 */
package com.pridetix.geocaching.intro.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatDrawableManager
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ViewIds
import com.pridetix.geocaching.intro.activities.GeotourInfoActivity
import com.pridetix.geocaching.intro.activities.StaticLayoutActivity
import com.pridetix.geocaching.intro.activities.SupportedTypesActivity
import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.trackables.TrackableEducationActivity

import javax.inject.Inject

class HelpAboutFragment : Fragment() {

    /**
     * Fixed targets for the ACTION_VIEW link listeners below; the three video URLs get the video
     * icon and the channel URL gets the browser icon.
     */
    companion object {
        val channelUrl = "http://www.youtube.com/user/ExampleChannel"
        val thirdVideoUrl = "http://www.youtube.com/watch?v=GXzIu7p82jg"
        val secondVideoUrl = "http://www.youtube.com/watch?v=sj31U_z9MFA"
        val firstVideoUrl = "http://www.youtube.com/watch?v=1YTqitVK-Ts"
    }

    /**
     * Read only inside the geotours click listener, so the lateinit value is always set by
     * onCreate before it is used.
     */
    @Inject
    lateinit var user: UserProfile

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, which is what lets the geotours listener rely on user being
        // initialized.
        getAppComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_help, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The null theme means the color resource is resolved without any theme attributes.
        val color = ResourcesCompat.getColor(
            requireContext().resources,
            R.color.gc_storm,
            null
        )
        // Each drawable is fetched once and reused by several TextViews, so one tint call colors
        // every link that shows it.
        val videoIcon = AppCompatDrawableManager.get().getDrawable(requireContext(), R.drawable.ico_video)
        val browserIcon = AppCompatDrawableManager.get().getDrawable(requireContext(), R.drawable.ic_browser)
        // Tinting happens before the icons are attached, so the links show the tinted color from
        // their first draw.
        DrawableCompat.setTint(videoIcon, color)
        DrawableCompat.setTint(browserIcon, color)

        val firstVideoLink = requireView().findViewById<TextView>(ViewIds.firstVideoLink)
        // Each click parses a constant URL and hands it to whatever activity handles ACTION_VIEW
        // for it.
        firstVideoLink.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(firstVideoUrl)))
        }
        // The icon sits at the start (left) side at its intrinsic size; the null arguments leave
        // the other three sides empty.
        firstVideoLink.setCompoundDrawablesWithIntrinsicBounds(videoIcon, null, null, null)

        val secondVideoLink = requireView().findViewById<TextView>(ViewIds.secondVideoLink)
        secondVideoLink.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(secondVideoUrl)))
        }
        secondVideoLink.setCompoundDrawablesWithIntrinsicBounds(videoIcon, null, null, null)

        val thirdVideoLink = requireView().findViewById<TextView>(ViewIds.thirdVideoLink)
        thirdVideoLink.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(thirdVideoUrl)))
        }
        thirdVideoLink.setCompoundDrawablesWithIntrinsicBounds(videoIcon, null, null, null)

        val youtubeChannelLink = requireView().findViewById<TextView>(ViewIds.channelLink)
        youtubeChannelLink.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(channelUrl)))
        }
        youtubeChannelLink.setCompoundDrawablesWithIntrinsicBounds(browserIcon, null, null, null)

        val whenYouFindGeocacheLink = requireView().findViewById<TextView>(ViewIds.findGeocacheLink)
        whenYouFindGeocacheLink.setOnClickListener {
            // Passes a string resource and a layout resource to the same factory that the drafts
            // and lists links also use, so only these two ids differ.
            startActivity(StaticLayoutActivity.createIntent(
                activity, R.string.when_you_find_a_geocache,
                R.layout.activity_find_geocache
            ))
        }

        // The links from here to the geotours link get only click listeners; they keep whatever
        // drawables the layout gives them.
        requireView().findViewById<TextView>(ViewIds.supportedTypesLink)
            .setOnClickListener {
                startActivity(Intent(activity, SupportedTypesActivity::class.java))
            }

        requireView().findViewById<TextView>(ViewIds.draftsLink)
            .setOnClickListener {
                startActivity(
                    StaticLayoutActivity.createIntent(
                        activity, R.string.drafts,
                        R.layout.drafts_help
                    )
                )
            }

        requireView().findViewById<TextView>(ViewIds.listsLink)
            .setOnClickListener {
                startActivity(
                    StaticLayoutActivity.createIntent(
                        activity, R.string.my_lists,
                        R.layout.list_help
                    )
                )
            }

        requireView().findViewById<TextView>(ViewIds.trackablesLink)
            .setOnClickListener {
                startActivity(
                    Intent(activity, TrackableEducationActivity::class.java)
                )
            }

        requireView().findViewById<TextView>(ViewIds.geotoursLink)
            .setOnClickListener {
                // The profile injected in onCreate is passed along with a false flag.
                startActivity(
                    GeotourInfoActivity.createOnboardingIntent(
                        activity,
                        user, false
                    )
                )
            }

        val ghcLink = requireView().findViewById<TextView>(ViewIds.helpCenterLink)
        // The URL is read with getString at click time, so it follows the current resource
        // configuration rather than a constant.
        ghcLink.setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.url_geocaching_help_center))
                )
            )
        }
        // Reuses the tinted browser icon that the channel link already shows.
        ghcLink.setCompoundDrawablesWithIntrinsicBounds(browserIcon, null, null, null)
    }
}
