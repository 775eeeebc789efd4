/*
 * Shows a sequence of education pages that travel inside the launching intent as one Bundle per
 * page, and lets an injected presenter drive the screen through its LogListView callbacks.
 * onCreate rebuilds the page list and passes it into the dependency component that injects the
 * presenter. The presenter then calls back: showLogs builds the pager, showLogsEmpty moves forward
 * one page, showLogsLoading and showLogsError ask for location and notification permissions, and
 * dismiss closes the screen. Permission results, page button clicks and skip clicks all go back to
 * the presenter.
 */
package com.pridetix.geocaching.intro.activities

import app.analytics.AnalyticsLogger
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_NO_ANIMATION
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.ui.binding.PagingEducationBinding
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.injection.subcomponents.PagingEducationSubcomponent
import com.pridetix.geocaching.intro.views.EducationPageView
import com.pridetix.geocaching.intro.mvp.EducationPage
import app.achievement.LogListPresenter
import app.achievement.LogListView
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import kotlin.math.max

class PagingEducationActivity : PresenterActivity<LogListView, LogListPresenter>(), LogListView {

  @Inject
  override lateinit var presenter: LogListPresenter

  companion object {
    /**
     * @param pages pages to show
     * @param allowSkip true if the pages can be skipped
     * @param allowSwipe true if page swipe is allowed
     */
    fun createIntent(
      context: Context, pages: List<EducationPage>,
      allowSkip: Boolean, allowSwipe: Boolean
    ): Intent {
      // Each page is flattened into its own Bundle under shared keys, and parsePageBundles reads
      // it back with the same keys, so a new EducationPage field has to be added on both sides.
      val intent = Intent(context, PagingEducationActivity::class.java)
      intent.putExtra(EXTRA_ALLOW_PAGE_SKIP, allowSkip)
      intent.putExtra(EXTRA_ALLOW_PAGE_SWIPE, allowSwipe)
      val pageBundles = pages.map {
        Bundle().apply {
          putInt(EXTRA_TITLE, it.title)
          putInt(EXTRA_HERO, it.hero)
          putInt(EXTRA_BODY, it.body)
          putInt(EXTRA_CTA, it.cta)
          putString(EXTRA_SHARED_PREFS_KEY, it.prefsKey)
        }
      }
      // Bundle is Parcelable, so the pages can travel as a parcelable list extra, which must be an
      // ArrayList.
      intent.putParcelableArrayListExtra(EXTRA_PAGE_BUNDLES, ArrayList(pageBundles))
      return intent
    }

    /**
     * @param ctx context to launch from
     * @param intent intent to start once the pages are dismissed
     * @param pages pages to show
     * @param animate if the transition should animate
     * @param allowSkip true if the pages can be skipped
     * @param allowSwipe true if page swipe is allowed
     * Launches the education pages and moves to the intent once they are dismissed.
     */
    fun launch(
      ctx: Context, eventName: String?, intent: Intent?, pages: List<EducationPage>,
      animate: Boolean, allowSkip: Boolean, allowSwipe: Boolean
    ) {
      val launchIntent = createIntent(ctx, pages, allowSkip, allowSwipe)
      // Both extras may be null; dismiss only starts the follow-up intent when one was stored
      // here.
      launchIntent.putExtra(EXTRA_ON_FINISH_INTENT, intent)
      launchIntent.putExtra(EXTRA_EVENT_NAME, eventName)

      if (animate.not()) {
        launchIntent.addFlags(FLAG_ACTIVITY_NO_ANIMATION)
      }

      ctx.startActivity(launchIntent)

      // allow kotlin to smart cast a regular ole Context to an Activity
      if (ctx is android.app.Activity) {
        // overridePendingTransition exists only on Activity, so other contexts keep the default
        // transition; 0 means no enter animation.
        ctx.overridePendingTransition(0, R.anim.slide_out_to_left)
      }
    }

    /**
     * A missing extra gives an empty list, a missing int key reads as 0 and a missing prefs key
     * reads as null.
     */
    private fun parsePageBundles(pageBundles: List<Bundle>?): List<EducationPage> {
      return pageBundles?.map {
        with(it) {
          EducationPage(
            getInt(EXTRA_TITLE), getInt(EXTRA_HERO),
            getInt(EXTRA_BODY),
            getInt(EXTRA_CTA),
            prefsKey = getString(EXTRA_SHARED_PREFS_KEY)
          )
        }
      } ?: emptyList()
    }

    private const val EXTRA_HERO = "com.pridetix.geocaching.intro.activities.PagingEducationActivity.HERO"
    private const val EXTRA_CTA = "com.pridetix.geocaching.intro.activities.PagingEducationActivity.CTA"
    private const val EXTRA_BODY = "com.pridetix.geocaching.intro.activities.PagingEducationActivity.BODY"
    private const val EXTRA_TITLE = "com.pridetix.geocaching.intro.activities.PagingEducationActivity.TITLE"
    private const val EXTRA_PAGE_BUNDLES = "com.pridetix.geocaching.intro.activities.PagingEducationActivity.PAGE_BUNDLES"
    private const val EXTRA_ALLOW_PAGE_SKIP = "com.pridetix.geocaching.intro.activities.PagingEducationActivity.EXTRA_ALLOW_PAGE_SKIP"
    private const val EXTRA_ALLOW_PAGE_SWIPE = "com.pridetix.geocaching.intro.activities.PagingEducationActivity.EXTRA_ALLOW_PAGE_SWIPE"
    private const val EXTRA_EVENT_NAME = "com.pridetix.geocaching.intro.activities.PagingEducationActivity.EVENT_NAME"
    private const val EXTRA_ON_FINISH_INTENT = "com.pridetix.geocaching.intro.activities.PagingEducationActivity.EXTRA_ON_FINISH_INTENT"
    private const val EXTRA_SHARED_PREFS_KEY = "com.pridetix.geocaching.intro.activities.PagingEducationActivity.EXTRA_SHARED_PREFS_KEY"
  }

