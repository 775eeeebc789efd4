/*
 * Shows a geocache's difficulty, terrain and size screen in Compose, built entirely from the
 * values that arrive as intent extras. onCreate injects the analytics and proximity dependencies,
 * sets a ComposeView whose content is DrawDTSView over the extras bundle, then hands the cache
 * code to the proximity monitor and collects proximity only while the activity is resumed.
 * DrawDTSView stacks an intro section with the type's video, scale rows for difficulty and terrain
 * labelled through difficultyMap and terrainMap, a size thumbnail row and optional premium info;
 * tapping a thumbnail opens an animated image viewer. Pull-to-refresh only waits five seconds and
 * raises a counter handed to the video section. Callers must build the intent through the
 * companion builders, because the extra keys are private.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.AppInjector
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.location.BalancedProximityFlowMonitor
import com.pridetix.geocaching.intro.location.logScreenView
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageViewer
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawSectionStartWithVideo
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawPremiumInfo
import com.pridetix.geocaching.intro.ui.componentlibrary.drawMultiThumbnailRow
import com.pridetix.geocaching.intro.ui.componentlibrary.drawScaleRow
import com.pridetix.geocaching.intro.ui.componentlibrary.InfoBanner
import com.pridetix.geocaching.intro.ui.componentlibrary.BannerType
import com.pridetix.geocaching.intro.ui.componentlibrary.CacheSizeOption
import com.pridetix.geocaching.intro.ui.componentlibrary.RowStyle
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.util.GeocacheTypeOnboardingMetadata
import com.pridetix.geocaching.intro.util.getTypeDescriptionRes
import com.pridetix.geocaching.intro.util.getTypeNameRes
import com.pridetix.geocaching.intro.util.isNetworkAvailable
import com.pridetix.geocaching.intro.R
import catalog.AttributeCatalog
import app.geocache.description.GeocacheDescriptionDialogFragment
import app.geocode.GeocacheCodeConverter
import app.icons.isNonPhysical
import app.icons.sizeLabel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Both onCreate and loadCacheFromIntent dereference the extras and EXTRA_CODE with !!, so starting
 * this activity with an intent not made by buildIntent ends in a NullPointerException.
 */
class GeocacheDTSActivity : Activity() {
    private val geocacheCodeConverter = GeocacheCodeConverter()

