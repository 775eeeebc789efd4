/*
 * Base activity that logs its lifecycle callbacks through CrashLogger under the concrete
 * subclass's simple name, and keeps one dialog at a time under the fragment tag "dialog". A
 * resumed flag gates showDialog so that no dialog transaction is committed after state is saved.
 * It is set in onStart and onResume and cleared in onPause and onSaveInstanceState. The nested
 * ProgressDialogFragment reports cancellation to its host through onProgressCancelled, so the host
 * must subclass this class.
 */
package com.pridetix.geocaching.intro.activities

import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

import app.dialogs.MessageDialogFragment
import com.pridetix.geocaching.intro.ui.BaseDialogFragment
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.souvenirs.ScreenContext

import rx.subscriptions.CompositeSubscription

abstract class Activity : AppCompatActivity(),
    DialogInterface.OnDismissListener {

    private val subscriptions = CompositeSubscription()
    /**
     * Starts true. While it is false, showDialog drops its request without queuing it, because
     * committing a transaction after onSaveInstanceState throws IllegalStateException.
     */
    private var resumed = true
    private var screenContext = ScreenContext.DEFAULT
    /**
     * Evaluated per instance, so the tag is the subclass's name, e.g. CompassActivity.
     */
    private val logTag = this::class.java.simpleName
    fun dismissDialog() {
        // Finds whatever is shown under the shared tag. With none, the ?. call makes this a no-op,
        // and dismissAllowingStateLoss also works after state is saved.
        val fragment = supportFragmentManager.findFragmentByTag("dialog")
        (fragment as DialogFragment?)?.dismissAllowingStateLoss()
    }

    fun hideDialog() {
        dismissDialog()
    }

    /**
     * Hook run by ProgressDialogFragment.onCancel with the dialog's title resource; the default
     * ignores it.
     */
    protected open fun onProgressCancelled(titleRes: Int){

    }

    protected fun setKeepScreenOn(keepScreenOn: Boolean) {
        // A null window leaves the flag unchanged.
        if (window != null) {
            if (keepScreenOn) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }

    /**
     * Shows a dialog in place of the current one. Does nothing while the activity is paused or
     * after its state has been saved.
     * @param fragment Fragment to be shown instead of the current dialog
     */
    fun showDialog(fragment: BaseDialogFragment) {
        if (!resumed) return
        subscriptions.b()
        val ft = supportFragmentManager.beginTransaction()
        // The tag "dialog" is the one key that both dismissDialog and this method use to find the
        // current dialog.
        val prev = supportFragmentManager.findFragmentByTag("dialog")
        if (prev != null) ft.q(prev)
        // show commits the transaction, which is why the resumed check must come first.
        fragment.show(ft, "dialog")
    }

    fun showMessageDialog(title: String?, message: String?) {
        val messageDialog: MessageDialogFragment = MessageDialogFragment.newInstance(title, message)
        showDialog(messageDialog)
    }

    fun showProgressDialog(@StringRes titleRes: Int) {
        // Passes false, so the spinner cannot be cancelled by back press or touch; callers close
        // it with dismissDialog or hideDialog.
        showDialog(ProgressDialogFragment.newInstance(titleRes, false))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CrashLogger.debug(logTag, "onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        CrashLogger.debug(logTag, "onDestroy")
    }

    override fun onDismiss(dialog: DialogInterface) {
        CrashLogger.debug(logTag, "onDialogDismissed")
        subscriptions.b()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action-bar up arrow is consumed here and never reaches super.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.j()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        CrashLogger.debug(logTag, "onPause")
        resumed = false
        subscriptions.b()
    }

    override fun onRestart() {
        super.onRestart()
        CrashLogger.debug(logTag, "onRestart")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        CrashLogger.debug(logTag, "onRestoreInstanceState with bundle keys: ${savedInstanceState.keySet()}")
    }

    override fun onResume() {
        super.onResume()
        CrashLogger.debug(logTag, "onResume")
        resumed = true
        subscriptions.b()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        CrashLogger.debug(logTag, "onSaveInstanceState")
        // Cleared here as well as in onPause, so dialogs stay blocked from the moment state is
        // saved until the next onStart.
        resumed = false
    }

    override fun onStart() {
        super.onStart()
        CrashLogger.debug(logTag, "onStart")
        // onStart re-enables dialogs too, so showDialog already works between onStart and
        // onResume.
        resumed = true
    }

    override fun onStop() {
        super.onStop()
        CrashLogger.debug(logTag, "onStop")
    }

    companion object

    class ProgressDialogFragment: BaseDialogFragment() {
        override fun onCancel(dialog: DialogInterface) {
            super.onCancel(dialog)
            // requireArguments throws if the fragment was not created through newInstance.
            val titleRes = requireArguments().getInt(ARG_TITLE_RES)
            (activity as Activity).onProgressCancelled(titleRes)
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val args = arguments!!
            @StringRes val titleRes = args.getInt(ARG_TITLE_RES)
            val cancelable = args.getBoolean(ARG_CANCELABLE)
            val progressDialog = ProgressDialog(activity, R.style.AlertDialog)

            progressDialog.setCancelable(cancelable)
            // Touching outside never cancels, even when cancelable is true; only back press can.
            progressDialog.setCanceledOnTouchOutside(false)
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog.setMessage(requireActivity().getString(titleRes))
            return progressDialog
        }

        companion object {
            private const val ARG_TITLE_RES = "title_res"
            private const val ARG_CANCELABLE = "cancelable"
            /**
             * Stores both values in the fragment arguments, which the framework restores when the
             * fragment is recreated.
             */
            fun newInstance(titleRes: Int, cancelable: Boolean): ProgressDialogFragment {
                val fragment = ProgressDialogFragment()
                val args = Bundle()
                args.putInt(ARG_TITLE_RES, titleRes)
                args.putBoolean(ARG_CANCELABLE, cancelable)
                fragment.arguments = args
                return fragment
            }
        }
    }
}
