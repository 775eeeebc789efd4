/*
 * Dagger subcomponent that fills the fragment's presenter field; the unscoped provider returns a
 * new TermsOfUseUpdatePresenterImpl on every injection.
 */
package com.pridetix.geocaching.intro.touppupdate

import dagger.Module
import dagger.Provides
import dagger.Subcomponent

@Subcomponent(modules = [TermsOfUseUpdateComponent.PresenterModule::class])
interface TermsOfUseUpdateComponent {

    fun inject(termsOfUseUpdateFragment: TermsOfUseUpdateFragment)

    @Module
    class PresenterModule {

        @Provides
        fun createPresenter(): TermsOfUseUpdatePresenter {
            return TermsOfUseUpdatePresenterImpl()
        }
    }
}
