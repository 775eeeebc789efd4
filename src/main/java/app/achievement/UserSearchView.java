/*
 * Screen contract for user search: results, an error message, the selected username, and
 * dismissal.
 */
package app.achievement;

public interface UserSearchView {

    void showUserError(String message);
    void showUsers(String text, String checkbox);
    void showUserSelected(String username);
    void dismiss();
}
