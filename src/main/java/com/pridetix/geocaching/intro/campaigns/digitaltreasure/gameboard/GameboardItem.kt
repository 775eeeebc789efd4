/*
 * Models the rows of a treasure gameboard list as a sealed hierarchy and binds each row type into
 * RecyclerView views. The meta-souvenir row shows a souvenir image, a complete or incomplete
 * message and a collected count. The level row shows a header whose look follows LevelState; when
 * expanded it also shows a description, a progress animation, a count and one stamp per treasure.
 * Both view holders get the item plus a GameBoardCallbacks and send clicks back through it as
 * souvenir ids, collapse requests or treasure pairs. They keep no collapse or completion state
 * themselves, so a change shows only after an updated item is bound again.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.campaigns.CampaignResources
import com.pridetix.geocaching.intro.campaign.WowResolver
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureState
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.treasureState
import com.pridetix.geocaching.intro.util.ImageUtils
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.pridetix.geocaching.intro.util.addChildView
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard.GameBoardCallbacks as GameboardInteractor
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureEntity as DigitalTreasure
import com.pridetix.geocaching.intro.models.MetaSouvenir
import app.ui.binding.CampaignMetaSouvenirBinding
import app.ui.binding.LevelComponentBinding
import app.ui.binding.StampBinding

/**
 * Closed set of gameboard row types; each subtype nests the ViewHolder that renders it, so callers
 * pick the holder by matching on the subtype.
 */
sealed class GameboardItem {
    /**
     * Summary row for the campaign souvenir; treasuresCollected and treasuresTotal are only shown
     * as text and are not checked against each other or against isComplete.
     */
    data class CampaignMetaSouvenir(
        val metaSouvenir: MetaSouvenir,
        val isComplete: Boolean,
        val treasuresCollected: Int,
        val treasuresTotal: Int
    ) : GameboardItem() {
        class CampaignMetaSouvenirViewHolder(private val binding: CampaignMetaSouvenirBinding) :
            RecyclerView.ViewHolder(binding.root) {
            /**
             * Fills the image, message and count from the item, and makes the collection icon
             * clickable only for a complete campaign.
             */
            fun bind(context: Context, data: CampaignMetaSouvenir, gameboardInteractor: GameboardInteractor) {
                binding.metaSouvenirImage.setImageResource(CampaignResources.getImageResource(data.metaSouvenir))
                binding.metaSouvenirMessage.setText(
                    if (data.isComplete) CampaignResources.getCompleteMessage(data.metaSouvenir, context)
                    else CampaignResources.getIncompleteMessage(data.metaSouvenir, context)
                )
                // The count is preformatted as "collected / total", for example "12 / 28", and
                // passed as the single argument of the treasures_collected format string.
                binding.collectionText.text = context.getString(
                    R.string.treasures_collected,
                    "${data.treasuresCollected} / ${data.treasuresTotal}"
                )
                // When CampaignResources has no icon for this souvenir, the icon view and its
                // click listener are left unchanged.
                CampaignResources.getSouvenirIconResource(data.metaSouvenir)?.let {
                    binding.collectionIcon.setImageResource(it)
                    if (data.isComplete) {
                        binding.collectionIcon.setOnClickListener {
                            // Sends the meta souvenir's own id, not a level id, even though the
                            // callback is named onLevelClicked.
                            gameboardInteractor.onLevelClicked(data.metaSouvenir.souvenirId)
                        }
                    }
                }
            }
        }

        companion object
    }

