/*
 * Renders the difficulty, terrain and size section of the details screen. On each bind, three
 * segments of one inflated layout are each wrapped in a FiveBoxViewHolder. Difficulty and terrain
 * get filled bars plus a one-decimal number, and size gets a single highlighted box plus a symbol.
 * A tap anywhere on the row runs the model's click callback.
 */
package com.pridetix.geocaching.intro.geocachedetails.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.geocachedetails.LifecycleItemAdapter;
import com.pridetix.geocaching.intro.types.LegacyGeocache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class DTSOverviewItem extends LifecycleItemAdapter.Item<DTSOverviewModel> {
    private final Context context;

    public DTSOverviewItem(Context context, DTSOverviewModel dtsModel) {
        super(dtsModel);
        this.context = context;
    }

    @Override
    public View createDefaultView(ViewGroup parent) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_dts_section, parent, false);
        return view;
    }

    @Override
    public void bindViewHolder(LifecycleItemAdapter.ViewHolder holder) {
        ViewGroup diffSegment = (ViewGroup) holder.itemView.findViewById(R.id.difficulty_segment);
        ViewGroup terrainSegment = (ViewGroup) holder.itemView.findViewById(R.id.terrain_segment);
        ViewGroup sizeSegment = (ViewGroup) holder.itemView.findViewById(R.id.size_segment);
        // A fresh FiveBoxViewHolder is built on every bind. Each one looks up its ids only inside
        // its own segment, so the three segments can use the same child ids.
        FiveBoxViewHolder difficultyBoxes = new FiveBoxViewHolder(diffSegment);
        FiveBoxViewHolder terrainBoxes = new FiveBoxViewHolder(terrainSegment);
        FiveBoxViewHolder sizeBoxes = new FiveBoxViewHolder(sizeSegment);
        difficultyBoxes.setRating(getData().getDifficulty());
        terrainBoxes.setRating(getData().getTerrain());
        sizeBoxes.setContainerSize(getData().getSize());
        difficultyBoxes.getLabel().setText(R.string.difficulty);
        terrainBoxes.getLabel().setText(R.string.terrain);
        sizeBoxes.getLabel().setText(R.string.size);
        TextView value = difficultyBoxes.getValue();
        // Formats with one decimal in the device locale, so 2.5 shows as "2.5", or as "2,5" where
        // the decimal mark is a comma; the width of 2 never pads such values.
        String format = String.format(Locale.getDefault(), "%2.1f", getData().getDifficulty());
        value.setText(format);
        value = terrainBoxes.getValue();
        format = String.format(Locale.getDefault(), "%2.1f", getData().getTerrain());
        value.setText(format);
        // A size that was never chosen is shown with the "other" symbol
        LegacyGeocache.ContainerSize size = getData().getSize();
        if (size == LegacyGeocache.ContainerSize.NOT_CHOSEN) {
            size = LegacyGeocache.ContainerSize.OTHER;
        }
        sizeBoxes.getValue().setText(size.symbolResId);
        // The listener calls getData() at click time rather than at bind time, and it is set again
        // on every bind so a reused row does not keep an older listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DTSOverviewItem.this.getData().getOnClick().invoke();
            }
        });
    }

    /**
     * Wraps one segment: five box images, kept in order from dts_box_1 to dts_box_5, plus a label
     * and a value text. setRating and setContainerSize count boxes by this list order.
     */
    public static final class FiveBoxViewHolder {
        private final ViewGroup container;
        private final ArrayList<ImageView> boxes;
        private final TextView label;
        private final TextView value;

        public FiveBoxViewHolder(ViewGroup holder) {
            container = holder;
            boxes = new ArrayList<>(5);
            boxes.add((ImageView) this.container.findViewById(R.id.dts_box_1));
            boxes.add((ImageView) this.container.findViewById(R.id.dts_box_2));
            boxes.add((ImageView) this.container.findViewById(R.id.dts_box_3));
            boxes.add((ImageView) this.container.findViewById(R.id.dts_box_4));
            boxes.add((ImageView) this.container.findViewById(R.id.dts_box_5));
            label = (TextView) this.container.findViewById(R.id.label);
            value = (TextView) this.container.findViewById(R.id.value);
        }

        public final TextView getLabel() {
            return label;
        }

        public final TextView getValue() {
            return value;
        }

        // Fills the boxes up to the rating; a box just above it is shown half full
        public final void setRating(double rating) {
            Iterator<ImageView> it = boxes.iterator();
            int i = 0;
            while (it.hasNext()) {
                ImageView view = it.next();
                i += 1;
                if (((double) i) <= rating) {
                    view.setImageResource(R.drawable.dt_bar_full);
                } else if (((double) i) <= rating + 0.51d) {
                    view.setImageResource(R.drawable.dt_bar_half);
                } else {
                    view.setImageResource(R.drawable.dt_bar_empty);
                }
            }
        }

        public final void setContainerSize(LegacyGeocache.ContainerSize size) {
            // All five boxes are reset to their empty images first, so a reused segment never
            // keeps a box filled from an earlier size; after that, at most one box is made full.
            boxes.get(0).setImageResource(R.drawable.s_1_empty);
            boxes.get(1).setImageResource(R.drawable.s_2_empty);
            boxes.get(2).setImageResource(R.drawable.s_3_empty);
            boxes.get(3).setImageResource(R.drawable.s_4_empty);
            boxes.get(4).setImageResource(R.drawable.s_5_empty);
            // size must not be null, because switching on a null enum throws NullPointerException.
            switch (size) {
                case MICRO:
                    boxes.get(0).setImageResource(R.drawable.s_1_full);
                    return;
                case LARGE:
                    boxes.get(3).setImageResource(R.drawable.s_4_full);
                    return;
                case REGULAR:
                    boxes.get(2).setImageResource(R.drawable.s_3_full);
                    return;
                case SMALL:
                    boxes.get(1).setImageResource(R.drawable.s_2_full);
                    return;
                // NOT_CHOSEN, VIRTUAL and OTHER all use the fifth box. Any other constant falls to
                // default and leaves all five boxes empty.
                case NOT_CHOSEN:
                case VIRTUAL:
                case OTHER:
                    boxes.get(4).setImageResource(R.drawable.s_5_full);
                    return;
                default:
                    return;
            }
        }
    }
}
