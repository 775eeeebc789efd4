/*
 * Injects the current user on attach and, once the view exists, registers a back-press callback
 * that pops the navigation back stack and then removes itself.
 */
package app.fragment.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.util.addBackPressCallback
import com.pridetix.geocaching.intro.util.createBackCallback
import javax.inject.Inject

abstract class BaseUserFragment : BaseFragment() {

  @Inject
  lateinit var user: CurrentUser

  override fun onAttach(context: Context) {
    // Injection runs before super.onAttach, so user is already set when the base class's attach
    // logic runs.
    AppComponentHolder.component.inject(this)
    super.onAttach(context)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    addBackPressCallback(createBackCallback { cb: OnBackPressedCallback -> handleBackPress(cb) })
  }

  private fun handleBackPress(callback: OnBackPressedCallback) {
    findNavController().popBackStack()
    // Once removed, this callback no longer receives back presses, so later ones go to other
    // callbacks or the default handling.
    callback.remove()
  }
}
