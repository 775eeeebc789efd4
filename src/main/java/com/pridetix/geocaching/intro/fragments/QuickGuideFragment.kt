/*
 * Shows a quick guide as a Compose screen that switches between a menu of video links and help
 * pages and the page chosen from it, driven by the state of a GuideViewModel shared with the host
 * activity. Menu rows call handlePageClick or openResourceLink: most pages are shown by setting a
 * ContentState on the view model, which AnimateContent picks up to swap both the title and the
 * body, while two topics launch separate activities instead. Video rows log analytics for known
 * videos, then open a URL. Back always goes through handleBack, which returns a page to the menu
 * or leaves the guide from the menu. Injection in onCreate must come before anything reads
 * viewModel.
 */
package com.pridetix.geocaching.intro.fragments

import app.analytics.AnalyticsLogger
import app.guide.ContentState
import app.guide.GuideUiState
import app.guide.GuideViewModel
import app.guide.IdleState
import app.guide.toContentState
import app.help.DrawDraftsHelp
import app.help.DrawListsHelp
import app.help.DrawTreasuresGuide
import app.help.GuideType
import app.help.HelpTopics
import app.help.VideoGuideItem
import app.valvorio.DrawValvoRioContent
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
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.pridetix.geocaching.intro.Injector
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.activities.DebugInfo
import com.pridetix.geocaching.intro.activities.DrawSupportedTypesActivity
import com.pridetix.geocaching.intro.activities.FindGeocacheScreenContent
import com.pridetix.geocaching.intro.geotours.GeotourInfoActivity
import com.pridetix.geocaching.intro.trackables.TrackableEducationActivity
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentState
import com.pridetix.geocaching.intro.ui.componentlibrary.GuideTypeRow
import com.pridetix.geocaching.intro.ui.compose.BackTopBar
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.resolveColor
import com.pridetix.geocaching.intro.util.setUpActionBar
import javax.inject.Inject

class QuickGuideFragment : Fragment() {

