/*
 * Abstract presenter bound to UserSearchView with two actions: search users by text and select one
 * by username.
 */
package app.achievement;

import com.pridetix.geocaching.intro.presenters.BasePresenter;

public abstract class UserSearchPresenter extends BasePresenter<UserSearchView> {
    public abstract void searchUsers(String text);

    public abstract void selectUser(String username);
}
