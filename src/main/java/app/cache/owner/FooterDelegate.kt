/*
 * Inflates the footer section layout and, on every bind, connects its open-browser, report-problem
 * and info texts to the matching callbacks of the FooterData given at construction. Only the
 * report-problem text's visibility depends on the data; the other two texts keep the visibility
 * the layout gives them.
 */
package app.cache.owner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.google.android.material.textview.MaterialTextView
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocachedetails.MixedContentAdapter.ItemViewHolder
import com.pridetix.geocaching.intro.geocachedetails.MixedContentAdapter.SectionItem

class FooterDelegate(
  private val context: Context,
  data: FooterData
) : SectionItem<FooterData>(data) {

  override fun createView(parent: ViewGroup): View {
    return LayoutInflater.from(context).inflate(R.layout.view_footer_section, parent, false)
  }

  override fun bind(holder: ItemViewHolder) {
    // The !! makes a layout that lacks one of these ids fail at once with a NullPointerException.
    val openBrowserView = holder.itemView.findViewById<MaterialTextView>(R.id.text_open_browser)!!
    val reportProblemView = holder.itemView.findViewById<MaterialTextView>(R.id.text_report_problem)!!
    reportProblemView.isVisible = data.reportProblemVisible
    val infoView = holder.itemView.findViewById<MaterialTextView>(R.id.text_info)!!
    openBrowserView.setOnClickListener {
      data.onOpenBrowserClick()
    }

    reportProblemView.setOnClickListener {
      data.onReportProblemClick()
    }

    infoView.setOnClickListener {
      data.onInfoClick()
    }
  }

}