    /**
     * Reads every value from bundle on each composition rather than holding them in state. Only
     * the image viewer flags, the refresh flag and the refresh counter are remembered across
     * recompositions.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun DrawDTSView(
            bundle: Bundle,
            onNavigate: (Int) -> Unit,
            onBack: () -> Unit,
    ) {
        // Missing keys fall back to Bundle defaults (false, 0.0, 0). A difficulty or terrain of
        // 0.0 gives index -2 in difficultyMap or terrainMap and fails their require.
        var isPremium = bundle.getBoolean(EXTRA_PREMIUM)
        var difficulty = bundle.getDouble(EXTRA_DIFFICULTY)
        var terrain = bundle.getDouble(EXTRA_TERRAIN)
        var size = CacheSize.fromId(bundle.getInt(EXTRA_SIZE))
        val scrollState = rememberScrollState()
        val cacheType = CacheType.fromId(bundle.getInt(EXTRA_TYPE))
        val typeMetadata = getTypeOnboardingMetadata(cacheType)
        val context = LocalContext.current
        // remember has no keys, so the images are built once from the first composition's size and
        // context and reused afterwards.
        val cacheSections = remember {
            AttributeCatalog.buildImages(
                    size,
                    context)
        }
        // Runs on every recomposition. When buildImages returns null, no flag is set and the
        // viewer below draws nothing.
        cacheSections?.forEach { i -> i.clickable = true }
        // -1 means no thumbnail has been picked yet. The thumbnail click writes a real index here
        // before it sets showImageViewer.
        val selectedImageIndex = remember { mutableIntStateOf(-1) }
        val showImageViewer = remember { mutableStateOf(false) }
        // Back closes the image viewer while it is shown
        BackHandler(showImageViewer.value) { showImageViewer.value = false }
        // isRefreshing drives the pull indicator through pullRefreshState. refreshCount is the
        // only output of a refresh and is passed to DrawSectionStartWithVideo.
        var isRefreshing by remember { mutableStateOf(false) }
        var refreshCount by remember { mutableIntStateOf(0) }
        val pullRefreshState = rememberSwipeRefreshState(isRefreshing)
        val scope = rememberCoroutineScope()
        val videoContentDescription = getVideoContentDescription(typeMetadata)
        // Each call launches its own coroutine in the composition scope, which raises refreshCount
        // by one and clears the flag after 5000 ms. Two calls within five seconds (a pull plus
        // closing the offline banner, say) therefore add 2, and the first to finish clears
        // isRefreshing.
        val onRefresh: () -> Unit = {
            isRefreshing = true
            scope.launch {
                delay(5000)
                refreshCount++
                isRefreshing = false
            }
        }
        // Checked when DrawDTSView composes, not observed, so the banner reflects connectivity at
        // that moment.
        val shouldShowOfflineMessage = !LocalContext.current.isNetworkAvailable()

        Scaffold(
                topBar = {
                    TopAppBar(
                            title = { },
                            navigationIcon = {
                                IconButton(onClick = onBack) {
                                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                                }
                            },
                            colors = TopAppBarDefaults.topAppBarColors(
                                    containerColor = AppTheme.colors.topBarBackground.asColor(),
                                    titleContentColor = AppTheme.colors.topBarContent.asColor(),
                            ),
                    )
                },
        ) { paddingValues ->
            SwipeRefresh(
                    onRefresh = onRefresh,
                    modifier = Modifier.padding(paddingValues),
                    state = pullRefreshState,
                    indicator = { state, trigger ->
                        SwipeRefreshIndicator(
                                state = state,
                                refreshTriggerDistance = trigger,
                                modifier = Modifier.size(45.dp),
                                contentColor = AppTheme.colors.refreshIndicator.asColor(),
                        )
                    },
            ) {

                // Closing the offline banner does not dismiss it directly. It calls onRefresh,
                // which starts the same five-second refresh as a pull.
                if (shouldShowOfflineMessage) {
                    Box {
                        Box(modifier = Modifier.align(Alignment.TopCenter)) {
                            InfoBanner(
                                    BannerType.Offline,
                                    true,
                                    stringResource(R.string.cant_access_content_offline),
                                    title = null,
                                    onClose = { onRefresh() })
                        }
                    }
                }

                Box {
                    Column(
                            modifier = Modifier
                                    .verticalScroll(scrollState)
                                    .background(AppTheme.colors.background.asColor()),
                    ) {
                        //Drawing Video
                        Row(modifier = Modifier.wrapContentHeight()) {
                            // The video URL resource takes the device language as its format
                            // argument; for a German locale "de" is substituted. The "en" version
                            // below is passed to VideoActivity as a second URL.
                            val videoUrl = stringResource(typeMetadata.videoUrlResId, Locale.getDefault().language)
                            // An id of 0 or less means the type has no screenshot, and an empty
                            // string is passed instead.
                            val screenshotUrl = typeMetadata.screenshotUrlId.takeIf { it > 0 }
                                    ?.let { stringResource(it) } ?: ""
                            val englishVideoUrl = stringResource(typeMetadata.videoUrlResId, "en")
                            val geocacheName = bundle.getString(EXTRA_NAME) ?: ""
                            val typeTitle = stringResource(
                                    R.string.cache_type_title,
                                    stringResource(typeMetadata.getTypeNameRes()))
                            val typeDescription = stringResource(typeMetadata.getTypeDescriptionRes())
                            // The video is only offered when the type has a still image
                            val stillVideoUrl = if (typeMetadata.stillResId > 0) videoUrl else null
                            // The last lambda is the play action. It logs the playback for the
                            // cache type, then opens VideoActivity with the localized URL (not
                            // stillVideoUrl), the English URL, the content description and the
                            // metadata.
                            DrawSectionStartWithVideo(
                                    geocacheName,
                                    typeTitle,
                                    typeDescription,
                                    stillVideoUrl,
                                    videoContentDescription,
                                    screenshotUrl,
                                    refreshCount,
                                    stringResource(R.string.double_click_view_cache_desc),
                                    onNavigate,
                                    {
                                        analyticsRepo.logVideoPlayback(cacheType, "Close to Cache Help - DTS Screen")
                                        VideoActivity.openVideo(
                                                context,
                                                videoUrl,
                                                englishVideoUrl,
                                                videoContentDescription,
                                                typeMetadata)
                                    }
                            )
                        }

                        //Drawing Difficulty Row
                        val difficultyText = String.format(
                                Locale.getDefault(),
                                "%s: %.1f",
                                stringResource(R.string.difficulty),
                                difficulty)
                        // Text comes from the default locale. A difficulty of 2.5 reads "…: 2.5"
                        // in an English locale but "…: 2,5" in a German one, while difficultyMap
                        // picks the fourth array entry for the row's label.
                        drawScaleRow(
                                difficultyText,
                                difficulty,
                                difficultyMap(difficulty))

                        //Drawing Terrain Row
                        val terrainText = String.format(
                                Locale.getDefault(),
                                "%s: %.1f",
                                stringResource(R.string.terrain),
                                terrain,
                                5.0)
                        // Terrain 3.5 gives index (3.5 - 1) * 2 = 5, so terrainMap returns the
                        // sixth entry of the terrain array.
                        drawScaleRow(
                                terrainText,
                                terrain,
                                terrainMap(terrain))

                        //Drawing Thumbnail Row
                        val sizeText = String.format(
                                Locale.getDefault(),
                                "%s: %s",
                                getString(R.string.size),
                                getString(size.sizeLabel().labelRes))
                        // The short size label is dropped for non-physical types unless the size
                        // is VIRTUAL; physical types always show it. Thumbnails are passed only
                        // for physical types, so only they can open the viewer. The click sets the
                        // index before the flag so the viewer opens on the tapped image.
                        drawMultiThumbnailRow(
                                sizeText,
                                CacheSizeOption.SizeOption(size),
                                if (cacheType.isNonPhysical && size != CacheSize.VIRTUAL)
                                    null
                                else
                                    stringResource(size.sizeLabel().shortRes),
                                if (!cacheType.isNonPhysical) cacheSections else null,
                                if (isPremium) RowStyle.Premium.current() else RowStyle.Standard,
                                { index ->
                                    selectedImageIndex.intValue = index
                                    // Setting this flag also arms the BackHandler above and starts
                                    // the enter animation.
                                    showImageViewer.value = true
                                })

                        //Drawing premium info if PremiumOnly
                        if (isPremium) {
                            // Shown only when the premium extra is true, matching the Premium row
                            // style chosen for the thumbnail row.
                            DrawPremiumInfo(
                                    stringResource(R.string.premium_only),
                                    stringResource(R.string.new_premium_specs_description),
                                    RowStyle.Standard)
                        }
                        Spacer(Modifier.height(8.dp))
                    }
                }
            }
        }

        // Each tween runs 220 ms after a 90 ms delay. The slide offset lambda returns the full
        // height, so the viewer enters from and leaves toward its bottom edge.
        val enterTransition = fadeIn(tween(220, 90)) + slideInVertically(tween(220, 90)) { it }
        val exitTransition = fadeOut(tween(220, 90)) + slideOutVertically(tween(220, 90)) { it }

        // Emitted after the Scaffold, within the same composable. Either the BackHandler or the
        // viewer's own back callback hides it again.
        AnimatedVisibility(
                showImageViewer.value,
                enter = enterTransition,
                exit = exitTransition
        ) {
            // With no images the visibility still animates but has no content.
            if (cacheSections != null) {
                ImageViewer(
                        cacheSections,
                        selectedImageIndex.intValue,
                        onBackPressed = { showImageViewer.value = false },
                )
            }
        }
    }

    /**
     * This property is set by injection in [onCreate]
     */
    @Inject
    lateinit var analyticsRepo: AnalyticsRepo

