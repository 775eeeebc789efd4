/*
 * Holds the views of one treasure filter row and fills them from a Treasure item. bind sets the
 * checkbox tint, the treasure's name and image, and the checked state. It then wires two click
 * paths, the checkbox itself and the whole row. Both paths send the updater a copy of the bound
 * item that carries the checkbox's new state.
 */
package com.pridetix.geocaching.intro.search.digitaltreasures;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.databinding.DigitalTreasureFilterItemBinding;

import k.i0.d.q_2;

public final class DigitalTreasureItemViewHolder extends RecyclerView.ViewHolder {

	private final DigitalTreasureFilterItemBinding binding;

	public DigitalTreasureItemViewHolder(DigitalTreasureFilterItemBinding binding) {
		super(binding.getRoot());
		q_2.b(binding, "binding");
		this.binding = binding;
	}

	public final DigitalTreasureFilterItemBinding getBinding() {
		return binding;
	}

	public final void bind(Context context, DigitalTreasureFilterItem.Treasure treasure, TreasureFilterUpdater updater) {
		q_2.b(context, "context");
		q_2.b(treasure, "treasure");
		q_2.b(updater, "updater");

		androidx.core.widget.c.a(binding.filterItemCheckbox, ColorStateList.valueOf(androidx.core.content.a.a(context, R.color.gc_sea)));

		TextView titleTextView = binding.filterItemTitle;
		titleTextView.setText(context.getString(treasure.getTreasureData().getNameRes()));
		binding.filterItemImage.setImageDrawable(e.s.a.a.i_2.a(binding.getRoot().getResources(), treasure.getTreasureData().getLargeImageRes(), null));

		final CheckBox checkBox = binding.filterItemCheckbox;
		// The state is set before the listener is attached, and setChecked does not trigger click
		// listeners, so binding reports no change.
		checkBox.setChecked(treasure.isChecked());
		// A fresh listener replaces the one from any earlier bind, so a reused holder reports
		// clicks for its current treasure.
		checkBox.setOnClickListener(new CheckBoxClickListener(checkBox, treasure, updater));

		// a click on the row toggles the checkbox and reports the new state
		this.binding.getRoot().setOnClickListener((v) -> {
			// Row clicks do not reach the checkbox's own listener, so the box is flipped here and
			// then reported. For example, an unchecked box becomes checked and the copy carries
			// true.
			binding.filterItemCheckbox.setChecked(!binding.filterItemCheckbox.isChecked());
			updater.onTreasureChanged(DigitalTreasureFilterItem.Treasure.copy(treasure, null, null, binding.filterItemCheckbox.isChecked(), 3, null));
		});
	}
}
