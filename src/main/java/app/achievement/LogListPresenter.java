/*
 * Abstract presenter bound to LogListView that offers refresh plus add, remove and read access to
 * its entries. setEmpty and setLoading take their flags as arguments, so callers decide them
 * instead of the list size.
 */
package app.achievement;

import com.pridetix.geocaching.intro.mvp.EducationPage;
import com.pridetix.geocaching.intro.presenters.BasePresenter;

import java.util.List;

/**
 * Presenter that keeps a list of EducationPage entries for LogListView.
 */
public abstract class LogListPresenter extends BasePresenter<LogListView> {
    public abstract void refresh();

    public abstract void addLog(EducationPage achievementProgress);

    public abstract void removeLog(EducationPage achievementProgress);

    public abstract void setEmpty(boolean empty);

    public abstract void setLoading(boolean loading);

    /**
     * Whether the returned List is live or a copy is left to subclasses.
     */
    public abstract List<EducationPage> getLogs();
}
