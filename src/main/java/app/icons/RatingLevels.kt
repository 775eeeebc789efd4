package app.icons

import androidx.annotation.StringRes

/** One terrain rating of [terrainLevels]: its label (resId) and the text that describes it. */
data class TerrainLevel(@StringRes val resId: Int, @StringRes val descriptionRes: Int)

/** One difficulty rating of [difficultyLevels]: its label (resId) and the text that describes it. */
data class DifficultyLevel(@StringRes val resId: Int, @StringRes val descriptionRes: Int)