    /**
     * One level row. Each treasure is paired with a Boolean that is handed to onResultUpdated
     * along with the treasure.
     */
    data class LevelComponent(
        val isCollapsed: Boolean,
        val levelId: Int,
        val state: LevelState,
        val souvenirId: Int?,
        val treasures: List<Pair<DigitalTreasure, Boolean>>
    ) : GameboardItem() {

        companion object

        /**
         * Binds one LevelComponent into a collapsible row, with stamps built dynamically in
         * stampContainer.
         */
        class ViewHolder(private val binding: LevelComponentBinding) :
            RecyclerView.ViewHolder(binding.root) {
            /**
             * Static level data such as title, header, icon and name comes from WowResolver by
             * levelId. Progress counts come from the treasure entities. Collapse and completion
             * come from the item.
             */
            fun bind(context: Context, data: LevelComponent, gameboardInteractor: GameboardInteractor) {
                val levelData = WowResolver.INSTANCE.levelForCode(data.levelId)
                // A treasure counts as collected only when treasureState reports COMPLETE; the
                // Boolean in each pair plays no part in this count or in the stamp images.
                val treasuresCollectedForLevel =
                    data.treasures.filter { treasureState(it.first) == DigitalTreasureState.COMPLETE }
                val collectedAndTotal = "${treasuresCollectedForLevel.size}/${data.treasures.size}"
                // The title resource is a format string that receives the compact
                // "collected/total" text, for example "3/7".
                binding.collapsedLevelView.levelTitle.text = context.getString(levelData.titleRes, collectedAndTotal)

                // Every branch sets the visibility of the status label and the lock image and sets
                // the title padding, so a recycled holder never keeps the previous level's look.
                when (data.state) {
                    LevelState.COMPLETE -> {
                        binding.collapsedLevelView.levelCompleteAndUnlock.apply {
                            text = context.getString(R.string.complete)
                            visibility = View.VISIBLE
                        }
                        binding.collapsedLevelView.lockedImage.apply {
                            visibility = View.VISIBLE
                            setImageResource(R.drawable.level_complete)
                        }
                        // The top padding of R.dimen.medium applies only while the status label
                        // and image are visible; IN_PROGRESS resets it to zero.
                        binding.collapsedLevelView.levelTitle.setPadding(
                            0,
                            context.resources.getDimension(R.dimen.medium).toInt(),
                            0,
                            0
                        )
                    }
                    LevelState.LOCKED -> {
                        binding.collapsedLevelView.levelCompleteAndUnlock.apply {
                            visibility = View.VISIBLE
                            // Only level ids 5, 8 and 9 have a locked message; any other locked
                            // level shows the empty_string resource.
                            text = context.getString(
                                when (data.levelId) {
                                    5 ->
                                        R.string.level_locked_ancient_v2

                                    8 ->
                                        R.string.level_locked_natural_v2

                                    9 ->
                                        R.string.level_locked_solar_v2
                                    else ->R.string.empty_string
                                }
                            )
                        }
                        binding.collapsedLevelView.lockedImage.apply {
                            visibility = View.VISIBLE
                            setImageResource(R.drawable.level_locked)
                        }
                        binding.collapsedLevelView.levelTitle.setPadding(
                            0,
                            context.resources.getDimension(R.dimen.medium).toInt(),
                            0,
                            0
                        )
                    }
                    LevelState.IN_PROGRESS -> {
                        binding.collapsedLevelView.levelCompleteAndUnlock.visibility = View.GONE
                        binding.collapsedLevelView.lockedImage.visibility = View.GONE
                        binding.collapsedLevelView.levelTitle.setPadding(0, 0, 0, 0)
                    }
                }

                // The click sends the negation of isCollapsed, so a collapsed row asks to expand
                // (false) and an expanded row asks to collapse (true); the row only changes after
                // the caller rebinds with a new item.
                if (data.isCollapsed) {
                    binding.expandedLevelContainer.visibility = View.GONE
                    binding.collapsedLevelView.expandCollapseArrow.rotation = 0f
                    binding.collapsedLevelView.collapsedLevelLayout.setOnClickListener {
                        gameboardInteractor.onLevelStateChanged(data.levelId, false)
                    }
                } else {
                    binding.expandedLevelContainer.visibility = View.VISIBLE
                    binding.collapsedLevelView.expandCollapseArrow.rotation = 180f
                    binding.collapsedLevelView.collapsedLevelLayout.setOnClickListener {
                        gameboardInteractor.onLevelStateChanged(data.levelId, true)
                    }
                    // Everything below runs only for an expanded row; a collapsed row leaves these
                    // views as they were last bound, hidden inside the gone container.
                    binding.unlockedLevelHeaderImage.setImageResource(levelData.headerBackgroundRes)
                    binding.unlockedLevelDescription.text = context.getString(
                        when (data.levelId) {
                            4 -> R.string.wonders_souvenir_description_modern_v2
                            5 -> R.string.wonders_souvenir_description_ancient_v2
                            8 -> R.string.wonders_souvenir_description_natural_v2
                            9 -> R.string.wonders_souvenir_description_solar_v2
                            else -> R.string.empty_string
                        }
                    )
                    val souvenirIcon = binding.souvenirIcon
                    souvenirIcon.setImageResource(levelData.iconRes)
                    // The souvenir icon is clickable only when the level is COMPLETE and has a
                    // souvenir id; otherwise the listener is cleared so a recycled holder does not
                    // keep an earlier level's click.
                    if (data.souvenirId != null && data.state == LevelState.COMPLETE) {
                        souvenirIcon.setOnClickListener { gameboardInteractor.onLevelClicked(data.souvenirId) }
                    } else {
                        souvenirIcon.setOnClickListener(null)
                    }

                    // Animation progress checkpoints, indexed by number of collected treasures
                    val progressTable = listOf(
                        0f,
                        1f / 7f,
                        2f / 7f,
                        3f / 7f,
                        4f / 7f,
                        5f / 7f,
                        6f / 7f,
                        1f
                    )

                    // The animation runs from the previous count's checkpoint to the current one.
                    // With 3 collected it plays from 2/7 to 3/7. With 0 collected both ends are
                    // progressTable[0], so nothing visibly moves.
                    val minProgress =
                        if (treasuresCollectedForLevel.size - 1 < 0) progressTable[0] else progressTable[treasuresCollectedForLevel.size - 1]
                    val maxProgress = progressTable[treasuresCollectedForLevel.size]
                    "Min progress: $minProgress, maxProgress: $maxProgress"

                    // A fully collected level jumps straight to the end frame without replaying
                    // the animation; the check compares with data.treasures.size, not with the
                    // table length.
                    if (treasuresCollectedForLevel.size == data.treasures.size) {
                        binding.treasureCollectionProgress.progress = 1f
                    } else {
                        binding.treasureCollectionProgress.setMinAndMaxProgress(
                            minProgress, maxProgress
                        )
                        binding.treasureCollectionProgress.playAnimation()
                    }

                    // The count is built as a span so the leading "collected / total" part can
                    // take the bold caption style.
                    val spanText = SpannableStringBuilder()
                    val string = "${treasuresCollectedForLevel.size} / ${data.treasures.size}"
                    spanText.append(context.getString(R.string.treasures_collected, string))
                    // The bold span covers characters 0 to string.length of the formatted text,
                    // for example the first 5 for "3 / 7", so it matches the count only when the
                    // format string begins with its argument.
                    spanText.setSpan(
                        TextAppearanceSpan(context, R.style.textAppearanceCaptionBold),
                        0,
                        string.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    val newSpannedText = SpannedString(spanText)
                    binding.treasuresCollected.apply {
                        // A complete level replaces the count with the "complete" label in the
                        // bold caption appearance. Otherwise the spanned count is shown. Both
                        // branches set the color through ImageUtils.getColor with their own index.
                        if (data.state == LevelState.COMPLETE) {
                            text = context.getString(R.string.complete)
                            TextViewCompat.setTextAppearance(this, R.style.textAppearanceCaptionBold)
                            setTextColor(ImageUtils.getColor(context, 1))
                        } else {
                            text = newSpannedText
                            setTextColor(ImageUtils.getColor(context, 12))
                        }
                    }

                    // The container is cleared first because a recycled holder still holds the
                    // stamps from its previous bind; without this, stamps would pile up.
                    binding.stampContainer.removeAllViews()
                    // One stamp per treasure, in list order; its static art and name are looked up
                    // by the treasure entity's treasureId.
                    data.treasures.forEach { treasure ->
                        val campaignStaticData =
                            WowResolver.INSTANCE.treasureForCode(
                                treasure.first.treasureId
                            )
                        // The stamp is inflated against the container's layout params without
                        // being attached to it, and its root is returned from the lambda to
                        // addChildView.
                        binding.stampContainer.addChildView {
                            val itemBinding =
                                StampBinding.inflate(
                                    LayoutInflater.from(context),
                                    it,
                                    false
                                )
                            // Collected state comes from treasureState, not the Boolean in the
                            // pair. That Boolean is only passed on to onResultUpdated.
                            val isCollected =
                                treasureState(treasure.first) == DigitalTreasureState.COMPLETE
                            // Collected stamps show the collected art untinted. Uncollected stamps
                            // show the unearned art tinted blue_100.
                            if (isCollected) {
                                itemBinding.image.setImageResource(campaignStaticData.collectedImageRes)
                            } else {
                                itemBinding.image.setImageResource(campaignStaticData.unearnedLargeImageRes)
                                ImageViewCompat.setImageTintList(
                                    itemBinding.image,
                                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.blue_100))
                                )
                            }
                            itemBinding.title.text = context.getString(campaignStaticData.nameRes)
                            // The click passes the whole pair, including its Boolean, to
                            // onResultUpdated.
                            itemBinding.root.setOnClickListener {
                                gameboardInteractor.onResultUpdated(treasure)
                            }
                            val root = itemBinding.root
                            "Adding stamp for treasure ID: ${treasure.first.treasureId}"
                            root
                        }
                    }
                    "Level: ${levelData.name} state: ${data.state}"
                    // The overlay covers the expanded content only for LOCKED levels; a collapsed
                    // row does not update the overlay.
                    binding.treasureOverlay.visibility =
                        if (data.state == LevelState.LOCKED) View.VISIBLE else View.GONE
                }
            }
        }
    }
}
