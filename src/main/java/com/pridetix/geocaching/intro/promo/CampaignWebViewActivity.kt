/*
 * Shows a campaign page in a WebView and drives every view change through renderState, which takes
 * states from the view model's flow and from CampaignWebClient's page callbacks. The first state,
 * PageRefresh, calls loadCampaignData, which passes the intent extras to the view model. A
 * WebPageLoading result then loads the URL with its headers, and the client reports PageLoaded or
 * PageLoadError. The error and offline screens both offer a retry that runs loadCampaignData
 * again.
 */
package com.pridetix.geocaching.intro.promo

import analytics.AnalyticsBridge
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import campaign.CampaignData
import com.google.firebase.analytics.FirebaseAnalytics
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.base.BaseViewUtil
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.util.Util
import app.ui.binding.CampaignWebviewBinding
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope

class CampaignWebViewActivity : Activity(), BaseViewUtil {
  @Inject
  internal lateinit var vmFactory: ViewModelProvider.Factory
  @Inject internal lateinit var user: UserProfile

  /**
   * Created lazily on first access, so the injection in onCreate must run before renderState or
   * the subscription touches it.
   */
  private val viewModel by viewModels<CampaignWebViewViewModel> { vmFactory }

  override val coroutineScope: CoroutineScope = lifecycleScope

  private val analytics by lazy {
    AnalyticsBridge(FirebaseAnalytics.getInstance(this))
  }
  private val binding by lazy { CampaignWebviewBinding.inflate(layoutInflater) }

  private fun loadWebPage(url: String, headers: HashMap<String, String>, title: String) {
    binding.webview.apply {
      this.settings.domStorageEnabled = true
      // The headers, including the access token from the view model, go only with this request;
      // links that CampaignWebClient loads inside the view are fetched without them.
      this.loadUrl(url, headers)
    }
    supportActionBar?.setTitle(title)
  }

  /**
   * Starts or retries a load by hiding the error view, showing the loader and handing the intent
   * extras to the view model. A launch without an id yields campaignId -1. One without a URL
   * yields an empty url, which the view model resolves by id.
   */
  private fun loadCampaignData() {
    binding.campaignWebviewErrorCta.isVisible = false
    binding.campaignWebviewLoader.isVisible = true
    viewModel.loadWebViewData(
      CampaignData(
        campaignId = intent.getIntExtra(MARKETING_CAMPAIGN_ID, -1),
        url = intent.getStringExtra(MARKETING_CAMPAIGN_URL).orEmpty(),
        title = intent.getStringExtra(MARKETING_CAMPAIGN_TITLE).orEmpty(),
        source = intent.getStringExtra(MARKETING_CAMPAIGN_SOURCE).orEmpty()
      ),
      isOnline = Util.isNetworkConnected(this),
      context = this,
      user = user
    )
  }

  private fun showLoadError() {
    with(binding) {
      webview.isVisible = false
      campaignWebviewLoader.isVisible = false

      with(campaignWebviewErrorCta) {
        isVisible = true
        setImage(R.drawable.alert)
        setText(R.string.error_could_not_be_loaded)
        setCtaText(R.string.tap_to_retry)
        setCtaOnClickListener { loadCampaignData() }
      }
    }

    // Resets the flow so that a later identical error is emitted again, since a StateFlow skips
    // values equal to its current one.
    viewModel.setIdle()
  }

  private fun showOfflineState() {
    with(binding) {
      campaignWebviewLoader.visibility = View.INVISIBLE
      webview.visibility = View.INVISIBLE

      with(campaignWebviewErrorCta) {
        // No page was loaded, so the title comes from the extra; it is empty after launchWithId.
        supportActionBar?.setTitle(intent.getStringExtra(MARKETING_CAMPAIGN_TITLE).orEmpty())
        isVisible = true
        setImage(R.drawable.no_wifi_2)
        setText(R.string.leeo_states_fullscreen_offline)
        setCtaText(R.string.tap_to_retry)
        setCtaOnClickListener { loadCampaignData() }
      }
    }

    viewModel.setIdle()
  }

  fun renderState(campaignPageState: CampaignPageState) {
    when (campaignPageState) {
      is CampaignPageState.PageLoadError -> showLoadError()
      is CampaignPageState.PageLoaded -> with(binding) {
        campaignWebviewLoader.isVisible = false
        campaignWebviewErrorCta.isVisible = false
        webview.isVisible = true
      }
      is CampaignPageState.PageLoadNoInternet -> showOfflineState()
      is CampaignPageState.WebPageLoading -> {
        // Kept hidden until onPageFinished reports PageLoaded, or onReceivedHttpError reports
        // PageLoadError.
        binding.webview.isVisible = false
        loadWebPage(
          url = campaignPageState.url,
          headers = campaignPageState.headers,
          title = campaignPageState.title
        )
      }
      is CampaignPageState.PageRefresh -> loadCampaignData()
      CampaignPageState.Idle -> Unit
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    AppComponentHolder.component.inject(this)

    setContentView(binding.root)
    binding.webview.apply {
      settings.javaScriptEnabled = true
      // The client is set before any load so that page results reach renderState.
      webViewClient = CampaignWebClient { renderState(it) }
    }

    // Lets scripts on the page call the analytics bridge under its interface name.
    binding.webview.addJavascriptInterface(analytics, AnalyticsBridge.interfaceName())

    viewModel.stateFlow.subscribe { renderState(it) }
  }

  companion object {
    private const val MARKETING_CAMPAIGN_URL = "marketingCampaignURL"
    private const val MARKETING_CAMPAIGN_TITLE = "marketingCampaignTitle"
    private const val MARKETING_CAMPAIGN_ID = "marketingCampaignId"
    private const val MARKETING_CAMPAIGN_SOURCE = "marketingCampaignSource"

    fun launch(
      context: Context,
      url: String,
      title: String?,
      source: String
    ) {
      val intent = Intent(context, CampaignWebViewActivity::class.java).apply {
        putExtra(MARKETING_CAMPAIGN_URL, url)
        putExtra(MARKETING_CAMPAIGN_TITLE, title)
        putExtra(MARKETING_CAMPAIGN_SOURCE, source)
      }
      context.startActivity(intent)
    }

    /**
     * There is no URL extra, so the view model looks up the campaign's relative URL and name by
     * this id.
     */
    fun launchWithId(
      context: Context,
      campaignId: Int,
      source: String
    ) {
      val intent = Intent(context, CampaignWebViewActivity::class.java).apply {
        putExtra(MARKETING_CAMPAIGN_ID, campaignId)
        putExtra(MARKETING_CAMPAIGN_SOURCE, source)
      }
      context.startActivity(intent)
    }
  }
}
