package app.guide

import app.help.GuideType

/**
 * What the quick guide screen shows: the topic list, or one topic's article.
 */
sealed interface GuideUiState

object IdleState : GuideUiState

data class ContentState(val guideType: GuideType) : GuideUiState
