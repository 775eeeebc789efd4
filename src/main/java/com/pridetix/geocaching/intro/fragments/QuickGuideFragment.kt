package com.pridetix.geocaching.intro.fragments

import analytics.ScreenTracker
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.pridetix.geocaching.intro.Injector
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.activities.ActivityGuide
import com.pridetix.geocaching.intro.activities.DebugInfo
import com.pridetix.geocaching.intro.activities.SelectionGuide
import com.pridetix.geocaching.intro.geotours.GeotourInfoActivity
import com.pridetix.geocaching.intro.trackables.TrackableEducationActivity
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentLineItem
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentState
import com.pridetix.geocaching.intro.ui.compose.BackTopBar
import com.pridetix.geocaching.intro.ui.compose.GeoTheme
import com.pridetix.geocaching.intro.ui.compose.resolveColor
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.setUpActionBar
import guide.DetailGuide
import guide.GuidePage
import guide.GuideVideo
import guide.InfoGuide
import guide.OverviewGuide
import guide.activityPage
import guide.detailPage
import guide.etiquetteVideo
import guide.findingGeocacheVideo
import guide.geotoursPage
import guide.infoPage
import guide.moreActionsPage
import guide.overviewPage
import guide.selectionPage
import guide.trackablesPage
import guide.untrackedVideo
import guide.whatIsGeocachingVideo
import moreactions.MoreActionsGuide
import quickguide.MenuState
import quickguide.PageState
import quickguide.QuickGuideState
import quickguide.QuickGuideViewModel
import javax.inject.Inject

class QuickGuideFragment : Fragment() {

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory


