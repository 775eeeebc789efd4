/*
 * Models every row kind in the drafts RecyclerView: a draft with its geocache, an offline notice,
 * an empty-state notice, and a header showing the draft count. Each kind nests a ViewHolder whose
 * private constructor forces creation through create(parent), and whose bind fills the views. Taps
 * are forwarded to the DraftActions passed into bind, covering draft click, overflow, retry and
 * learn-more. DraftItem and CountHeader define value equality for DraftDiffCallback, while
 * OfflineItem and EmptyItem are singletons that are equal only to themselves.
 */
package com.pridetix.geocaching.intro.drafts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.welviro.commons.log.GeocacheLogType
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.util.Formatting
import com.pridetix.geocaching.intro.util.formatIsoUtc
import app.ui.binding.ActionableInfoBinding
import app.ui.binding.EmptyDraftsBinding
import app.ui.binding.InfoItemBinding
import app.ui.binding.ListItemWithOverflowBinding
import app.ui.binding.UnifiedListItemBinding
import app.ui.binding.UnifiedListItemBinding2
import com.pridetix.geocaching.intro.drafts.repos.DraftAndGeocache
import layout.ListItemLayoutHelper

sealed class DraftListItem {
    /**
     * Wraps one draft with its geocache, and equality delegates entirely to DraftAndGeocache.
     */
    class DraftItem(val draftAndGeocache: DraftAndGeocache) : DraftListItem() {

        class DraftViewHolder private constructor(private val binding: ListItemWithOverflowBinding) :
            RecyclerView.ViewHolder(binding.root) {

            /**
             * Binds UnifiedListItemBinding onto the same root view, which gives typed access to
             * the unified list item's text and icon views.
             */
            private val overflowBinding = UnifiedListItemBinding.bind(binding.root)
            private val contentBinding = UnifiedListItemBinding2.bind(overflowBinding.root)

            /**
             * Every optional view is hidden and both click listeners are replaced on each call, so
             * a recycled holder keeps nothing from the item it showed before. Only header text 0,
             * the title and footer text 0 stay visible.
             */
            fun bind(data: DraftItem, draftInteractor: DraftActions) {
                val ctx = binding.root.context
                val draft = data.draftAndGeocache.draftEntity.draft
                val geocache = data.draftAndGeocache.geocache

                overflowBinding.apply {
                    unifiedListIcon.isGone = true
                    unifiedListBadge.isGone = true
                    unifiedListHeaderText1.isGone = true
                    unifiedListDesignation.isGone = true
                    unifiedListFooterText1.isGone = true
                    unifiedListFooterText2.isGone = true

                    val utcDateTimeLogged = draft.dateLoggedUtc.formatIsoUtc()
                    // The header uses this date formatted for the device's locale.
                    val localizedDateLogged = Formatting.formatLocalDate(ctx, draft.dateLoggedUtc)
                    // match the draft's log type against the known log types by id
                    val logType = GeocacheLogType.values().first { it.typeId == draft.logType.id }
                    // Fills the drafts_timestamp format with the log type's display name and the
                    // local date, the name being taken from the metadata mapped from the matched
                    // log type.
                    unifiedListHeaderText0.text = ctx.getString(
                        R.string.drafts_timestamp,
                        ctx.getString(GeocacheLogTypeMetadata.fromGeocacheLogType(logType).logNameRes),
                        localizedDateLogged
                    )
                    unifiedListTitle.text = geocache.name

                    unifiedListFooterText0.apply {
                        // Sets the draft icon as the start drawable, using the relative variant so
                        // it sits on the right in right-to-left layouts; a null drawable simply
                        // shows no icon.
                        val draftWrappedIcon = AppCompatResources.getDrawable(ctx, R.drawable.draft_wrapped)
                        setCompoundDrawablesRelativeWithIntrinsicBounds(
                            draftWrappedIcon,
                            null,
                            null,
                            null
                        )
                        // A note that is empty or only whitespace is replaced by the log_default
                        // string.
                        text = if (draft.note.isNotBlank())
                            draft.note
                        else
                            ctx.getString(R.string.log_default)
                    }

                    val overflowIcon = binding.overflowIcon
                    // The listener captures the current `data`, so a later bind replaces it with
                    // the new item.
                    overflowIcon.setOnClickListener {
                        onOverflowClick(draftInteractor, data, it)
                    }
                    overflowIcon.contentDescription =
                        ctx.getString(R.string.draft_menu_content_desc)
                    binding.root.setOnClickListener {
                        onItemClick(draftInteractor, data, it)
                    }
                    ListItemLayoutHelper.configure(
                        ctx.resources,
                        binding.container,
                        binding.container,
                        overflowIcon,
                        R.dimen.large
                    )
                }
            }


            private fun onOverflowClick(
                draftInteractor: DraftActions,
                draftItem: DraftItem,
                view: View
            ) {
                // The overflow button calls the interactor's long-click handler.
                draftInteractor.onDraftLongClick(draftItem)
            }


            private fun onItemClick(
                draftInteractor: DraftActions,
                draftItem: DraftItem,
                view: View
            ) {
                // A tap anywhere on the row opens the draft through onDraftClick.
                draftInteractor.onDraftClick(draftItem)
            }

            companion object {
                /**
                 * Inflates with attachToParent set to false because RecyclerView attaches holder
                 * views itself.
                 */
                fun create(parent: ViewGroup): DraftViewHolder {
                    val layoutInflater = LayoutInflater.from(parent.context)
                    val binding = ListItemWithOverflowBinding.inflate(layoutInflater, parent, false)
                    return DraftViewHolder(
                        binding
                    )
                }
            }
        }

