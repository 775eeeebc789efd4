package com.pridetix.geocaching.intro.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pridetix.geocaching.intro.databinding.FragmentTenPercentBinding
import com.pridetix.geocaching.intro.sharedprefs.TenPercentSharedPrefs
import com.pridetix.geocaching.intro.sharedprefs.showEmptyFizzy
import com.pridetix.geocaching.intro.sharedprefs.showFriendLogs

class TenPercentFragment : androidx.fragment.app.Fragment(), TenPercentSharedPrefs {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentTenPercentBinding.inflate(
            inflater, container, false
        )

        binding.apply {
            friendLogsSwitch.apply {
                // The value is read before the listener is attached, so setting it does not write
                // it back.
                isChecked = showFriendLogs
                setOnCheckedChangeListener { _, checked ->
                    showFriendLogs = checked
                }
            }
            emptyFizzySwitch.apply {
                isChecked = showEmptyFizzy
                setOnCheckedChangeListener { _, checked ->
                    showEmptyFizzy = checked
                }
            }
            clearButton.setOnClickListener {
                // Unchecking fires the listeners above, which write false. The prefs are cleared
                // afterwards, so the clear is the last write.
                friendLogsSwitch.isChecked = false
                emptyFizzySwitch.isChecked = false
                TenPercentSharedPrefs.clearTenPercentPrefs(requireContext())
            }
        }
        return binding.root
    }

    /**
     * Lazy keeps the first context it gets, so it must only be read while the fragment is
     * attached; onCreateView is the first use.
     */
    override val prefContext: Context by lazy { requireContext() }
}
