/*
 * Renders one geocache as a list row and, through a nested click listener, lets the user remove
 * that geocache from a list. bind reads a GeocacheStub, the viewer, an optional position and
 * optional list info, then writes the title, type icon, badge, header, status badge and three
 * footer fields; bindLegacy only wraps a LegacyGeocache and delegates to bind. Taps on the
 * overflow icon go to whatever menuClickListener holds, and callers can set it to a
 * ListItemMenuClickListener. That listener shows a choice dialog and then a confirmation, calls
 * the list service, makes the same removal in the local database and refreshes the stored list
 * info.
 */
package com.pridetix.geocaching.intro.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.welviro.api.list.ListService
import com.welviro.api.list.type.ListInfo
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.types.GeocacheStub
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.util.ConversionUtils
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.bindStubStatusBadge
import com.pridetix.geocaching.intro.util.Util
import com.pridetix.geocaching.intro.util.ViewUtils
import com.pridetix.geocaching.intro.util.toDatabaseGeocache
import com.pridetix.geocaching.intro.util.lazyUnsynchronized
import app.database.GeocacheDatabaseHelper
import app.ui.binding.ListItemWithOverflowBinding
import com.pridetix.geocaching.intro.fragments.dialogs.SingleChoiceListItemDialogFragment
import app.dialogs.ConfirmDialogFragment
import app.icons.borderlessColor
import app.icons.geocacheIcon
import app.icons.isNonPhysical
import app.icons.style
import app.scheduling.DatabaseScheduler
import rx.android.schedulers.AndroidSchedulers
import retrofit.RetrofitError
import rx.Observable
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber
import java.util.Locale

