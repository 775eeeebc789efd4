/*
 * Inflates the TextStylesBinding layout as the fragment's view and keeps the binding in a lateinit
 * field.
 */
package com.pridetix.geocaching.intro.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pridetix.geocaching.intro.fragments.BaseFragment
import app.ui.binding.TextStylesBinding

class TextStylesXmlFragment : BaseFragment() {
   private lateinit var binding : TextStylesBinding

   override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
      // attachToRoot is false because the fragment manager adds the returned root to container
      // itself.
      binding = TextStylesBinding.inflate(inflater, container, false)
      return binding.root
   }
}
