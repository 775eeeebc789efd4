/*
 * Shows and edits a user's newsletter settings: an on/off switch and, for premium members, a
 * choice of newsletter language from five buttons. Injection happens in onCreate, the binding is
 * created in onCreateView, and onViewCreated sets listeners and the starting state from
 * SettingsSharedPrefs; for premium users the stored language is then refreshed from SettingsApi.
 * Each change goes to the server through SettingsSharedPrefs while a translucent loader covers the
 * screen, and navigating back dismisses that loader when the callback runs. The cached value and
 * UI change only on "success"; "error" and "offline" lead to error screens, and non-premium users
 * see an upsell text with a clickable upgrade link instead of the language group.
 */
package com.pridetix.geocaching.intro.fragments.settings

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch
import javax.inject.Inject
import app.analytics.AnalyticsLogger
import app.ui.binding.NewsletterSettingsBinding
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.network.api.settings.NewsletterLocale
import com.pridetix.geocaching.intro.network.api.settings.PreferenceType
import com.pridetix.geocaching.intro.network.api.settings.SettingsApi
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.navigateToGenericError
import com.pridetix.geocaching.intro.util.navigateToOfflineError
import com.pridetix.geocaching.intro.util.navigateToTranslucentLoader
import com.pridetix.geocaching.intro.util.SettingsSharedPrefs
import com.pridetix.geocaching.intro.util.setUpFragmentActivityActionBar

class NewsletterSettingsFragment : Fragment(R.layout.fragment_newsletter_settings) {

    companion object

    @Inject
    lateinit var settingsApi: SettingsApi

    @Inject
    lateinit var user: CurrentUser

    /**
     * Holds the cached newsletter flag and the selected language (stored as a button id), and
     * sends both kinds of server update, reporting "success", "error" or "offline" to a callback.
     */
    @Inject
    lateinit var prefs: SettingsSharedPrefs

    @Inject
    lateinit var preferenceStore: SettingsSharedPrefs

    /**
     * Assigned in onCreateView, so nothing may read it before the view is inflated.
     */
    lateinit var binding: NewsletterSettingsBinding

    // Each language button fires only once per request
    private var englishFirstTouch = true
    private var dutchFirstTouch = true
    private var frenchFirstTouch = true
    private var germanFirstTouch = true
    private var czechFirstTouch = true

