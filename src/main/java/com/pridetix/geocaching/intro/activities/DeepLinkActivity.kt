/*
 * Routes an incoming deep link by passing each intent's action and data string to the injected
 * TextInputPresenter, which answers by calling one of this view's methods. Each callback starts a
 * destination, such as the campaign web view, an external viewer, the browser, the main screen or
 * the welcome screen, and then finishes this activity. onStart sends the launch intent through
 * onNewIntent, so the first intent and later ones are handled the same way.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.achievement.TextInputPresenter
import app.achievement.TextInputView
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.injection.subcomponents.DeepLinkSubcomponent
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.promo.CampaignWebViewActivity
import com.pridetix.geocaching.intro.search.SearchLandingFragment
import com.pridetix.geocaching.intro.welcome.WelcomeActivity
import javax.inject.Inject

class DeepLinkActivity : PresenterActivity<TextInputView, TextInputPresenter>(), TextInputView {
    companion object

    @Inject
    override lateinit var presenter: TextInputPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter comes from a subcomponent built with a DeepLinkPresenterFactory, and it
        // must be injected here because onStart uses it.
        AppComponentHolder.component.newAccountComponent(DeepLinkSubcomponent.DeepLinkPresenterFactory()).inject(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        presenter.submitText(intent.action, intent.dataString)
    }

    override fun onStart() {
        super.onStart()
        // This runs again on every restart, each time resubmitting the intent the activity
        // currently holds.
        onNewIntent(intent)
    }

    /**
     * Shows a web page
     */
    override fun showText(source: String) {
        // The page URL and title come from string resources, and the deep link's source is passed
        // through.
        CampaignWebViewActivity.launch(this, getString(R.string.treasures_webview_relative_url), getString(R.string.title_treasures), source)
        finish()
    }

    override fun showItemAt(guid: Int, source: String) {
        CampaignWebViewActivity.launchWithId(this, guid, source)
        finish()
    }

    override fun showTextHint(intentString: String) {
        // Any installed app that accepts ACTION_VIEW for this URI handles the link.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(intentString)))
        finish()
    }

    override fun showTextError(intentString: String) {
        SearchLandingFragment.openInBrowser(intentString, this)
        finish()

    }

    override fun showLoading() {
        startActivity(MainActivity.createIntent(this))
        finish()
    }

    override fun showEmpty() {
        // DeepLinkState receives the intent before the welcome screen opens and this activity
        // finishes.
        DeepLinkState.handleIntent(intent)
        startActivity(Intent(this, WelcomeActivity::class.java))
        finish()
    }
}