class GeocacheListItemView : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflates the row layout with this view as its attached parent; header text 1 is hidden
        // once here and bind never shows it again, so it stays gone for the life of the view.
        binding = ListItemWithOverflowBinding.inflate(ViewUtils.layoutInflaterOf(this), this, true)
        with(binding.listItem) {
            headerText1.visibility = View.GONE
        }
        // Rows span the full width and take their height from the inflated content.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Receives taps on the overflow icon; while it is null, those taps do nothing.
     */
    var menuClickListener: View.OnClickListener? = null
    val itemBase by lazyUnsynchronized { binding.listItem }
    val binding: ListItemWithOverflowBinding

    /**
     * Views are written in both branches of each condition, for example the header drawable is
     * cleared when the geocache is not downloaded and footerText2 is made visible again for
     * physical types, so a second bind on the same view does not keep state from the earlier
     * geocache.
     */
    fun bind(
        geocache: GeocacheStub,
        user: CurrentUser,
        currentLatLn: LatLng?,
        listInfo: ListInfo?
    ) {
        // One failing check is enough to grey the row: archived=false, available=true,
        // published=false still gives disabled=true, so the title, header and footers are disabled
        // and the icon uses borderlessColor instead of the type color.
        val disabled =
            geocache.archived || !geocache.available || !geocache.published
        val type = geocache.type
        // A ColorStateList rather than a single color, so the tinted footer icons can follow the
        // state of the text view they sit in.
        val iconTint = ContextCompat.getColorStateList(
            context,
            R.color.uicommon_listitem_unified_headerfooter_icon_selector
        )



        itemBase.title.text = geocache.name
        itemBase.title.isEnabled = !disabled
        ImageUtils.setImageVectorDrawable(
            itemBase.icon,
            context,
            type.style().backgroundRes,
            if (disabled) borderlessColor else type.style().colorRes
        )

        // The stub is converted to its database form because geocacheIcon is defined on that type;
        // the first argument tells it whether the viewer owns the geocache, compared by public
        // GUID.
        val logbookStub = geocache.toDatabaseGeocache()
        val geocacheIcon =
            logbookStub.geocacheIcon(geocache.owner.publicGuid == user.publicGuid, false)
        // The badge appears only when geocacheIcon picks something other than the plain type
        // background; otherwise it is hidden explicitly, so a rebound row does not keep an old
        // badge.
        if (logbookStub.liteGeocache.cacheType.style().backgroundRes != geocacheIcon.iconRes) {
            val iconUrl = itemBase.unifiedListBadge
            iconUrl.setImageDrawable(
                ImageUtils.loadVectorDrawable(
                    iconUrl.context,
                    geocacheIcon.iconRes,
                    geocacheIcon.colorRes
                )
            )
            iconUrl.isVisible = true
        } else {
            itemBase.unifiedListBadge.isVisible = false
        }

        // The header line joins the type label and the geocache code through the s_s_pipe_split
        // format string.
        val typeAndCodeDisplay = context.getString(
            R.string.s_s_pipe_split, context.getString(
                type.style().labelRes
            ), geocache.code
        )
        // The check_circled drawable is attached only when geocache.downloaded is true; the else
        // branch clears all compound drawables.
        val found = VectorDrawableCompat.create(resources, R.drawable.check_circled, null)

        itemBase.headerText0.let { text ->
            text.text = typeAndCodeDisplay
            if (geocache.downloaded) {
                text.setCompoundDrawablesRelativeWithIntrinsicBounds(found, null, null, null)
            } else {
                text.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            }
            text.isEnabled = !disabled
        }

        val liteCardStatus = itemBase.designation

        bindStubStatusBadge(geocache, liteCardStatus)
        // The container's enabled state follows GeocacheVisibility.isListable, not the disabled flag used
        // by the other views.
        binding.container.isEnabled = GeocacheVisibility.isListable(geocache)

        // Events show their placed date, formatted in UTC, in the first footer instead of favorite
        // points; the click listener and content description are set to null so none is left from
        // an earlier bind.
        if (geocache.type.isEvent) {
            val calendar =
                ImageUtils.getTintedVectorDrawable(
                    resources,
                    R.drawable.list_item_cal,
                    null,
                    iconTint
                )
            itemBase.footerText0.setCompoundDrawablesWithIntrinsicBounds(
                calendar,
                null,
                null,
                null
            )
            itemBase.footerText0.text = ConversionUtils.formatMonthDayUtc(geocache.placedDate)
            itemBase.footerText0.setOnClickListener(null)
            itemBase.footerText0.contentDescription = null
            itemBase.footerText0.isEnabled = !disabled
        } else {
            // Other types show favorite points, with a filled icon when the geocache is favorited
            // and an open one otherwise, plus a spoken label that carries the count.
            val iconId = if (geocache.isFavorited) {
                R.drawable.list_item_fave
            } else {
                R.drawable.list_item_fave_open
            }
            val fav = ImageUtils.getTintedVectorDrawable(resources, iconId, null, iconTint)
            itemBase.footerText0.setCompoundDrawablesWithIntrinsicBounds(fav, null, null, null)
            itemBase.footerText0.text = String.format(Locale.getDefault(), "%d",  geocache.favoritePoints)
            itemBase.footerText0.contentDescription =
                itemBase.footerText0.context.getString(R.string.finds_item_favorite_points, geocache.favoritePoints.toString())

            itemBase.footerText0.isEnabled = !disabled
        }

        val distance = ImageUtils.getTintedVectorDrawable(
            resources,
            R.drawable.list_item_dist,
            null,
            iconTint
        )

        itemBase.footerText1.setCompoundDrawablesWithIntrinsicBounds(distance, null, null, null)


        // Without a current position the distance shows dashes and has no content description;
        // otherwise it is the great-circle distance in meters from currentLatLn to
        // geocache.position, passed to formatDistance for display.
        itemBase.footerText1.run {
            if (currentLatLn == null) {
                setText(R.string.blank_dashes)
                contentDescription = null
            } else {
                val value = ConversionUtils.formatDistance(
                    context,
                    SphericalUtil.computeDistanceBetween(currentLatLn, geocache.position), true
                )
                text = value
                contentDescription = context.getString(R.string.list_item_distance, value)
            }
            isEnabled = !disabled
        }

        val trackables = ImageUtils.getTintedVectorDrawable(
            resources,
            R.drawable.trackable_4,
            null,
            iconTint
        )

        // Non-physical types hide the trackable footer; physical ones set it visible again
        // explicitly, since an earlier bind may have hidden it.
        itemBase.footerText2.run {
            if (geocache.type.isNonPhysical) {
                visibility = View.GONE
            } else {
                setCompoundDrawablesRelativeWithIntrinsicBounds(trackables, null, null, null)
                text = String.format(Locale.getDefault(), "%d",  geocache.trackableCount)
                contentDescription = context.getString(R.string.finds_item_trackable_number, geocache.trackableCount.toString())
                visibility = View.VISIBLE
            }
            isEnabled = !disabled
        }

        with(binding.overflowIcon) {
            // The overflow menu is offered only when list info is present and its type id equals
            // 2, the same condition ListItemMenuClickListener uses to build its one menu entry.
            isVisible = listInfo != null && listInfo.type.id == 2
            setOnClickListener {
                // Inside with(binding.overflowIcon), this refers to the overflow icon, so the
                // listener receives that view.
                menuClickListener?.onClick(this)
            }
        }
    }

    /**
     * Wraps the legacy model in a GeocacheStub and binds it the same way.
     */
    fun bindLegacy(
        geocache: LegacyGeocache,
        user: CurrentUser,
        currentLatLn: LatLng?,
        listInfo: ListInfo?
    ) =
        bind(GeocacheStub(geocache),user,currentLatLn,listInfo)

    /**
     * Overflow-menu handler for one geocache in one list; it holds the activity, list service and
     * database helper it needs to remove that geocache from that list and keep the local copy in
     * step.
     */
    class ListItemMenuClickListener(
        private val activity: Activity,
        private val listService: ListService,
        private val dbHelper: GeocacheDatabaseHelper,
        private val geocache: LegacyGeocache,
        private val list: ListInfo
    ) : View.OnClickListener {
        companion object

        // Pairs of label resource and action; the remove entry is kept only when the list type id
        // is 2, so for any other list type the array is empty. The dialog's selected index is used
        // directly as an index into this list.
        private val menuItems = run {
            val item = R.string.remove_from_list to { showRemoveDialog() }
            arrayOf(item).filter { it == item && list.type.id == 2 }
        }

        // Removal needs the network, so offline the user only gets a message; online a destructive
        // confirmation is shown, and the server call starts only after the yes button is pressed.
        private fun showRemoveDialog() {
            if (Util.isNetworkConnected(activity)) {
                val dialog = ConfirmDialogFragment.newInstanceWithButtons(
                    title = activity.getString(R.string.remove_from_list_questionmark),
                    text = activity.getString(R.string.action_cannot_undone),
                    headerButton = activity.getString(R.string.remove),
                    footerButton = activity.getString(R.string.cancel),
                    useDestructiveButton = true
                )

                dialog.setYesButton({ _, _ ->
                    activity.showProgressDialog(R.string.wait)
                    // On success the local database drops the same geocache in doOnNext, which
                    // sits before observeOn, so the stored list changes only once the server call
                    // has emitted and before the subscriber is told.
                    listService.deleteCacheFromList(list.referenceCode, geocache.code)
                        .doOnNext {
                            dbHelper.removeGeocacheFromList(list.referenceCode, geocache.code)
                        }
                        .subscribeOn(DatabaseScheduler.get())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnTerminate {
                            activity.hideDialog()
                        }
                        .subscribe(RemoveFromListSubscriber(this, activity))
                }, activity.getString(R.string.remove))

                activity.showDialog(dialog)
            } else {
                activity.showMessageDialog(
                    null,
                    activity.getString(R.string.cannot_remove_geocache_offline)
                )
            }
        }

        // Shows a single-choice dialog whose entries are the menu labels; choosing entry which
        // runs the matching action from menuItems.
        override fun onClick(v: View) {

            activity.showDialog(
                SingleChoiceListItemDialogFragment.newInstanceFromList(
                    { _, which, _ ->
                        menuItems[which].second()
                    },
                    null,
                    menuItems.map { activity.getString(it.first) },
                    4313,
                    0,
                    false
                )
            )
        }

        // Handles the server's answer to the delete call and keeps the outer listener so it can
        // reach that listener's service, helper, list and geocache.
        private class RemoveFromListSubscriber(
            private val listener: ListItemMenuClickListener, private val activity: Activity
        ) : SimpleSubscriber<Void>() {
            /**
             * The fetched ListInfo is saved to the database and nothing is shown to the user for
             * this refresh.
             */
            override fun onNext(t: Void?) {
                // Refresh the stored list info after the removal
                listener.listService.getList(listener.list.referenceCode)
                    .doOnNext { info ->
                        listener.dbHelper.saveListInfos(listOf(info))
                    }
                    .subscribeOn(DatabaseScheduler.get())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SimpleSubscriber())
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // A 404 from the server is treated as the geocache already being gone: the user is
                // told so, and the local row is removed too, because doOnNext did not run on this
                // error path. Any other error leaves the database untouched and shows a failure
                // message.
                if (e is RetrofitError && e.response != null && e.response.status == 404) {
                    activity.showMessageDialog(
                        null,
                        activity.getString(R.string.geocache_already_removed)
                    )
                    // defer makes the database call run at subscription, that is on
                    // DatabaseScheduler, rather than at once on the current thread.
                    Observable.defer {
                        listener.dbHelper.removeGeocacheFromList(
                            listener.list.referenceCode,
                            listener.geocache.code
                        )
                        return@defer Observable.just(Unit)
                    }
                        .subscribeOn(DatabaseScheduler.get())
                        .subscribe(SimpleSubscriber())
                } else {
                    activity.showMessageDialog(
                        activity.getString(R.string.error_has_occurred),
                        activity.getString(R.string.geocache_not_removed)
                    )
                }
            }
        }
    }
}