    /**
     * Read once, on first access in onCreateView, and not updated if membership changes while the
     * fragment lives.
     */
    private val isPremium by lazy { user.isPremiumMember }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with the fragment as lifecycle owner, so it only intercepts Back while this
        // fragment is at least started.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().navigateUp()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView, which reads isPremium and so reads the injected user.
        AppComponentHolder.component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = NewsletterSettingsBinding.inflate(inflater, container, false)
        requireActivity().setUpFragmentActivityActionBar { it.title = getString(R.string.settings_newsletter) }
        // Fetch the latest language preference for premium members
        if (isPremium) {
            lifecycleScope.launch {
                requestLanguagePreferenceFromServer()
            }
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen logs a new screen view.
        AnalyticsLogger.logScreenView(
            requireContext(),
            "Newsletter preferences",
            this
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addUpgradeLink()
        // Draws the starting state from cached prefs; the server fetch for premium users may
        // change the language selection later.
        updateNewsletterUi(prefs.newsletterEnabled)
        checkLanguageButton(prefs.language)

        // Returning true consumes the touch, so the switch never toggles itself; its checked state
        // changes only through updateNewsletterUi after a successful update. This listener has no
        // first-touch flag, so disabling the switch is what blocks further requests.
        binding.featureSwitch.setOnTouchListener { _, _ ->
            binding.featureSwitch.isEnabled = false
            val switchCheckedVal = binding.featureSwitch.isChecked
            navigateToTranslucentLoader(this)
            // The requested value is the inverse of the current state: a checked switch (true)
            // sends false to turn the newsletter off.
            prefs.updateEmailPreferencesOnServer(
                lifecycleScope, PreferenceType.NEWSLETTER,
                !switchCheckedVal
            ) { result ->
                findNavController().popBackStack()
                binding.featureSwitch.isEnabled = true

                when (result) {
                    "success" -> {
                        prefs.newsletterEnabled = !switchCheckedVal
                        updateNewsletterUi(!switchCheckedVal)
                    }
                    "error" -> {
                        navigateToGenericError(this)
                    }
                    "offline" -> {
                        navigateToOfflineError(this)
                    }
                }
            }
            true
        }

        binding.languageSettings.apply {
            // A touch listener gets every motion event of a gesture, such as down, move and up.
            // The flag lets only the first event send a request. All flags are re-armed once the
            // request completes, so any button, including the same one, can send again.
            englishButton.setOnTouchListener { _, _ ->
                if (englishFirstTouch) {
                    requestLanguageChange(englishButton.id)
                }
                englishFirstTouch = false
                true
            }
            dutchButton.setOnTouchListener { _, _ ->
                if (dutchFirstTouch) {
                    requestLanguageChange(dutchButton.id)
                }
                dutchFirstTouch = false
                true
            }
            frenchButton.setOnTouchListener { _, _ ->
                if (frenchFirstTouch) {
                    requestLanguageChange(frenchButton.id)
                }
                frenchFirstTouch = false
                true
            }
            germanButton.setOnTouchListener { _, _ ->
                if (germanFirstTouch) {
                    requestLanguageChange(germanButton.id)
                }
                germanFirstTouch = false
                true
            }
            czechButton.setOnTouchListener { _, _ ->
                if (czechFirstTouch) {
                    requestLanguageChange(czechButton.id)
                }
                czechFirstTouch = false
                true
            }
        }
    }

    private suspend fun requestLanguagePreferenceFromServer() {
        // Runs the block each time the view lifecycle reaches STARTED and cancels it when the view
        // stops, so returning to the screen shows the loader and fetches again.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            navigateToTranslucentLoader(this@NewsletterSettingsFragment)
            val result = settingsApi.getLanguagePreference()
            // Dismisses the loader before handling the result, the same order used for the switch.
            findNavController().navigateUp()
            // Sends NoConnection failures to the offline screen and every other failure to the
            // generic error screen; it does nothing for a success.
            val handleFailure = {
                (result as? ApiResult.Failure)?.let { err ->
                    if (err.error is NetworkFailure.NoConnection) {
                        navigateToOfflineError(this@NewsletterSettingsFragment)
                    } else {
                        navigateToGenericError(this@NewsletterSettingsFragment)
                    }
                }
            }
            when (result) {
                is ApiResult.Success -> {
                    result.value.newsletterLocale.apply {
                        // An unknown locale string maps to the English button; for example "de-DE"
                        // becomes germanButton, which is both cached and checked.
                        prefs.language = languageIdForLocale(this)
                        // set preference button to match the user's preference
                        checkLanguageButton(languageIdForLocale(this))
                    }
                }
                is ApiResult.Failure -> handleFailure()
            }
        }
    }

    /**
     * Persist the newsletter locale for the given button ID.
     */
    private fun requestLanguageChange(buttonId: Int) {

        // Disable the language group while the request is firing
        binding.languageSettings.languageGroup.isEnabled = false
        navigateToTranslucentLoader(this)

        // Turns the button id into a locale string, for example frenchButton becomes "fr-FR", and
        // wraps it in NewsletterLocale.
        prefs.updateLanguagePreferenceOnServer(NewsletterLocale(localeForButtonId(buttonId)), lifecycleScope) { result ->
            findNavController().navigateUp()
            // Re-arm the language buttons
            englishFirstTouch = true
            dutchFirstTouch = true
            frenchFirstTouch = true
            germanFirstTouch = true
            czechFirstTouch = true
            binding.languageSettings.languageGroup.isEnabled = true
            when (result) {
                "success" -> {
                    // Because the touch listeners consume events, a button does not check itself;
                    // the new selection shows only here, after a success.
                    prefs.language = buttonId
                    checkLanguageButton(buttonId)
                }
                "error" -> navigateToGenericError(this)
                "offline" -> navigateToOfflineError(this)
            }
        }
    }

    /**
     * Selects the button with this id in the language group.
     */
    private fun checkLanguageButton(buttonId: Int) = binding.languageSettings.languageGroup.check(buttonId)

