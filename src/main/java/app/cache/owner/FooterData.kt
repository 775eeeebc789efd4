/*
 * Carries the footer's report-problem visibility flag and three no-argument click callbacks.
 */
package app.cache.owner

class FooterData(
  val reportProblemVisible: Boolean,
  val onOpenBrowserClick: () -> Unit,
  val onReportProblemClick: () -> Unit,
  val onInfoClick: () -> Unit
)