    /**
     * Set by the same injection as analyticsRepo. onCreate gives it the cache code before any
     * collection starts.
     */
    @Inject
    lateinit var proximityFlowMonitor: BalancedProximityFlowMonitor

    /**
     * [Intent] builder to simplify creating an intent to this Activity
     */
    companion object {
        /**
         * Every value the screen reads travels as an extra. Size and type are numeric ids that
         * DrawDTSView turns back into types through CacheSize.fromId and CacheType.fromId.
         */
        fun buildIntent(
                ctx: Context,
                difficulty: Double,
                terrain: Double,
                size: Int,
                type: Int,
                isPremium: Boolean,
                analyticsSrc: String?,
                name: String,
                code: String,
        ): Intent {
            // analyticsSrc may be null and is then stored as a null string extra.
            val intent = Intent(ctx, GeocacheDTSActivity::class.java)
            intent.putExtra(EXTRA_DIFFICULTY, difficulty)
            intent.putExtra(EXTRA_TERRAIN, terrain)
            intent.putExtra(EXTRA_SIZE, size)
            intent.putExtra(EXTRA_TYPE, type)
            intent.putExtra(EXTRA_PREMIUM, isPremium)
            intent.putExtra(ANALYTICS_SRC, analyticsSrc)
            intent.putExtra(EXTRA_NAME, name)
            intent.putExtra(EXTRA_CODE, code)
            return intent
        }

        /**
         * Container and cache types are passed as their numeric ids, which
         * CacheSize.fromId and CacheType.fromId resolve again on this side.
         */
        fun buildIntentFromCache(
                ctx: Context,
                geocache: LegacyGeocache,
                analyticsSrc: String?,
        ): Intent {
            return buildIntent(
                    ctx,
                    geocache.difficulty,
                    geocache.terrain,
                    geocache.containerType.containerTypeId,
                    geocache.cacheType.geocacheTypeId,
                    geocache.isPremium,
                    analyticsSrc,
                    geocache.name,
                    geocache.code)
        }


        /**
         * The keys are private, so the builders here are the only way to fill them; DrawDTSView,
         * loadCacheFromIntent and onCreate read them back under these same names.
         */
        private const val ANALYTICS_SRC = "GeocacheSpecsActivity.ANALYTICS_SRC"
        private const val EXTRA_NAME = "GeocacheSpecsActivity.EXTRA_NAME"
        private const val EXTRA_CODE = "GeocacheSpecsActivity.EXTRA_CODE"
        private const val EXTRA_TYPE = "GeocacheSpecsActivity.EXTRA_TYPE"
        private const val EXTRA_DIFFICULTY = "GeocacheSpecsActivity.EXTRA_DIFFICULTY"
        private const val EXTRA_TERRAIN = "GeocacheSpecsActivity.EXTRA_TERRAIN"
        private const val EXTRA_SIZE = "GeocacheSpecsActivity.EXTRA_SIZE"
        private const val EXTRA_PREMIUM = "GeocacheSpecsActivity.EXTRA_PREMIUM"
    }

