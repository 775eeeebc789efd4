/*
 * Models the tags a component can show as a closed hierarchy in which every tag carries a string
 * resource and starts in ComponentState.Default. Text tags with a size and a colour style go
 * through Sized, whose three open subclasses fix the style: ResourceTag is neutral, InfoTag is
 * informational and Destructive is destructive. The named objects pick one of these subclasses and
 * supply their own text. ImageTag and its Premium subclass carry a drawable and a label instead,
 * while Hidden and TextTag extend Tag directly and have no size or style.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.annotation.StringRes
import com.pridetix.geocaching.intro.R

/** A Component Tag. */
sealed class Tag(state: ComponentState, @StringRes val resId: Int) : ComponentBase(state) {

	/**
	 * textId is passed up as resId, so for sized tags both properties hold the same resource.
	 */
	sealed class Sized(
		@StringRes val textId: Int,
		val size: TagSize
	) : Tag(ComponentState.Default, resId = textId) {
		abstract val style: TagStyle
	}

	open class ResourceTag(
		@StringRes textId: Int,
		size: TagSize = TagSize.Small
	) : Sized(textId, size) {
		override val style: TagStyle = TagStyle.Neutral
	}

	open class InfoTag(
		@StringRes textId: Int,
		size: TagSize
	) : Sized(textId, size) {
		override val style: TagStyle = TagStyle.Info
	}

	open class Destructive(
		@StringRes textId: Int,
		size: TagSize = TagSize.Small
	) : Sized(textId, size) {
		override val style: TagStyle = TagStyle.Destructive
	}

	/**
	 * resId is always R.string.image for image tags, so the tag's own text lives in labelRes.
	 */
	sealed class ImageTag(val imageRes: Int, @StringRes val labelRes: Int) :
		Tag(ComponentState.Default, resId = R.string.image)

	data object Archived : ResourceTag(R.string.archived)

	data object Hidden : Tag(ComponentState.Default, resId = R.string.hidden)

	data object Disabled : Destructive(R.string.disabled)

	data object Featured : InfoTag(R.string.featured, TagSize.Small)

	data object GeoTour : InfoTag(R.string.geotour, TagSize.Small)

	/**
	 * scale defaults to 1.125f, one eighth larger than 1.
	 */
	class Premium(val scale: Float = 1.125f) :
		ImageTag(R.drawable.premium_large, R.string.premium)

	data object InReview : ResourceTag(R.string.in_review)

	data object Past : ResourceTag(R.string.past)

	data object Locked : ResourceTag(R.string.locked)

	data object NotSubmitted : ResourceTag(R.string.not_submitted)

	data object Submitted : ResourceTag(R.string.submitted)

	data object NeedsAttention : InfoTag(R.string.needs_attention, TagSize.Small)

	data object New : InfoTag(R.string.new1, TagSize.Small)

	object Unpublished : ResourceTag(R.string.unpublished, TagSize.Small)

	class TextTag(val text: String) : Tag(ComponentState.Default, R.string.profile_finds_title)

	enum class TagSize {
		Large,
		Small,
	}

	enum class TagStyle {
		Info,
		Neutral,
		Destructive,
	}

}
