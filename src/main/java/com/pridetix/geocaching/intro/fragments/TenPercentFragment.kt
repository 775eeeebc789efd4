package com.pridetix.geocaching.intro.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.ui.binding.FragmentTenPercentBinding
import com.pridetix.geocaching.intro.sharedprefs.TenPercentSharedPrefs
import com.pridetix.geocaching.intro.sharedprefs.showEmptyFizzy
import com.pridetix.geocaching.intro.sharedprefs.showFriendLogs

class TenPercentFragment : androidx.fragment.app.Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentTenPercentBinding.inflate(
            inflater, container, false
        )

        with(tenPercentPrefs) { binding.apply {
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
        } }
        return binding.root
    }

    /**
     * The prefs on the fragment's context (a Fragment can't itself provide the prefs' context).
     * Lazy keeps the first context it gets, so it must only be read while the fragment is
     * attached; onCreateView is the first use.
     */
    private val tenPercentPrefs: TenPercentSharedPrefs by lazy {
        object : TenPercentSharedPrefs { override val context: Context = requireContext() }
    }
}
