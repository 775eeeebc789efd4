/*
 * Builds a bottom sheet that offers two photo sources, taking a photo or choosing one from the
 * library, with an optional title above them. Each item publishes true under its own result key,
 * "TakePhotoKey" or "PhotoPickerKey", and then dismisses the sheet, so the caller learns the
 * choice by listening for those keys. The list is rebuilt on every read of menuItems, and both
 * items share one text style.
 */
package com.pridetix.geocaching.intro.loggeocache

import android.util.TypedValue
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.BaseMenuItem
import com.pridetix.geocaching.intro.util.BottomSheetMenu
import com.pridetix.geocaching.intro.util.DialogUtils
import com.pridetix.geocaching.intro.util.GenMenuItem
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.TitleHeader

class PhotoIconMenu(private val titleRes: Int? = null) : BottomSheetMenu() {

    companion object {
        fun show(fragmentManager: FragmentManager, titleRes: Int? = null) {
            // The sheet is shown under the tag "PhotoIconMenu".
            DialogUtils.showDialog(PhotoIconMenu(titleRes), fragmentManager, "PhotoIconMenu")
        }
    }

    /**
     * This is a getter rather than a stored list, so getString runs each time the base class reads
     * the items.
     */
    override val menuItems: List<BaseMenuItem> get() {
        return mutableListOf<BaseMenuItem>().apply {
            // title
            titleRes?.let {
                // A null titleRes leaves the sheet without a header.
                add(TitleHeader(getString(it)))
            }
            // list items
            mutableListOf<GenMenuItem>().apply {
                add(GenMenuItem(
                    name = getString(R.string.take_photo),
                    drawable = R.drawable.camera,
                    textOptions = { applyTextStyle(this) },
                    onClickListener = {
                        publishResult("TakePhotoKey", true)
                        dismissAllowingStateLoss()
                    }))

                add(GenMenuItem(
                    name = getString(R.string.choose_from_lib),
                    drawable = R.drawable.photo_library,
                    textOptions = { applyTextStyle(this) },
                    onClickListener = {
                        publishResult("PhotoPickerKey", true)
                        dismissAllowingStateLoss()
                    }))
            }.also {
                // The items are added after the optional header, so the title always comes first.
                addAll(it)
            }
        }.toList()
    }

    /**
     * Sets the text colour from the theme and the size to 16sp, which scales with the user's font
     * setting.
     */
    private fun applyTextStyle(view: TextView) {
        view.apply {
            setTextColor(ImageUtils.getThemeColor(context, 16))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
    }
}