  /**
   * Access happens on the main thread only, so no synchronization is used; setContentView in
   * onCreate is the first access.
   */
  private val binding by lazy(LazyThreadSafetyMode.NONE) { PagingEducationBinding.inflate(layoutInflater) }

  /**
   * Both launchers are created as property initializers so they are registered before the activity
   * starts, and each forwards the granted boolean to the presenter.
   */
  private val locationPermissionLauncher = registerForActivityResult(RequestPermission()) {
    presenter.setLoading(it)
  }

  private val notificationPermissionLauncher = registerForActivityResult(RequestPermission()) {
    presenter.setEmpty(it)
  }

  override fun showLogs() {
    // With no extra, skipping is allowed.
    val allowSkip = intent.getBooleanExtra(EXTRA_ALLOW_PAGE_SKIP, true)
    val event = intent.getStringExtra(EXTRA_EVENT_NAME)
    val adapter = object : PagerAdapter() {
      // This removes the view that instantiateItem added; isViewFromObject works only because
      // instantiateItem returns that same view as the item.
      override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        (item as? View)?.let(container::removeView)
      }

      override fun getCount() = presenter.logs.size

      override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A fresh view is built each time a page is instantiated; its main button hands that page
        // to addLog, and its secondary button calls refresh.
        val page = presenter.logs[position]
        val pageView = EducationPageView(this@PagingEducationActivity)
        pageView.bindPage(page)
        pageView.ctaListener = OnClickListener {
          presenter.addLog(page)
        }
        pageView.secondaryListener = OnClickListener {
          presenter.refresh()
        }
        container.addView(pageView)
        return pageView
      }

