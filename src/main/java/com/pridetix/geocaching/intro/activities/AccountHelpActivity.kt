/*
 * Account-help screen offering username or password recovery: clicking either button puts the
 * matching recovery fragment into the holder view and adds it to the back stack under its own
 * name. Click subscriptions are created in onStart, gathered in one CompositeSubscription, and
 * passed to b in onStop.
 */
package com.pridetix.geocaching.intro.activities

import android.os.Bundle
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.recovery.RecoverPasswordFragment
import com.pridetix.geocaching.intro.recovery.RecoverUsernameFragment
import app.databinding.AccountHelpBinding
import rx.subscriptions.CompositeSubscription
import viewevents.ViewEvents

class AccountHelpActivity : Activity() {

  /**
   * Must be set in onCreate before onStart reads its buttons; lateinit throws if it is read before
   * that.
   */
  private lateinit var binding: AccountHelpBinding
  private val subscriptions2 = CompositeSubscription()

  /**
   * The unused Void? parameter lets this method serve as a subscriber to the click stream by
   * method reference.
   */
  private fun showRecoverUsername(v: Void?) {
    supportFragmentManager.beginTransaction()
        .s(R.id.account_help_fragment_holder, RecoverUsernameFragment())
        .addToBackStack("recoverUsername")
        .j()
  }

  private fun showRecoverPassword(v: Void?) {
    supportFragmentManager.beginTransaction()
        .s(R.id.account_help_fragment_holder, RecoverPasswordFragment())
        .addToBackStack("recoverPassword")
        .j()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = AccountHelpBinding.inflate(layoutInflater)
    setContentView(binding.root)
    supportActionBar?.let {
      it.t(true)
      it.elevation = 0f
    }
  }

  override fun onStart() {
    super.onStart()
    // Every onStart adds two new subscriptions to the same set.
    subscriptions2.add(ViewEvents.clicks(binding.usernameButton).subscribe(this::showRecoverUsername))
    subscriptions2.add(ViewEvents.clicks(binding.passwordButton).subscribe(this::showRecoverPassword))
  }

  override fun onStop() {
    super.onStop()
    subscriptions2.b()
  }
}
