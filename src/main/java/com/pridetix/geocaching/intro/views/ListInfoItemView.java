/*
 * A list row that shows one ListInfo: its update date, name and item count, plus an overflow menu
 * and a download button whose use depends on the Mode and the list's status. The constructor
 * inflates the shared row layout, hides the parts this row never uses and gives the footer count a
 * caches icon. bind fills the texts and then picks one of three states: disabled with an error
 * icon when the count is over 1000, full controls in FULL mode, or both action views hidden
 * otherwise. setDownloadPercentage stores the value and rebinds the last list, so bind must be
 * called first for a percentage to show. Child views are fetched through a lazily built cache
 * keyed by id.
 */
package com.pridetix.geocaching.intro.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.welviro.api.list.type.ListInfo;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ViewIds;
import com.pridetix.geocaching.intro.ui.touch.TouchDelegateHelper;
import com.pridetix.geocaching.intro.util.FormatUtils;
import com.pridetix.geocaching.intro.util.VectorDrawableUtilsKt;

import java.util.HashMap;

import k.d0.l_2;

public final class ListInfoItemView extends FrameLayout {

	/**
	 * Fixed at construction; every bind checks it to decide whether the overflow menu and download
	 * button are used.
	 */
	private final Mode mode;
	/**
	 * Last list passed to bind; while it is null, setDownloadPercentage only stores the value.
	 */
	private ListInfo list;
	/**
	 * Forwarded to ListDownloadButton.bind in FULL mode; no range is checked here.
	 */
	private float downloadPercentage;
	/**
	 * Read through the getter at click time rather than captured, so a listener set after bind
	 * still gets clicks; when it is null, clicks do nothing.
	 */
	private MenuClickListener menuClickListener;

	public enum Mode {
		FULL, NO_DOWNLOAD_INFO
	}

	public interface MenuClickListener {

		void onMenuClick(ListInfo list);
	}

	/**
	 * The layout is inflated with attachToRoot true, so its views become children of this
	 * FrameLayout and findViewById can reach their ids.
	 */
	public ListInfoItemView(Context context, Mode mode) {
		super(context, null);
		this.mode = mode;
		setLayoutParams(new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.uicommon_listitem_with_downloadbutton_overflow, this, true);

		// These six parts are hidden once here, and bind never shows them again.
		findCachedViewById(ViewIds.unified_list_icon).setVisibility(View.GONE);
		findCachedViewById(ViewIds.unified_list_badge).setVisibility(View.GONE);
		findCachedViewById(ViewIds.unified_list_header_text_1).setVisibility(View.GONE);
		findCachedViewById(ViewIds.unified_list_designation).setVisibility(View.GONE);
		findCachedViewById(ViewIds.unified_list_footer_text_1).setVisibility(View.GONE);
		findCachedViewById(ViewIds.unified_list_footer_text_2).setVisibility(View.GONE);

		// Only the icon is set here; bind later replaces just the text of this footer.
		ColorStateList iconTint =
			ContextCompat.getColorStateList(context, R.color.uicommon_listitem_unified_headerfooter_icon_selector);
		Resources resources = getResources();
		e.s.a.a.i_2 icon = VectorDrawableUtilsKt
			.createVectorDrawableWithTintList(resources, R.drawable.ic_list_item_caches,
				null, iconTint);
		((TextView) findCachedViewById(ViewIds.unified_list_footer_text_0))
			.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
	}