    /**
     * The view model is scoped to the host activity, not this fragment, so its state outlives
     * fragment recreation. vmFactory must be injected in onCreate before this is first read.
     */
    val viewModel: QuickGuideViewModel by viewModels({ requireActivity() }) { vmFactory }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before viewModel is first accessed, because the factory is a lateinit
        // and would throw if read before injection.
        Injector.component().inject(this)
        requireActivity().setUpActionBar { hide() }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                DrawQuickGuideContent()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            ScreenTracker.trackScreen(it, "Quick guide - Main", this@QuickGuideFragment)
        }

        // The action bar is set up again on every resume, not only once in onCreate.
        requireActivity().setUpActionBar { hide() }

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // When DebugInfo.Sushi is enabled, the view skips the menu and opens straight on the
        // overview page.
        if (DebugInfo.Sushi.enabled) {
            viewModel.process(QuickGuideViewModel.Action.LaunchItem(overviewPage))
        }
    }


    // Back is ignored while an item animation is still running
    private  fun handleBack() {
        if (!viewModel.itemAnimating()) {
            findNavController().R()
        }
    }

    private  fun handlePageClick(page: GuidePage) {
        when {
            page == selectionPage -> {
                viewModel.process(QuickGuideViewModel.Action.LaunchItem(selectionPage))
            }
            page == activityPage -> {
                viewModel.process(QuickGuideViewModel.Action.LaunchItem(activityPage))
            }
            page == infoPage -> {
                viewModel.process(QuickGuideViewModel.Action.LaunchItem(infoPage))
            }
            page == detailPage -> {
               viewModel.process(QuickGuideViewModel.Action.LaunchItem(detailPage))
            }
            page == trackablesPage -> {
                startActivity(Intent(activity, TrackableEducationActivity::class.java))
            }
            page == geotoursPage -> {

                startActivity(GeotourInfoActivity.newInstance(activity, viewModel.getEnabledTours(), false))
            }
            page == moreActionsPage -> {
               viewModel.process(QuickGuideViewModel.Action.LaunchItem(moreActionsPage))
            }
            page == overviewPage -> {
                viewModel.process(QuickGuideViewModel.Action.LaunchItem(overviewPage))
            }
        }
    }


    private  fun openResourceLink(resource: GuideVideo) {
        when {
            // Logging happens before the link opens. A video matching none of these cases is
            // opened without logging.
            resource == whatIsGeocachingVideo ->
                viewModel.getUserInteraction().logResourceOpened("What is geocaching", "Quick Guide - Mobile")

            resource == findingGeocacheVideo ->
                viewModel.getUserInteraction().logResourceOpened("Guide to finding a geocache", "Quick Guide - Mobile")

            resource == etiquetteVideo ->
               viewModel.getUserInteraction().logResourceOpened("Geocaching etiquette", "Quick Guide - Mobile")

            resource == untrackedVideo -> {
                // opened without tracking
            }
        }

        // Every video opens its URL, tracked or not. If no app can handle ACTION_VIEW for it,
        // startActivity throws ActivityNotFoundException, which nothing here catches.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(resource.urlRes)))
        startActivity(intent)
    }

    @Composable
    private fun DrawQuickGuideContent() {
        // The title and the body read the same State, so both animate to the same page together.
        val uiState = viewModel.getUiState().collectAsState()
        val onBack = { handleBack() }

        // The system back and the top bar's back button both go through this handler, because the
        // button calls onBackPressedDispatcher, which reaches the BackHandler registered here.
        // Both paths are ignored while an item animation runs.
        BackHandler(onBack = onBack)

        Scaffold(
            topBar = {
                BackTopBar(
                    {
                        AnimateContent(uiState) {
                            Text(
                                text = stringResource(viewModel.getTitle(it)),
                                modifier = Modifier.fillMaxWidth(),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    },
                    { requireActivity().onBackPressedDispatcher.onBackPressed() }
                )
            },
            containerColor = resolveColor(GeoTheme.colors.background)
        ) { innerPadding ->
            AnimateContent(uiState) { state ->
                when (state) {
                    is PageState -> when (state.page) {
                        overviewPage -> OverviewGuide(innerPadding)
                        selectionPage -> SelectionGuide(false, innerPadding) { }
                        // The host activity must be an Activity from the activities package, or
                        // this cast throws ClassCastException.
                        activityPage -> ActivityGuide(requireActivity() as Activity)
                        detailPage -> DetailGuide(innerPadding)
                        infoPage -> InfoGuide(innerPadding)
                        moreActionsPage -> Column {
                            // Any action on this page goes back through handleBack, so it is
                            // dropped while an item animation is still running.
                            MoreActionsGuide(contentPadding = innerPadding, onAction = { onBack() })
                        }
                        // handlePageClick opens these two pages as separate activities and never
                        // launches them as items here, so reaching this branch throws instead of
                        // drawing anything.
                        trackablesPage, geotoursPage ->
                            throw IllegalArgumentException("These guide page types are currently not supported in compose.")
                        else -> {}
                    }

                    MenuState -> Column(
                        modifier = Modifier
                            .padding(innerPadding)
                            .background(resolveColor(GeoTheme.colors.background))
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                    ) {
                        // Only the first row gets the section header. isLast and showDivider are
                        // always opposite: with 3 videos, rows 1 and 2 draw a divider and row 3 is
                        // last. An empty list draws no rows and no header.
                        viewModel.getVideos().forEachIndexed { index, video ->
                            val position = index + 1
                            LineItem(
                                video,
                                if (index == 0) stringResource(R.string.videos) else null,
                                position == viewModel.getVideos().size,
                                position != viewModel.getVideos().size,
                                ComponentState.Default
                            )
                        }
                        // Follows the same header, last-row and divider rules as the video rows.
                        viewModel.getHelpPages().forEachIndexed { index, page ->
                            val position = index + 1
                            LineItem(
                                page,
                                if (index == 0) stringResource(R.string.help) else null,
                                position == viewModel.getHelpPages().size,
                                position != viewModel.getHelpPages().size,
                                ComponentState.Default
                            )
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun LineItem(
        page: GuidePage,
        header: String?,
        isLast: Boolean,
        showDivider: Boolean,
        state: ComponentState
    ) {
        val title = stringResource(page.titleRes)
        val trailingIcon = painterResource(R.drawable.chevron_right)

        ComponentLineItem(
            header,
            title,
            null,
            null,
            trailingIcon,
            isLast,
            showDivider,
            state
        ) {
            handlePageClick(page)
        }
    }

    @Composable
    private fun LineItem(
        video: GuideVideo,
        header: String?,
        isLast: Boolean,
        showDivider: Boolean,
        state: ComponentState
    ) {
        val context = LocalContext.current
        // A video with no iconRes shows no leading icon.
        val icon = video.iconRes?.let {
            rememberDrawablePainter(ImageUtils.getDrawable(context, it))
        }
        val title = stringResource(video.titleRes)
        // If a video has no trailingIconRes, it falls back to the same chevron that page rows use.
        val trailingIcon = painterResource(video.trailingIconRes ?: R.drawable.chevron_right)

        ComponentLineItem(
            header,
            title,
            icon,
            icon,
            trailingIcon,
            isLast,
            showDivider,
            state
        ) {
            openResourceLink(video)
        }
    }

    @Composable
    private fun AnimateContent(
        uiState: State<QuickGuideState>,
        content: @Composable (QuickGuideState) -> Unit
    ) {
        // The new content fades in and slides over 220 ms, starting after a 90 ms delay, while the
        // old content fades out in 90 ms. The old content is gone before the new one appears, and
        // each transition takes 310 ms in total.
        AnimatedContent(
            targetState = uiState.value,
            transitionSpec = {
                // the menu enters from the left, pages from the right
                (fadeIn(tween(220, 90)) +
                        slideInHorizontally(tween(220, 90)) { width ->
                            if (uiState.value == MenuState) -width else width
                        })
                    .togetherWith(fadeOut(tween(90)))
            }
        ) { targetState ->
            content(targetState)
        }
    }
}
