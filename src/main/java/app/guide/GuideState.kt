/*
 * Turns a GuideType into the ContentState that shows that guide.
 */
package app.guide

import app.help.GuideType

fun GuideType.toContentState(): ContentState = ContentState(this)