	/**
	 * Can run many times on one view, for example from each setDownloadPercentage call, so every
	 * branch sets enabled state and visibility explicitly instead of relying on what an earlier
	 * call left behind.
	 */
	public final void bind(ListInfo list) {
		this.list = list;

		((TextView) findCachedViewById(ViewIds.unified_list_header_text_0)).setText(getContext().getString(
			list.type.id == 1 ? R.string.last_generated_s : R.string.last_modified_s,
			FormatUtils.formatDate(getContext(), list.lastUpdateUtc)));
		((TextView) findCachedViewById(ViewIds.unified_list_title)).setText(list.name);
		((TextView) findCachedViewById(ViewIds.unified_list_footer_text_0)).setText(String.valueOf(list.count));

		// Example: a count of 1000 takes the normal path, while 1001 takes the disabled one.
		if (list.count > 1000) {
			// Too many caches: disable the item and show an error icon instead of the menu
			findCachedViewById(ViewIds.uicommon_listitem_with_downloadbutton_overflow_root).setEnabled(false);
			findCachedViewById(ViewIds.unified_list_header_text_0).setEnabled(false);
			((TextView) findCachedViewById(ViewIds.unified_list_header_text_0)).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
			findCachedViewById(ViewIds.unified_list_title).setEnabled(false);
			findCachedViewById(ViewIds.unified_list_footer_text_0).setEnabled(false);

			findCachedViewById(ViewIds.unified_list_action_download).setVisibility(View.GONE);

			int errorColor = ContextCompat.getColor(getContext(), R.color.gc_ascent);
			Resources resources = getResources();
			e.s.a.a.i_2 icon = VectorDrawableUtilsKt
				.createTintedVectorDrawable(resources, R.drawable.ic_error, null, errorColor);

			// The overflow view becomes an error marker: it stays enabled, but its click listener
			// is removed so a tap does nothing, and its tint becomes the solid error color.
			AppCompatImageView imageView = (AppCompatImageView) findCachedViewById(ViewIds.unified_list_action_overflow);

			imageView.setEnabled(true);
			imageView.setOnClickListener(null);
			imageView.setSupportImageTintList(ColorStateList.valueOf(errorColor));
			imageView.setImageDrawable(icon);
			imageView.setVisibility(View.VISIBLE);
		} else {
			if (mode == Mode.FULL) {
				// The listener captures this call's list parameter, so a click reports the list
				// bound by the most recent bind.
				findCachedViewById(ViewIds.unified_list_action_overflow).setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View view) {
						MenuClickListener menuClickListener = getMenuClickListener();
						if (menuClickListener != null) {
							menuClickListener.onMenuClick(list);
						}
					}
				});
				findCachedViewById(ViewIds.uicommon_listitem_with_downloadbutton_overflow_root).setEnabled(true);
				findCachedViewById(ViewIds.unified_list_header_text_0).setEnabled(true);
				findCachedViewById(ViewIds.unified_list_title).setEnabled(true);
				findCachedViewById(ViewIds.unified_list_footer_text_0).setEnabled(true);

				// Restores the overflow icon and selector tint, because the disabled branch may
				// have replaced them on an earlier bind.
				ColorStateList iconTint = ContextCompat.getColorStateList(getContext(), R.color.uicommon_listitem_unified_overflow_selector);
				AppCompatImageView overflowView = (AppCompatImageView) findCachedViewById(ViewIds.unified_list_action_overflow);
				overflowView.setVisibility(View.VISIBLE);
				overflowView.setSupportImageTintList(iconTint);
				overflowView.setImageResource(R.drawable.ic_overflow);

