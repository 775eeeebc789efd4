/*
 * Shows the footer row of three text links. The layout is inflated once per view. Each bind sets
 * the report-problem link's visibility from the data and gives each link a click listener that
 * runs the matching callback from the data.
 */
package com.pridetix.geocaching.intro.geocachedetails.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.geocachedetails.LifecycleItemAdapter;

public final class FooterOverviewItem extends LifecycleItemAdapter.Item<FooterOverviewData> {
    private final Context context;

    public FooterOverviewItem(Context context, FooterOverviewData data) {
        super(data);
        this.context = context;
    }

    @Override
    public View createDefaultView(ViewGroup parent) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_footer_section, parent, false);
        return view;
    }

    @Override
    public void bindViewHolder(LifecycleItemAdapter.ViewHolder holder) {
        TextView openBrowserText = (TextView) holder.itemView.findViewById(R.id.text_open_browser);
        TextView reportProblemText = (TextView) holder.itemView.findViewById(R.id.text_report_problem);
        // GONE rather than INVISIBLE, so a hidden link takes no space. The visibility is set on
        // every bind, so a reused row always follows the current flag.
        reportProblemText.setVisibility(getData().getReportProblemVisible() ? View.VISIBLE : View.GONE);
        TextView infoText = (TextView) holder.itemView.findViewById(R.id.text_info);
        openBrowserText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FooterOverviewItem.this.getData().getOnOpenBrowserClick().invoke();
            }
        });
        // The listener is attached even when the link is hidden, but a GONE view receives no taps,
        // so this callback runs only while the link is visible.
        reportProblemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FooterOverviewItem.this.getData().getOnReportProblemClick().invoke();
            }
        });
        infoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FooterOverviewItem.this.getData().getOnInfoClick().invoke();
            }
        });
    }
}
