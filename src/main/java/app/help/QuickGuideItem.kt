package app.help

import androidx.annotation.StringRes

/**
 * One line of a quick guide article, drawn in order by DrawQuickGuideArticle.
 */
sealed interface QuickGuideItem

data class BodyTextItem(@StringRes val textRes: Int) : QuickGuideItem

data class SubheadItem(@StringRes val textRes: Int) : QuickGuideItem

object DividerItem : QuickGuideItem

object SpacerItem : QuickGuideItem
