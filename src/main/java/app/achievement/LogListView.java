/*
 * Screen contract for the log list, with one call for each display state (loading, content, empty,
 * error) and one to close.
 */
package app.achievement;

public interface LogListView {

    void showLogsLoading();
    void showLogs();
    void showLogsEmpty();
    void showLogsError();
    void dismiss();
}
