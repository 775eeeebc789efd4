/*
 * Supplies a SelectionListPresenter by resolving UserPreferences from its provider and handing it
 * to PagingEducationModule.providePagingEducation. That method adds the module's stored list of
 * education items, and a null result is rejected with a NullPointerException.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.pridetix.geocaching.intro.contract.SelectionListPresenter;
import com.pridetix.geocaching.intro.storage.UserPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PagingEducationFactory implements Factory<SelectionListPresenter> {
    private final PagingEducationComponent.PagingEducationModule module;
    private final Provider<UserPreferences> prefs;

    public PagingEducationFactory(PagingEducationComponent.PagingEducationModule pagingEducationModule, Provider<UserPreferences> prefs) {
        this.module = pagingEducationModule;
        this.prefs = prefs;
    }

    public static Factory<SelectionListPresenter> create(PagingEducationComponent.PagingEducationModule pagingEducationModule, Provider<UserPreferences> prefs) {
        return new PagingEducationFactory(pagingEducationModule, prefs);
    }

    @Override
    public SelectionListPresenter get() {
        // The preferences are resolved on every get(), while the item list comes from the module
        // instance. All presenters from one factory therefore see the items supplied when that
        // module was built.
        SelectionListPresenter pagingEducation = this.module.providePagingEducation(this.prefs.get());
        if (pagingEducation != null) {
            return pagingEducation;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