    /**
     * Set by Injector in onCreate; viewModel reads it lazily on first access, so reading viewModel
     * before injection would hit an uninitialized lateinit.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory


    /**
     * The owner is the host activity, so the view model and its state outlive this fragment's view
     * and are shared with anything else in that activity that asks for GuideViewModel the same
     * way.
     */
    val viewModel: GuideViewModel by viewModels({ requireActivity() }) { vmFactory }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to run before the first read of viewModel, since the lazy factory producer returns
        // vmFactory.
        Injector.component().inject(this)
        // The screen draws its own BackTopBar, so the activity's action bar is hidden here.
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
            // Runs on every resume, so coming back from a launched activity or a video logs the
            // main screen again.
            AnalyticsLogger.logScreenView(it, "Quick guide - Main", this@QuickGuideFragment)
        }

        // Hides the action bar again on each resume.
        requireActivity().setUpActionBar { hide() }

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // When DebugInfo.Sushi is enabled, the view skips the menu and opens straight on the
        // treasures page.
        if (DebugInfo.Sushi.enabled) {
            viewModel.setState(HelpTopics.getTitleTreasures().toContentState())
        }
    }


    // Back from a page returns to the menu; back from the menu leaves the guide
    private  fun handleBack() {
        // A false result means the state was already idle and nothing was reset, so the fragment
        // navigates up out of the guide.
        if (!viewModel.resetIfNotIdle()) {
            findNavController().navigateUp()
        }
    }

    private  fun handlePageClick(page: GuideType) {
        // Pages are matched by equality against HelpTopics values, and any page that matches none
        // does nothing. Trackables and geotours open activities rather than setting state, which
        // is why the content switch below never has to draw them.
        when {
            page == HelpTopics.getWhenYouFind() -> {
                viewModel.setState(HelpTopics.getWhenYouFind().toContentState())
            }
            page == HelpTopics.getGeocacheTypes() -> {
                viewModel.setState(HelpTopics.getGeocacheTypes().toContentState())
            }
            page == HelpTopics.getAboutLists() -> {
                viewModel.setState(HelpTopics.getAboutLists().toContentState())
            }
            page == HelpTopics.getDrafts() -> {
               viewModel.setState(HelpTopics.getDrafts().toContentState())
            }
            page == HelpTopics.getTrackables() -> {
                startActivity(Intent(activity, TrackableEducationActivity::class.java))
            }
            page == HelpTopics.getAboutGeotours() -> {

                startActivity(GeotourInfoActivity.createEducationIntent(activity, viewModel.user, false))
            }
            page == HelpTopics.getTipsForFinding() -> {
               viewModel.setState(HelpTopics.getTipsForFinding().toContentState())
            }
            page == HelpTopics.getTitleTreasures() -> {
                viewModel.setState(HelpTopics.getTitleTreasures().toContentState())
            }
        }
    }


    private  fun openResourceLink(resource: VideoGuideItem) {
        // The three named videos log their title under the "Quick Guide - Mobile" source. Other
        // videos, and any unmatched item, still open below without logging.
        when {
            resource == HelpTopics.getWhatIsGeocachingVideo() ->
                viewModel.analyticsRepo.logVideoTitle("What is geocaching", "Quick Guide - Mobile")

            resource == HelpTopics.getGuideToFindingVideo() ->
                viewModel.analyticsRepo.logVideoTitle("Guide to finding a geocache", "Quick Guide - Mobile")

            resource == HelpTopics.getEtiquetteVideo() ->
               viewModel.analyticsRepo.logVideoTitle("Geocaching etiquette", "Quick Guide - Mobile")

            resource == HelpTopics.getOtherVideos() -> {
                // opened without tracking
            }
        }

        // resource.url is a string resource id; ACTION_VIEW lets the system choose the app that
        // opens the link.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(resource.url)))
        startActivity(intent)
    }

    @Composable
    private fun DrawQuickGuideContent() {
        // The same State drives both AnimateContent calls, so the title and the body change
        // together on each state change.
        val uiState = viewModel.state.collectAsState()
        val onBack = { handleBack() }

        // The system back and the top bar's back button both go through this handler, because the
        // button calls onBackPressedDispatcher, which reaches the BackHandler registered here.
        // Both paths go back from a page to the menu first.
        BackHandler(onBack = onBack)

        Scaffold(
            topBar = {
                BackTopBar(
                    {
                        // The title is resolved from the animation's target state, so the old
                        // title fades out while the new one slides in.
                        AnimateContent(uiState) {
                            Text(
                                text = stringResource(viewModel.getTitleRes(it)),
                                modifier = Modifier.fillMaxWidth(),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    },
                    { requireActivity().onBackPressedDispatcher.onBackPressed() }
                )
            },
            containerColor = resolveColor(AppTheme.colors.background)
        ) { innerPadding ->
            AnimateContent(uiState) { state ->
                when (state) {
                    is ContentState -> when (state.guideType) {
                        // Each ContentState maps to its own composable; most take innerPadding so
                        // they sit below the top bar.
                        HelpTopics.getTitleTreasures() -> DrawTreasuresGuide(innerPadding)
                        HelpTopics.getWhenYouFind() -> FindGeocacheScreenContent(false, innerPadding) { }
                        // This page takes the host activity, cast to the app's Activity type,
                        // instead of the padding.
                        HelpTopics.getGeocacheTypes() -> DrawSupportedTypesActivity(requireActivity() as Activity)
                        HelpTopics.getDrafts() -> DrawDraftsHelp(innerPadding)
                        HelpTopics.getAboutLists() -> DrawListsHelp(innerPadding)
                        HelpTopics.getTipsForFinding() -> Column {
                            // Any action on this page goes back through handleBack, to the menu.
                            DrawValvoRioContent(paddingValues = innerPadding, interact = { onBack() })
                        }
                        // Reaching either of these pages through state throws, because
                        // handlePageClick opens activities for them and never sets them as
                        // content. Any other guide type draws nothing.
                        HelpTopics.getTrackables(), HelpTopics.getAboutGeotours() ->
                            throw IllegalArgumentException("These guide page types are currently not supported in compose.")
                        else -> {}
                    }

                    // The idle menu lists the video rows first, then the help pages, in one
                    // scrolling column.
                    IdleState -> Column(
                        modifier = Modifier
                            .padding(innerPadding)
                            .background(resolveColor(AppTheme.colors.background))
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                    ) {
                        // Only the first row of a group gets a header, and only the last row is
                        // marked last and has no divider. With 3 tabs, index 0 shows the videos
                        // header, and index 2 gives position 3 == size, so isLast is true and
                        // showDivider is false.
                        viewModel.tabs.forEachIndexed { index, video ->
                            val position = index + 1
                            LineItem(
                                video,
                                if (index == 0) stringResource(R.string.videos) else null,
                                position == viewModel.tabs.size,
                                position != viewModel.tabs.size,
                                ComponentState.Default
                            )
                        }
                        viewModel.guides.forEachIndexed { index, page ->
                            val position = index + 1
                            LineItem(
                                page,
                                if (index == 0) stringResource(R.string.help) else null,
                                position == viewModel.guides.size,
                                position != viewModel.guides.size,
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
        page: GuideType,
        header: String?,
        isLast: Boolean,
        showDivider: Boolean,
        state: ComponentState
    ) {
        // Page rows have no leading icons; the trailing chevron is fixed, and a tap goes to
        // handlePageClick.
        val title = stringResource(page.titleRef)
        val trailingIcon = painterResource(R.drawable.chevron_right)

        GuideTypeRow(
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
        video: VideoGuideItem,
        header: String?,
        isLast: Boolean,
        showDivider: Boolean,
        state: ComponentState
    ) {
        // Needed outside stringResource because the drawable is loaded through AppCompatResources.
        val context = LocalContext.current
        // A null iconRes leaves both icon slots empty; otherwise the same painter fills both slots
        // passed to GuideTypeRow.
        val icon = video.iconRes?.let {
            rememberDrawablePainter(AppCompatResources.getDrawable(context, it))
        }
        val title = stringResource(video.titleRef)
        // A video can replace the default chevron with its own rightIcon.
        val trailingIcon = painterResource(video.rightIcon ?: R.drawable.chevron_right)

        GuideTypeRow(
            header,
            title,
            icon,
            icon,
            trailingIcon,
            isLast,
            showDivider,
            state
        ) {
            // Taps go to openResourceLink, which logs analytics and then leaves the app for the
            // link.
            openResourceLink(video)
        }
    }

    @Composable
    private fun AnimateContent(
        uiState: State<GuideUiState>,
        content: @Composable (GuideUiState) -> Unit
    ) {
        // The new content fades in and slides over 220 ms after a 90 ms delay, while the old
        // content fades out within 90 ms, so the old content is gone before the new one appears.
        // The direction is read from uiState.value, which by now holds the new target: going to
        // IdleState starts at -width, so on a 1080 px wide screen the menu starts 1080 px to the
        // left, and pages start 1080 px to the right.
        AnimatedContent(
            targetState = uiState.value,
            transitionSpec = {
                // the menu enters from the left, pages from the right
                (fadeIn(tween(220, 90)) +
                        slideInHorizontally(tween(220, 90)) { width ->
                            if (uiState.value == IdleState) -width else width
                        })
                    .togetherWith(fadeOut(tween(90)))
            }
        ) { targetState ->
            content(targetState)
        }
    }
}
