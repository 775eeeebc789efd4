/*
 * Screen contract for text input, covering a hint, the text, an item at a position, and loading,
 * error and empty states.
 */
package app.achievement;

public interface TextInputView {

    void showItemAt(int position, String text);
    void showTextHint(String title);
    void showText(String text);
    void showLoading();
    void showTextError(String message);
    void showEmpty();
}
