/*
 * Shows a bottom-sheet menu of actions for one draft log: deleting it after a confirmation dialog,
 * viewing its geocache, or completing the log. Callers build the menu through createForDraft,
 * which stores the draft and geocache identifiers in draftInfo and records validation flags as
 * boolean arguments. Each action reports back by sending a keyed dialog fragment result instead of
 * doing the work itself. draftInfo is not kept in the arguments, so onSaveInstanceState writes it
 * and onCreateView reads it back when the fragment is recreated.
 */
package com.pridetix.geocaching.intro.drafts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.drafts.repos.DraftWithGeocache
import com.pridetix.geocaching.intro.fragments.dialogs.ConfirmDialogFragment
import com.pridetix.geocaching.intro.util.DialogUtils
import com.pridetix.geocaching.intro.util.GenMenuItem
import com.pridetix.geocaching.intro.util.GenModalBottomSheetMenu
import com.pridetix.geocaching.intro.util.sendDialogFragmentResult

class DraftOptionMenu : GenModalBottomSheetMenu() {

    override fun getMenuItems(): List<GenMenuItem> {
        val items = mutableListOf<GenMenuItem>()
        // The delete action does not delete anything itself. It opens a confirmation dialog, and
        // that dialog's positive button sends the draft id under DeleteDraft. Nothing is sent when
        // draftInfo or its id is null.
        addMenuItem(items, R.string.drafts_delete_log) {
            val title = getString(R.string.drafts_delete_log)
            val negativeButton = getString(R.string.cancel)
            val confirmDialog = ConfirmDialogFragment.newInstance(
                getString(R.string.drafts_delete_confirmation_title),
                getString(R.string.drafts_delete_confirmation_body)
            )
            confirmDialog.setPositiveButton({ _, _ ->
                draftInfo?.draftId?.let {
                    confirmDialog.sendDialogFragmentResult("DeleteDraft", it)
                }
            }, title)
            confirmDialog.setNegativeButton({ _, _ ->
                confirmDialog.dismissAllowingStateLoss()
            }, negativeButton)
            confirmDialog.setOnCancelListener({
                confirmDialog.dismissAllowingStateLoss()
            })
            val fm = requireActivity().supportFragmentManager
            DialogUtils.show(confirmDialog, fm, "DraftDeleteConfirmationDialog")
        }
        addMenuItem(items, R.string.view_geocache) {
            draftInfo
                ?.geocacheCode
                ?.let {
                    sendDialogFragmentResult("ViewGeocache", it)
                }
        }
        addMenuItem(items, R.string.drafts_complete_log) {
            // Only the first matching flag is reported. For example, a blank text of 5000 spaces
            // reports DraftNoteTooLong, not DraftIsBlank. PostLog is sent only when no flag is
            // set, since a missing Bundle key reads as false.
            when {
                arguments?.getBoolean("DraftNoteTooLong") == true -> {
                    sendDialogFragmentResult("DraftNoteTooLong", true)
                }
                arguments?.getBoolean("DraftIsBlank") == true -> {
                    sendDialogFragmentResult("DraftIsBlank", true)
                }
                arguments?.getBoolean("NoFavoritePoints") == true -> {
                    sendDialogFragmentResult("NoFavoritePoints", draftInfo)
                }
                arguments?.getBoolean("ShowArchiveConfirm") == true -> {
                    sendDialogFragmentResult("ShowArchiveConfirm", draftInfo)
                }
                else -> {
                    sendDialogFragmentResult("PostLog", draftInfo)
                }
            }
        }
        return items.toList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Restoring expects the key that onSaveInstanceState writes. A saved state without that
        // key throws instead of leaving draftInfo null.
        savedInstanceState?.let {
            draftInfo = it.getParcelable<DraftInfo>("DraftAndGeocache")
                ?: throw NullPointerException("Required parcelable in DraftOptionMenu but did not find required key.")
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.apply {
            putParcelable("DraftAndGeocache", draftInfo)
        }
    }

    /**
     * Set only by createForDraft or by restored state. When it is null, the view and delete
     * actions send nothing, while the complete action sends a null payload.
     */
    private var draftInfo: DraftInfo? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireDialog().setTitle(R.string.cd_draft_options)
    }

    companion object {
        fun createForDraft(draft: DraftWithGeocache, visibleListItemsCount: Int): DraftOptionMenu {
            val draftOptionMenu = DraftOptionMenu()
            draftOptionMenu.draftInfo = DraftInfo(draft.draft.id,
                draft.geocache.code)
            val cacheLog = draft.draft.log
            val bundle = Bundle()

            // Only conditions that hold are put into the arguments, each as true, so an absent key
            // means that check passed.
            val errorsToAdd = mutableListOf<Pair<String, Boolean>>()

            if (cacheLog.text.isBlank()) {
                errorsToAdd.add(Pair("DraftIsBlank", true))
            }

            if (cacheLog.text.length > 4000) {
                errorsToAdd.add(Pair("DraftNoteTooLong", true))
            }

            // Flagged only when the log is marked favorite and visibleListItemsCount is zero. For
            // example, a favorite log with a count of 3 adds no flag.
            if (cacheLog.isFavorite && visibleListItemsCount == 0) {
                errorsToAdd.add(Pair("NoFavoritePoints", true))
            }

            if (cacheLog.logType.name == "ARCHIVE_VISIBLE") {
                errorsToAdd.add(Pair("ShowArchiveConfirm", true))
            }

            errorsToAdd.toList().forEach { bundle.putBoolean(it.first, it.second) }
            draftOptionMenu.arguments = bundle
            return draftOptionMenu
        }
    }
}
