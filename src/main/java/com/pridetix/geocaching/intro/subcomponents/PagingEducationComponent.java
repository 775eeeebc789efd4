/*
 * Declares injection into PagingEducationActivity and a module that pairs a list of EducationItem,
 * fixed at construction, with an injected UserPreferences. Together they build a new
 * WelcomePagesPresenter, exposed as SelectionListPresenter.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.pridetix.geocaching.intro.activities.PagingEducationActivity;
import com.pridetix.geocaching.intro.contract.EducationItem;
import com.pridetix.geocaching.intro.contract.SelectionListPresenter;
import com.pridetix.geocaching.intro.presenters.WelcomePagesPresenter;
import com.pridetix.geocaching.intro.storage.UserPreferences;

import java.util.List;

public interface PagingEducationComponent {
    void inject(PagingEducationActivity activity);

    public class PagingEducationModule {
        private final List<EducationItem> items;

        public PagingEducationModule(List<EducationItem> items) {
            this.items = items;
        }

        public SelectionListPresenter providePagingEducation(UserPreferences session) {
            // The module passes the same stored list reference on every call.
            return new WelcomePagesPresenter(this.items, session);
        }
    }
}