        /**
         * Two draft rows are equal when their DraftAndGeocache values are equal; hashCode below
         * uses the same value so the two stay consistent.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DraftItem) return false

            if (draftAndGeocache != other.draftAndGeocache) return false

            return true
        }

        override fun hashCode(): Int {
            return draftAndGeocache.hashCode()
        }

        override fun toString(): String {
            return "DraftItem(draftAndGeocache=$draftAndGeocache)"
        }

    }

    /**
     * Singleton row with no data, so its holder's bind needs only the interactor.
     */
    object OfflineItem : DraftListItem() {
        class OfflineViewHolder private constructor(private val binding: ActionableInfoBinding) :
            RecyclerView.ViewHolder(binding.root) {

            /**
             * Sets the offline image, title, text and a retry button that is enabled and shown on
             * every bind.
             */
            fun bind(draftInteractor: DraftActions) {
                val ctx = binding.root.context
                binding.image.setImageResource(R.drawable.no_wifi_2)
                binding.title.text = ctx.getString(R.string.generic_offline_title)
                binding.text.text = ctx.getString(R.string.drafts_offline_text)
                binding.cta.apply {
                    isEnabled = true
                    isVisible = true

                    text = ctx.getString(R.string.tap_to_retry)
                    // Retry forwards to onRetryClick on the interactor bound at that time.
                    setOnClickListener {
                        onRetryClick(draftInteractor, it)
                    }
                }
            }

            private fun onRetryClick(draftInteractor: DraftActions, view: View) {
                draftInteractor.onRetryClick()
            }

            companion object {
                fun create(parent: ViewGroup): OfflineViewHolder {
                    val layoutInflater = LayoutInflater.from(parent.context)
                    val binding =
                        ActionableInfoBinding.inflate(layoutInflater, parent, false)
                    return OfflineViewHolder(
                        binding
                    )
                }
            }
        }
    }

    /**
     * Singleton row for when there are no drafts; its holder shows an illustration, messages and a
     * learn-more button.
     */
    object EmptyItem : DraftListItem() {
        class EmptyViewHolder private constructor(private val binding: EmptyDraftsBinding) :
            RecyclerView.ViewHolder(binding.root) {

            fun bind(draftInteractor: DraftActions) {
                val ctx = binding.root.context
                binding.image.setImageResource(R.drawable.empty_drafts)
                binding.title.text = ctx.getString(R.string.profile_empty_drafts)
                binding.text.text = ctx.getString(R.string.profile_empty_drafts_subtext)
                binding.cta.apply {
                    isEnabled = true
                    isVisible = true
                    text = ctx.getString(R.string.learn_about_drafts)
                    // The learn-more tap is forwarded to onEmptyStateClick.
                    setOnClickListener {
                        onLearnMoreClick(draftInteractor, it)
                    }
                }
            }

            private fun onLearnMoreClick(draftInteractor: DraftActions, view: View) {
                draftInteractor.onEmptyStateClick()
            }

            companion object {
                fun create(parent: ViewGroup): EmptyViewHolder {
                    val layoutInflater = LayoutInflater.from(parent.context)
                    val binding =
                        EmptyDraftsBinding.inflate(layoutInflater, parent, false)
                    return EmptyViewHolder(
                        binding
                    )
                }
            }
        }
    }

    /**
     * Header row whose equality and hash depend only on draftCount.
     */
    class CountHeader(val draftCount: Int) : DraftListItem() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CountHeader) return false

            if (draftCount != other.draftCount) return false

            return true
        }

        override fun hashCode(): Int {
            // The count itself serves as the hash, so 3 drafts hash to 3.
            return draftCount
        }

        override fun toString(): String {
            return "CountHeader(draftCount=$draftCount)"
        }

        class CountHeaderViewHolder private constructor(private val binding: InfoItemBinding) :
            RecyclerView.ViewHolder(binding.root) {
            /**
             * The context is read once at construction, since the holder's root view does not
             * change.
             */
            private val ctx = binding.root.context
            fun bind(data: CountHeader) {
                // draftCount picks the plural form and is also passed as the format argument. For
                // example, 1 selects the singular text and 5 selects the plural text with 5 filled
                // in.
                binding.text.text = ctx.resources.getQuantityString(
                    R.plurals.you_have_d_drafts, data.draftCount, data.draftCount
                )
                // The text view is explicitly enabled on every bind.
                binding.text.isEnabled = true
            }

            companion object {
                /**
                 * Inflates InfoItemBinding without attaching it to the parent, leaving the attach
                 * to RecyclerView.
                 */
                fun create(parent: ViewGroup): CountHeaderViewHolder {
                    val layoutInflater = LayoutInflater.from(parent.context)
                    val binding =
                        InfoItemBinding.inflate(layoutInflater, parent, false)
                    return CountHeaderViewHolder(
                        binding
                    )
                }
            }
        }
    }
}
