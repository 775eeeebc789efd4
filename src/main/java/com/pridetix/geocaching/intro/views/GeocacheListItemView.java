/*
 * Renders one geocache as a list row and offers an overflow menu that can remove that geocache
 * from a list. The constructor inflates a shared list-item layout once, and each bind call then
 * rewrites the child views from a geocache stub, the user's profile, an optional reference
 * position and optional list info. Text and icons are greyed out when the cache is archived,
 * unpublished or unavailable. The overflow icon passes each tap to whatever listener was set
 * through setMenuClickListener, and MenuListener is one such View.OnClickListener. MenuListener
 * builds its actions in its constructor, lists their titles in a single-choice dialog on click,
 * and runs the one the user picks.
 */
package com.pridetix.geocaching.intro.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.welviro.api.list.ListService;
import com.welviro.api.list.type.ListInfo;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.Activity;
import com.pridetix.geocaching.intro.analytics.localytics.Analytics;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.fragments.dialogs.ConfirmDialogFragment;
import com.pridetix.geocaching.intro.fragments.dialogs.SingleChoiceListItemDialogFragment2;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.types.GeocacheStub;
import com.pridetix.geocaching.intro.types.LegacyGeocache;
import com.pridetix.geocaching.intro.util.ActivityHelper;
import com.pridetix.geocaching.intro.util.FormatUtils;
import com.pridetix.geocaching.intro.util.MapIcons;
import com.pridetix.geocaching.intro.util.MiscUtils;
import com.pridetix.geocaching.intro.util.VectorDrawableUtilsKt;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public final class GeocacheListItemView extends FrameLayout {
    private View.OnClickListener menuClickListener;
    /**
     * Created lazily by findCachedViewById and keyed by resource id, so repeated bind calls reuse
     * the same child references instead of searching the view tree each time.
     */
    private HashMap<Integer, View> viewCache;

    // Looks up a child view once and caches it by id.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // On a miss, or when a null was stored earlier, the lookup falls through to findViewById,
        // and the result is stored even when it is null.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public GeocacheListItemView(Context context) {
        // Delegates with no attributes, so rows created in code go through the same inflation as
        // rows created from XML.
        this(context, null);
    }

    public GeocacheListItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the row spans its parent's width and its
        // height fits its content.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        // attachToRoot is true, so the inflated children become children of this FrameLayout and
        // findCachedViewById can reach them.
        LayoutInflater.from(context).inflate(R.layout.uicommon_listitem_with_overflow, this, true);
        TextView textView = (TextView) findCachedViewById(R.id.unified_list_header_text_1);
        // 8 is View.GONE, which hides this second header line; bind never touches it, so it stays
        // hidden for every row.
        textView.setVisibility(8);
    }

    /**
     * Wraps the legacy model in a GeocacheStub and delegates, so both models render through the
     * same code.
     */
    public final void bind(LegacyGeocache legacyGeocache, UserProfile userProfile, LatLng latLng, ListInfo listInfo) {
        bind(new GeocacheStub(legacyGeocache), userProfile, latLng, listInfo);
    }

    /**
     * Sets each child the row uses, including explicit else branches, so a reused row keeps
     * nothing from an earlier bind. userProfile must be non-null because its public GUID is read,
     * while latLng and listInfo may be null.
     */
    public final void bind(GeocacheStub geocacheStub, UserProfile userProfile, LatLng latLng, ListInfo listInfo) {
        boolean inactive;
        // Any one of archived, unpublished or unavailable makes the row inactive, and inactive
        // drives the grey icon choice and the enabled state of the text views.
        if (geocacheStub.archived || !geocacheStub.published || !geocacheStub.available) {
            inactive = true;
        } else {
            inactive = false;
        }
        // Maps the numeric type id to the enum that supplies the icon and name resources used
        // below.
        LegacyGeocache.GeocacheType fromId = LegacyGeocache.GeocacheType.fromId(geocacheStub.type.id);
        // One colour state list tints the calendar, favourite, distance and trackable icons, so
        // their colour can follow the same state as the text beside them.
        ColorStateList iconTint = ContextCompat.getColorStateList(getContext(), R.color.uicommon_listitem_unified_headerfooter_icon_selector);
        TextView textView = (TextView) findCachedViewById(R.id.unified_list_title);
        textView.setText(geocacheStub.name);
        textView.setEnabled(!inactive);
        if (inactive) {
            ((RoundedImageView) findCachedViewById(R.id.unified_list_icon)).setImageResource(fromId.borderlessGreyIconResId);
        } else {
            ((RoundedImageView) findCachedViewById(R.id.unified_list_icon)).setImageResource(fromId.borderlessIconResId);
        }
        // The badge depends on six flags: available, found, did-not-finish, corrected coordinates,
        // owned by this user (GUIDs compared null-safely) and has a draft. A result of 0 means no
        // badge applies.
        int badgeIconRes = MapIcons.getBadgeIconRes(geocacheStub.available, geocacheStub.getFoundDate() != null, geocacheStub.getDnfDate() != null, geocacheStub.correctedCoordinate != null, Intrinsics.areEqual((Object) geocacheStub.owner.publicGuid, (Object) userProfile.getPublicGuid()), geocacheStub.hasDraft());
        // Hiding with GONE on 0 keeps a previous row's badge image from showing.
        if (badgeIconRes != 0) {
            ((ImageView) findCachedViewById(R.id.unified_list_badge)).setImageResource(badgeIconRes);
            ImageView imageView = (ImageView) findCachedViewById(R.id.unified_list_badge);
            imageView.setVisibility(0);
        } else {
            ImageView imageView2 = (ImageView) findCachedViewById(R.id.unified_list_badge);
            imageView2.setVisibility(8);
        }
        String string = getContext().getString(fromId.nameResId);
        // Joins the type name and the cache code through the two-argument s_s_pipe_split template.
        String string2 = getContext().getString(R.string.s_s_pipe_split, new Object[]{string, geocacheStub.code});
        Context context = getContext();
        VectorDrawableCompat checkDrawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ico_check, null);
        TextView textView2 = (TextView) findCachedViewById(R.id.unified_list_header_text_0);
        textView2.setText(string2);
        // Downloaded caches get a leading check icon; the else branch clears it because an earlier
        // bind may have set it.
        if (geocacheStub.downloaded) {
            textView2.setCompoundDrawablesRelativeWithIntrinsicBounds(checkDrawable, null, null, null);
        } else {
            textView2.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }
        textView2.setEnabled(!inactive);
        TextView textView3 = (TextView) findCachedViewById(R.id.unified_list_designation);
        ActivityHelper.bindDesignation(geocacheStub, textView3);
        ConstraintLayout constraintLayout = (ConstraintLayout) findCachedViewById(R.id.uicommon_listitem_with_overflow_root);
        // The root's enabled state comes from GeocacheVisibilityKt.isVisibleCache rather than from
        // inactive.
        constraintLayout.setEnabled(GeocacheVisibilityKt.isVisibleCache(geocacheStub));
        // Event caches put their placed date, formatted as month and day, beside a calendar icon
        // in the first footer slot. Other caches put their favourite points there instead.
        if (LegacyGeocache.GeocacheType.isEventTypeId(geocacheStub.type.id)) {
            Context context2 = getContext();
            Resources resources = context2.getResources();
            VectorDrawableCompat calendarDrawable = VectorDrawableUtilsKt.createVectorDrawableWithTintList(resources, R.drawable.ic_list_item_cal, null, iconTint);
            TextView textView4 = (TextView) findCachedViewById(R.id.unified_list_footer_text_0);
            textView4.setCompoundDrawablesWithIntrinsicBounds(calendarDrawable, null, null, null);
            textView4.setText(FormatUtils.formatMonthDay(geocacheStub.placedDate));
            textView4.setOnClickListener(null);
            textView4.setEnabled(!inactive);
        } else {
            int i;
            // A favourited cache gets the filled icon, any other cache the open one; in both cases
            // the text is the cache's total favourite points.
            if (geocacheStub.isFavorited()) {
                i = R.drawable.ic_list_item_fave;
            } else {
                i = R.drawable.ic_list_item_fave_open;
            }
            Context context3 = getContext();
            Resources resources2 = context3.getResources();
            VectorDrawableCompat favoriteDrawable = VectorDrawableUtilsKt.createVectorDrawableWithTintList(resources2, i, null, iconTint);
            TextView textView5 = (TextView) findCachedViewById(R.id.unified_list_footer_text_0);
            textView5.setCompoundDrawablesWithIntrinsicBounds(favoriteDrawable, null, null, null);
            textView5.setText(String.valueOf(geocacheStub.favoritePoints));
            textView5.setEnabled(!inactive);
        }
        Context context4 = getContext();
        Resources resources3 = context4.getResources();
        VectorDrawableCompat distanceDrawable = VectorDrawableUtilsKt.createVectorDrawableWithTintList(resources3, R.drawable.ic_list_item_dist, null, iconTint);
        TextView textView6 = (TextView) findCachedViewById(R.id.unified_list_footer_text_1);
        textView6.setCompoundDrawablesWithIntrinsicBounds(distanceDrawable, null, null, null);
        // With no reference position the slot shows dashes. Otherwise SphericalUtil gives the
        // great-circle distance in metres, so two points about 1500 m apart pass 1500.0 to
        // formatDistance.
        if (latLng == null) {
            textView6.setText(R.string.blank_dashes);
        } else {
            textView6.setText(FormatUtils.formatDistance(textView6.getContext(), SphericalUtil.computeDistanceBetween(latLng, geocacheStub.getPosition()), true));
        }
        textView6.setEnabled(!inactive);
        Context context5 = getContext();
        Resources resources4 = context5.getResources();
        VectorDrawableCompat trackableDrawable = VectorDrawableUtilsKt.createVectorDrawableWithTintList(resources4, R.drawable.ic_list_item_tb, null, iconTint);
        TextView textView7 = (TextView) findCachedViewById(R.id.unified_list_footer_text_2);
        // Non-physical types hide the trackable count. Physical types set the icon and count and
        // make the view visible again, since an earlier bind may have hidden it.
        if (LegacyGeocache.GeocacheType.isNonPhysicalTypeId(geocacheStub.type.id)) {
            textView7.setVisibility(8);
        } else {
            textView7.setCompoundDrawablesRelativeWithIntrinsicBounds(trackableDrawable, null, null, null);
            textView7.setText(String.valueOf(geocacheStub.trackableCount));
            textView7.setVisibility(0);
        }
        textView7.setEnabled(!inactive);
        final AppCompatImageView appCompatImageView = (AppCompatImageView) findCachedViewById(R.id.unified_list_action_overflow);
        // Shown only when listInfo is present and its type id is 2; a null listInfo short-circuits
        // before its type is read.
        appCompatImageView.setVisibility(listInfo == null || listInfo.type.id != 2 ? 8 : 0);
        // The listener is fetched at tap time, not bind time, so setMenuClickListener may be
        // called before or after bind. A null listener makes the tap do nothing, and the overflow
        // icon is passed as the clicked view.
        appCompatImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                View.OnClickListener menuClickListener = getMenuClickListener();
                if (menuClickListener != null) {
                    menuClickListener.onClick(appCompatImageView);
                }
            }
        });
    }

    public final View.OnClickListener getMenuClickListener() {
        return this.menuClickListener;
    }

    /**
     * Read again on every tap of the overflow icon; null turns the tap into a no-op.
     */
    public final void setMenuClickListener(View.OnClickListener onClickListener) {
        this.menuClickListener = onClickListener;
    }

    /**
     * Click handler for one geocache in one list. It holds the activity for dialogs and the
     * service and database that the remove action uses.
     */
    public static final class MenuListener implements OnClickListener {
        public static final Companion Companion = new Companion();
        private final Activity activity;
        /**
         * Pairs of a title string resource and an action, in display order; the position picked in
         * the dialog indexes this list directly.
         */
        private final List<Pair<Integer, Function0<Unit>>> actions;
        private final GeocacheDatabase dbHelper;
        private final LegacyGeocache geocache;
        private final ListInfo listInfo;
        private final ListService listService;

        public static final class Companion {
            private Companion() {
            }
        }

        /**
         * listInfo must be non-null, because the filter below reads its type id and the remove
         * action reads its reference code.
         */
        public MenuListener(Activity activity, ListService listService, GeocacheDatabase geocacheDatabase, LegacyGeocache legacyGeocache, ListInfo listInfo) {
            this.activity = activity;
            this.listService = listService;
            this.dbHelper = geocacheDatabase;
            this.geocache = legacyGeocache;
            this.listInfo = listInfo;
            // When offline, the remove action shows an alert and stops. Otherwise it asks for
            // confirmation, and only the dialog's confirm button starts the removal.
            Pair<Integer, Function0<Unit>> removeAction = new Pair<Integer, Function0<Unit>>(R.string.remove_geocache, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    final Activity activity = MenuListener.this.activity;
                    // Checked before the confirmation dialog, so the user is never asked to
                    // confirm a removal that cannot be sent.
                    if (!MiscUtils.isNetworkAvailable(MenuListener.this.activity)) {
                        activity.showAlert(null, activity.getString(R.string.cannot_remove_geocache_offline));
                    } else {
                        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(activity.getString(R.string.are_you_sure),
                                activity.getString(R.string.remove_geocache_confirmation),
                                activity.getString(R.string.ok),
                                activity.getString(R.string.cancel));
                        dialog.setButtonListener(new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int which) {
                                // The progress dialog stays up for the whole request;
                                // doOnTerminate dismisses it after both success and error.
                                activity.showProgressDialog(R.string.wait);
                                // The server delete is subscribed on the io scheduler. The local
                                // removal in doOnNext sits upstream of observeOn, so it runs only
                                // after the server call emits and before results reach the main
                                // thread.
                                MenuListener.this.listService.deleteCacheFromList(MenuListener.this.listInfo.referenceCode, MenuListener.this.geocache.code).doOnNext(new Action1<Void>() {
                                    @Override
                                    public final void call(Void v) {
                                        MenuListener.this.dbHelper.removeGeocacheFromList(MenuListener.this.listInfo.referenceCode, MenuListener.this.geocache.code);
                                    }
                                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnTerminate(new Action0() {
                                    @Override
                                    public final void call() {
                                        activity.dismissProgressDialog();
                                    }
                                }).subscribe(new SimpleSubscriber<Void>() {
                                    @Override
                                    public void onNext(Void v) {
                                        // After a successful delete, the list is fetched again and
                                        // saved locally so the stored copy matches the server.
                                        // That refresh has no further handling beyond a plain
                                        // SimpleSubscriber.
                                        Analytics.trackEvent("Cache Removed",
                                                new Analytics.Attribute("Source", "List Details"),
                                                new Analytics.Attribute("Result", "Success"));
                                        MenuListener.this.listService.getList(MenuListener.this.listInfo.referenceCode).doOnNext(new Action1<ListInfo>() {
                                            @Override
                                            public final void call(ListInfo info) {
                                                MenuListener.this.dbHelper.saveLists(Collections.singletonList(info));
                                            }
                                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<ListInfo>());
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // The base handler runs first. Then a 404 counts as
                                        // already removed, and any other failure, including a
                                        // non-HTTP error, is tracked and shown as an error.
                                        super.onError(e);
                                        if (e instanceof RetrofitError) {
                                            Response response = ((RetrofitError) e).getResponse();
                                            // The cache was already gone from the list on the server; drop it locally as well.
                                            if (response != null && response.getStatus() == 404) {
                                                Analytics.trackEvent("Cache Removed",
                                                        new Analytics.Attribute("Source", "List Details"),
                                                        new Analytics.Attribute("Result", String.valueOf(404)));
                                                activity.showAlert(null, activity.getString(R.string.geocache_already_removed));
                                                // defer delays the database call until subscription,
                                                // so subscribeOn runs it on the io scheduler instead
                                                // of the main thread.
                                                Observable.defer(new Func0<Observable<Unit>>() {
                                                    @Override
                                                    public final Observable<Unit> call() {
                                                        MenuListener.this.dbHelper.removeGeocacheFromList(MenuListener.this.listInfo.referenceCode, MenuListener.this.geocache.code);
                                                        return Observable.just(Unit.INSTANCE);
                                                    }
                                                }).subscribeOn(Schedulers.io()).subscribe(new SimpleSubscriber<Unit>());
                                                // Returning here keeps the generic error event and
                                                // alert below from firing as well.
                                                return;
                                            }
                                        }
                                        Analytics.trackEvent("Cache Removed",
                                                new Analytics.Attribute("Source", "List Details"),
                                                new Analytics.Attribute("Result", "Error"));
                                        activity.showAlert(activity.getString(R.string.error_has_occurred),
                                                activity.getString(R.string.geocache_not_removed));
                                    }
                                });
                            }
                        }, activity.getString(R.string.ok));
                        activity.showDialog(dialog);
                    }
                    // Returns at once in both branches; the removal itself finishes
                    // asynchronously.
                    return Unit.INSTANCE;
                }
            });
            // With one candidate, the filtered result has zero or one entry. If the list's type id
            // is not 2, it is empty and onClick shows a dialog with no entries.
            List<Pair<Integer, Function0<Unit>>> allActions = Collections.singletonList(removeAction);
            ArrayList<Pair<Integer, Function0<Unit>>> availableActions = new ArrayList<>();
            for (Pair<Integer, Function0<Unit>> next : allActions) {
                // Removing is only offered for lists of type 2.
                if (Intrinsics.areEqual(next, removeAction) && this.listInfo.type.id == 2) {
                    availableActions.add(next);
                }
            }
            this.actions = availableActions;
        }

        @Override
        public void onClick(View view) {
            Activity activity = this.activity;
            SingleChoiceListItemDialogFragment2.OnItemSelectedListener listener = new SingleChoiceListItemDialogFragment2.OnItemSelectedListener() {
                @Override
                public final void onItemSelected(String tag, int position, int requestCode) {
                    // position indexes actions directly, which works because the titles below are
                    // built from actions in the same order.
                    MenuListener.this.actions.get(position).getSecond().invoke();
                }
            };
            // Titles are resolved from their string resources at each click, in the order of
            // actions.
            ArrayList<String> titles = new ArrayList<>(this.actions.size());
            for (Pair<Integer, Function0<Unit>> action : this.actions) {
                titles.add(this.activity.getString(action.getFirst()));
            }
            activity.showDialog(SingleChoiceListItemDialogFragment2.newInstance(listener, null, titles, 4313, 0, false));
        }
    }
}
