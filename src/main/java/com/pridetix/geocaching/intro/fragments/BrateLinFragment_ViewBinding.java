/*
 * Binds the six view fields of BrateLinFragment from a root view and clears them again. The
 * constructor looks up each id under source and stores it in the matching field of target. unbind
 * sets those fields and target to null, so it can run only once.
 */
package com.pridetix.geocaching.intro.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.MapBanner;
import com.pridetix.geocaching.intro.views.SummaryTray;

public class BrateLinFragment_ViewBinding<T extends BrateLinFragment>
		implements Unbinder {
	protected T target;

	public BrateLinFragment_ViewBinding(T target, View source) {
		this.target = target;

		// findRequiredViewAsType throws when the id is missing or has another type. The quoted
		// field name appears in that error message.
		target.mapBanner =
				Utils.findRequiredViewAsType(source, R.id.map_message_banner,
				                    "field 'mapBanner'",
				                    MapBanner.class);
		target.bugImageView = Utils.findRequiredViewAsType(source, R.id.tb_bug, "field 'bugImageView'",
				ImageView.class);
		target.trackableName = Utils.findRequiredViewAsType(source, R.id.name, "field " +
						"'trackableName'", TextView.class);
		target.dipOrDropButton = Utils.findRequiredViewAsType(source, R.id.tb_dip_drop,
		                                             "field 'dipOrDropButton'", Button.class);
		target.dipDropInfoTextView =
				Utils
						.findRequiredViewAsType(source, R.id
						.tb_dipdrop_info,
						"field 'dipDropInfoTextView'",
						TextView.class);
		target.tray =
				Utils.findRequiredViewAsType(source, R.id.gc_summary_tray, "field 'tray'",
				                    SummaryTray.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// target is null after a first unbind, so a second call fails here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mapBanner = null;
		target.bugImageView = null;
		target.trackableName = null;
		target.dipOrDropButton = null;
		target.dipDropInfoTextView = null;
		target.tray = null;

		// Dropping target lets the check above catch a repeated unbind.
		this.target = null;
	}
}