    /**
     * Tests the localized title for "cache" (ignoring case) to choose the template. A title
     * containing "Cache" uses cache_type_overview_no_cache, any other uses cache_type_overview,
     * and the title itself is the format argument in both.
     */
    @Composable
    private fun getVideoContentDescription(typeMetadata: GeocacheTypeOnboardingMetadata): String =
        when (stringResource(typeMetadata.titleResId).contains("cache", ignoreCase = true)) {
            true -> stringResource(R.string.cache_type_overview_no_cache, getString(typeMetadata.titleResId))
            false -> stringResource(R.string.cache_type_overview, getString(typeMetadata.titleResId))
        }

    /**
     * Called through onNavigate from the intro section. It reads the cache code again from the
     * activity's intent and shows the description dialog for it.
     */
    private fun loadCacheFromIntent() {
        val code = intent.extras?.getString(EXTRA_CODE)!!
        val show = GeocacheDescriptionDialogFragment.newInstance(code)
        showDialog(show)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before setContent and the coroutine below. Both read the lateinit
        // analyticsRepo and proximityFlowMonitor, which throw if read before injection.
        AppInjector.getComponent().inject(this)

        val composeView = ComposeView(this).apply {
            setContent {
                    // The whole extras bundle is passed on; DrawDTSView picks its values out by
                    // key.
                    val extras = intent.extras!!
                    DrawDTSView(
                            bundle = extras,
                            onNavigate = { loadCacheFromIntent() },
                            onBack = { onBackPressedDispatcher.onBackPressed() },
                    )
                }
        }

        setContentView(composeView)
        // The coroutine sets the code once, then suspends in repeatOnLifecycle. That starts
        // collectProximity each time the activity reaches RESUMED and cancels it when it drops
        // below. Each proximity result is logged as a screen view with the two values it delivers.
        lifecycleScope.launch {
            proximityFlowMonitor.setGeocacheCode(intent.extras?.getString(EXTRA_CODE)!!)
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                proximityFlowMonitor.collectProximity(screenName = "DTS Activity") { sc, ai ->
                    logScreenView(sc, ai)
                }
            }
        }

    }
}

/**
 * The onboarding entry of [cacheType]; an unknown type gets TRADITIONAL's.
 */
private fun getTypeOnboardingMetadata(cacheType: CacheType): GeocacheTypeOnboardingMetadata =
    GeocacheTypeOnboardingMetadata.findByTypeId(cacheType.id)

/**
 * Maps ratings in half steps onto R.array.specs_difficulty_array: 1.0 gives the first entry, 2.5
 * the fourth, 5.0 the ninth. The int cast truncates toward zero, so 0.6 also gives the first. A
 * rating outside the array (0.5, or past its end) throws IllegalArgumentException.
 */
@Composable
private fun difficultyMap(difficulty: Double): String {
    // Reversing the mapping: a rating of 1.0 + n / 2 gives index n, so 4.0 gives 6.
    val index = ((difficulty - 1) * 2).toInt()
    val stringArray = stringArrayResource(R.array.specs_difficulty_array)
    // Checked before indexing, so a bad rating fails with a message naming the rating rather than
    // an index error.
    require(index in stringArray.indices) { "Invalid Difficulty: $difficulty" }
    return stringArray[index]
}

/**
 * The same half-step mapping as [difficultyMap], against R.array.specs_terrain_array.
 */
@Composable
private fun terrainMap(terrain: Double): String {
    val index = ((terrain - 1) * 2).toInt()
    val stringArray = stringArrayResource(R.array.specs_terrain_array)
    // Same guard as difficultyMap: a terrain of 0.5 gives index 0 (the cast truncates -0.5 toward
    // zero) and passes, while 0.0 gives -2 and fails.
    require(index in stringArray.indices) { "Invalid Terrain: $terrain" }
    return stringArray[index]
}