				ListDownloadButton listDownloadButton = (ListDownloadButton) findCachedViewById(ViewIds.unified_list_action_download);
				ListInfo.DownloadStatus status = list.status;
				// The button always gets the status and current percentage; whether it is visible
				// is decided per status below.
				listDownloadButton.bind(status, downloadPercentage);
				TextView headerText = (TextView) findCachedViewById(ViewIds.unified_list_header_text_0);
				// NOT_DOWNLOADED shows no header icon and hides the button; QUEUED, DOWNLOADING
				// and INCOMPLETE show the repair icon with the button visible; OFFLINE shows the
				// check icon with the button hidden.
				switch (list.status) {
					case NOT_DOWNLOADED: {
						headerText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
						findCachedViewById(ViewIds.unified_list_action_download).setVisibility(View.GONE);
						break;
					}
					case QUEUED: {
						Context context = getContext();
						e.s.a.a.i_2 queueIcon =
							e.s.a.a.i_2.a(context.getResources(), R.drawable.ico_check_repair, null);
						headerText.setCompoundDrawablesRelativeWithIntrinsicBounds(queueIcon, null, null, null);
						findCachedViewById(ViewIds.unified_list_action_download).setVisibility(View.VISIBLE);
						break;
					}
					case DOWNLOADING: {
						Context context = getContext();
						e.s.a.a.i_2 downloadIcon =
							e.s.a.a.i_2.a(context.getResources(), R.drawable.ico_check_repair, null);
						headerText.setCompoundDrawablesRelativeWithIntrinsicBounds(downloadIcon, null, null, null);
						findCachedViewById(ViewIds.unified_list_action_download).setVisibility(View.VISIBLE);
						break;
					}
					case OFFLINE: {
						Context context = getContext();
						e.s.a.a.i_2 offlineIcon =
							e.s.a.a.i_2.a(context.getResources(), R.drawable.ico_check, null);
						headerText.setCompoundDrawablesRelativeWithIntrinsicBounds(offlineIcon, null, null, null);
						findCachedViewById(ViewIds.unified_list_action_download).setVisibility(View.GONE);
						break;
					}
					case INCOMPLETE: {
						Context context = getContext();
						e.s.a.a.i_2 incompleteIcon =
							e.s.a.a.i_2.a(context.getResources(), R.drawable.ico_check_repair, null);
						headerText.setCompoundDrawablesRelativeWithIntrinsicBounds(incompleteIcon, null, null, null);
						findCachedViewById(ViewIds.unified_list_action_download).setVisibility(View.VISIBLE);
						break;
					}
				}
			} else {
				// In NO_DOWNLOAD_INFO mode both action views are hidden, and the header icon is
				// left as it is.
				findCachedViewById(ViewIds.uicommon_listitem_with_downloadbutton_overflow_root).setEnabled(true);
				findCachedViewById(ViewIds.unified_list_header_text_0).setEnabled(true);
				findCachedViewById(ViewIds.unified_list_title).setEnabled(true);
				findCachedViewById(ViewIds.unified_list_footer_text_0).setEnabled(true);

				findCachedViewById(ViewIds.unified_list_action_download).setVisibility(View.GONE);

				findCachedViewById(ViewIds.unified_list_action_overflow).setVisibility(View.GONE);
			}
		}

		// Runs after whichever branch was taken, passing this view, the root layout, the overflow
		// and download views and R.dimen.large to TouchDelegateHelper, even when those views are
		// hidden.
		Resources resources = getResources();
		ConstraintLayout root = (ConstraintLayout) findCachedViewById(ViewIds.uicommon_listitem_with_downloadbutton_overflow_root);
		TouchDelegateHelper
			.expandTouchTargets(resources, this, root,
				l_2.b(new View[]{
					(AppCompatImageView) findCachedViewById(ViewIds.unified_list_action_overflow),
					(ListDownloadButton) findCachedViewById(ViewIds.unified_list_action_download)}),
				R.dimen.large);
	}

	public final float getDownloadPercentage() {
		return downloadPercentage;
	}

	public final MenuClickListener getMenuClickListener() {
		return menuClickListener;
	}

	/**
	 * Each update reruns all of bind, including the date formatting and the creation of a new
	 * click listener.
	 */
	public final void setDownloadPercentage(float value) {
		downloadPercentage = value;
		// Rebind so the new percentage is shown
		ListInfo list = this.list;
		// Before the first bind there is nothing to redraw; the stored value is used once bind is
		// called.
		if (list != null)
			bind(list);
	}

	public final void setMenuClickListener(MenuClickListener menuClickListener) {
		this.menuClickListener = menuClickListener;
	}

	/**
	 * Creates the cache on first use. If findViewById returns null, that null is stored, but the
	 * next get also yields null, so the lookup is simply retried on the next call.
	 */
	public View findCachedViewById(int paramInt) {
		if (this.viewCache == null) {
			viewCache = new HashMap();
		}

		View localView;
		if ((localView = (View) this.viewCache.get(Integer.valueOf(paramInt))) == null) {
			localView = findViewById(paramInt);
			this.viewCache.put(Integer.valueOf(paramInt), localView);
		}
		return localView;
	}

	/**
	 * Raw map from Integer id to View; stays null until the first findCachedViewById call.
	 */
	private HashMap viewCache;
}
