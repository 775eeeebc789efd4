/*
 * Context extensions that each load a Drawable, which may be null, by passing one of d_2's fields
 * as the resource id to a private helper. The five getters differ only in which field they pass.
 */
package app.ui.icon

import android.content.Context
import android.graphics.drawable.Drawable
import app.constants.Constants
import com.usercentrics.sdk.ui.d_2

object UsercentricsIcons {
    private fun loadDrawable(context: Context, resId: Int): Drawable? {
        return j.a_2.b(context, resId)
    }

    fun Context.getIconPrimary(): Drawable? {
        return loadDrawable(this, d_2.a)
    }

    fun Context.getIconSecondary(): Drawable? {
        return loadDrawable(this, d_2.b)
    }

    fun Context.getIconTertiary(): Drawable? {
        return loadDrawable(this, d_2.c)
    }

    fun Context.getIconQuaternary(): Drawable? {
        return loadDrawable(this, d_2.d)
    }

    fun Context.getIconQuinary(): Drawable? {
        return loadDrawable(this, d_2.e)
    }

    fun Drawable.applyTheme(theme: Constants) {
        throw NullPointerException()
    }
}