      override fun isViewFromObject(view: View, item: Any) = view == item
    }

    // Clearing first stops listeners from piling up if the presenter calls showLogs more than
    // once.
    binding.pager.clearOnPageChangeListeners()
    binding.pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
      private var lastSelectedPage = -1

      override fun onPageSelected(position: Int) {
        // Skip is shown only before the last page, so with 4 logs (lastIndex 3) positions 0 to 2
        // show it and position 3 hides it.
        binding.skipText.visibility =
          (if (allowSkip && position < presenter.logs.lastIndex) View.VISIBLE else View.INVISIBLE)
        val page = presenter.logs[position]
        presenter.removeLog(page)

        val page1Fraction: Int
        val lastFraction = position
        if (lastFraction > lastSelectedPage && event != null) {
          page1Fraction = max(lastSelectedPage, lastFraction)
          lastSelectedPage = page1Fraction
        }
        // Only positions 1, 2 and 3 log a tutorial event; any other position logs nothing.
        when (position) {
          1 -> AnalyticsLogger.logTutorial(
            this@PagingEducationActivity,
            "Be safe"
          )
          2 -> AnalyticsLogger.logTutorial(
            this@PagingEducationActivity,
            "Location required"
          )
          3 -> AnalyticsLogger.logTutorial(
            this@PagingEducationActivity,
            "Allow notifications"
          )
        }
      }
    })

    // The adapter is set after the listener, and the indicator is bound only once the pager has an
    // adapter.
    binding.pager.adapter = adapter
    binding.indicator.setViewPager(binding.pager)
    adapter.notifyDataSetChanged()
    // At start only allowSkip decides visibility; the last-page check applies once the page
    // changes.
    binding.skipText.visibility = (if (allowSkip) View.VISIBLE else View.INVISIBLE)
    // The first page gets the same removeLog call that onPageSelected makes for later pages; an
    // empty list is skipped so index 0 is never read.
    if (presenter.logs.isNotEmpty()) {
      val page = presenter.logs[0]
      presenter.removeLog(page)
    }
  }

  /**
   * ViewPager clamps the index, so on the last page this leaves the pager where it is.
   */
  override fun showLogsEmpty() = binding.pager.setCurrentItem(binding.pager.currentItem + 1)

  override fun dismiss() {
    val intent = intent.getParcelableExtra(EXTRA_ON_FINISH_INTENT) as Intent?
    intent?.let {
      // CLEAR_TOP brings an existing instance of the target forward and clears whatever sits above
      // it; this screen finishes whether or not a follow-up intent was given.
      it.addFlags(FLAG_ACTIVITY_CLEAR_TOP)
      startActivity(it)
      overridePendingTransition(0, R.anim.slide_out_to_left)
    }
    finish()
  }

  override fun showLogsError() {
    // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions have nothing
    // to ask for and dismiss right away.
    if (SDK_INT >= TIRAMISU)
      notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    else dismiss()
  }

  override fun showLogsLoading() {
    locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Injection has to happen here because PresenterActivity reads the lateinit presenter in
    // onStart and onResume, and reading it earlier would throw.
    val pages = parsePageBundles(intent.getParcelableArrayListExtra(EXTRA_PAGE_BUNDLES))
    val pagingEducationFactory = PagingEducationSubcomponent.PagingEducationFactory(pages)
    AppComponentHolder.component.newTimelineComponent(pagingEducationFactory).inject(this)
    setContentView(binding.root)
    // Skip calls the same refresh as each page's secondary button.
    binding.skipText.setOnClickListener { presenter.refresh() }

    val allowSwipe = intent.getBooleanExtra(EXTRA_ALLOW_PAGE_SWIPE, true)
    binding.pager.swipeEnabled = allowSwipe
    // GONE rather than INVISIBLE, so a hidden indicator takes up no layout space.
    binding.indicator.visibility = (if (allowSwipe) View.VISIBLE else View.GONE)
  }

  override fun onDestroy() {
    // Listeners are cleared before super.onDestroy, where PresenterActivity detaches the view from
    // the presenter.
    binding.pager.clearOnPageChangeListeners()
    super.onDestroy()
  }
}