    /**
     * Outcomes: premium with the newsletter on shows the language group; premium with it off hides
     * both the group and the upsell views; non-premium always shows the divider, upsell text and
     * info icon with the group hidden.
     */
    private fun updateNewsletterUi(newsletterEnabled: Boolean) {
        if (isPremium) {
            hideLanguageViews()
        } else {
            // The group and the upsell views share the divider, so hiding the group must come
            // before showing the upsell views, or the divider would end up hidden.
            hideLanguageGroup()
            showLanguageViews()
        }
        if (newsletterEnabled) {
            // newsletter is on
            showNewsletterOn()
            if (isPremium) {
                showLanguageGroup()
            }
        } else {
            // newsletter is off
            showNewsletterOff()
            // For non-premium users this hides the divider again, which is why showLanguageViews
            // runs after it.
            hideLanguageGroup()
            if (!isPremium) {
                showLanguageViews()
            }
        }
    }

    private fun showNewsletterOn() {
        binding.featureSwitch.apply {
            isChecked = true
            text = getString(R.string.settings_item_on)
        }
        binding.newsletterText.text = getString(R.string.settings_newsletter_on)
    }

    private fun showNewsletterOff() {
        binding.featureSwitch.apply {
            isChecked = false
            text = getString(R.string.settings_item_off)
        }
        binding.newsletterText.text = getString(R.string.settings_newsletter_off)
    }

    private fun showLanguageGroup() {
        binding.languageSettings.root.visibility = View.VISIBLE
        binding.divider.visibility = View.VISIBLE
    }

    private fun hideLanguageGroup() {
        binding.languageSettings.root.visibility = View.GONE
        binding.divider.visibility = View.GONE
    }

    private fun showLanguageViews() {
        listOf(binding.divider, binding.upsellText, binding.infoIcon).forEach {
            it.visibility = View.VISIBLE
        }
        binding.divider.visibility = View.VISIBLE
        binding.upsellText.visibility = View.VISIBLE
        binding.infoIcon.visibility = View.VISIBLE
    }

    private fun hideLanguageViews() {
        listOf(binding.divider, binding.upsellText, binding.infoIcon).forEach {
            it.visibility = View.GONE
        }
    }

    /**
     * Inverse of localeForButtonId for the five known locales; any other string falls back to the
     * English button.
     */
    private fun languageIdForLocale(locale: String): Int =
        when (locale) {
            "cs-CZ" -> R.id.czechButton
            "nl-NL" -> R.id.dutchButton
            "fr-FR" -> R.id.frenchButton
            "de-DE" -> R.id.germanButton
            "en-US" -> R.id.englishButton
            else -> R.id.englishButton
        }

    /**
     * Any id that is not one of the five language buttons falls back to "en-US".
     */
    fun localeForButtonId(buttonId: Int): String {
        return when (buttonId) {
            R.id.englishButton -> "en-US"
            R.id.czechButton -> "cs-CZ"
            R.id.dutchButton -> "nl-NL"
            R.id.frenchButton -> "fr-FR"
            R.id.germanButton -> "de-DE"
            else -> "en-US"
        }
    }

    /**
     * Appends an upgrade link to the upsell text that opens the premium upsell screen.
     */
    private fun addUpgradeLink() {
        binding.upsellText.apply {
            // A ClickableSpan receives clicks only when the TextView has LinkMovementMethod set.
            movementMethod = LinkMovementMethod.getInstance()
            val spannable = SpannableStringBuilder()
            // Appends to the text already in the view, which on a newly inflated view is the
            // layout text.
            spannable.append(text)
            spannable.append(" ").append(getString(R.string.upgrade_short))
            // Opens the premium upsell screen, passing true and the source name "Newsletter
            // Settings" to createIntent.
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    val intent = PremiumUpsellActivity.createIntent(
                        requireContext(),
                        true,
                        "Newsletter Settings"
                    )
                    startActivity(intent)
                }
                override fun updateDrawState(ds: TextPaint) {
                    // Draws the link in a theme color with no underline.
                    ds.color = ImageUtils.getThemeColor(context, 21)
                    ds.isUnderlineText = false
                }
            }
            // The span covers only the appended upgrade word: for the text "Go premium" (10 chars)
            // and "Upgrade" (7 chars), the result is 18 chars long and the span runs from 11 to
            // 18.
            spannable.setSpan(
                clickableSpan,
                spannable.length - getString(R.string.upgrade_short).length, spannable.length, 0
            )
            setText(spannable, TextView.BufferType.SPANNABLE)
        }
    }
}
