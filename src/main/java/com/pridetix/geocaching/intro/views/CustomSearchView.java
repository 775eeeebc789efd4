/*
 * Compound search field inflated from custom_search_view, made of an autocomplete input, a close
 * button and a prefix label. The constructor reads the close button drawable from styled
 * attributes, then wires three listeners: editor actions go to onEditorAction, each text change
 * event reported by RxTextView runs updateCloseButton, and a close click clears and refocuses the
 * input. The close button shows only while the input holds text, and its drawable state follows
 * the same test. setText, appendText and getInput give outside code direct access to the input
 * view.
 */
package com.pridetix.geocaching.intro.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.StyleableIds;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;

public class CustomSearchView extends LinearLayoutCompat {
    private final AppCompatAutoCompleteTextView input;
    private final ImageView closeButton;
    private final TextView prefix;

    public interface OnQueryTextListener {
    }

    /**
     * Resolves the string resource through the view's context and delegates to setText(String).
     */
    public void setText(int text) {
        setText(getContext().getString(text));
    }

    public void setText(String text) {
        this.input.setText(text);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only index 0 of this array is read, as the close button drawable, and the array is
        // recycled straight after that read.
        TypedArray typedAttrs = context.obtainStyledAttributes(attrs, StyleableIds.BADGE_ATTRS, 0, 0);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_search_view, this, true);
        // If the inflated layout lacks the input or close button id, the listener setup below
        // throws a NullPointerException.
        this.input = (AppCompatAutoCompleteTextView) findViewById(R.id.search_autocomplete_textview);
        this.closeButton = (ImageView) findViewById(R.id.search_close_button);
        this.prefix = (TextView) findViewById(R.id.search_prefix);
        this.closeButton.setImageDrawable(typedAttrs.getDrawable(0));
        typedAttrs.recycle();
        this.input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                return CustomSearchView.this.onEditorAction(textView, actionId, keyEvent);
            }
        });
        // Text set through setText, appendText or the close button also reaches this subscriber,
        // so none of those paths has to update the close button itself.
        RxTextView.textChangeEvents(this.input).subscribe(new SimpleSubscriber<TextViewTextChangeEvent>() {
            @Override
            public void onNext(TextViewTextChangeEvent textChangeEvent) {
                CustomSearchView.this.updateCloseButton();
            }
        });
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CustomSearchView.this.onCloseClicked(view);
            }
        });
        // Sets the close button for whatever text the input holds at the end of construction.
        updateCloseButton();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search IME action is handled here. Any other action returns false, so the
        // default handling runs.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        v.getText().toString().trim();
        // No query listener is held here, so the action is only consumed. Search screens take the
        // query through their own editor action listener, which replaces this one.
        return true;
    }

    private void onCloseClicked(View view) {
        // Clearing the text fires a change event, which hides the close button through
        // updateCloseButton.
        this.input.setText("");
        this.input.requestFocus();
    }

    private void updateCloseButton() {
        boolean isEmpty;
        isEmpty = TextUtils.isEmpty(this.input.getText());
        // 8 is View.GONE and 0 is View.VISIBLE, so an empty input removes the button from layout.
        this.closeButton.setVisibility(isEmpty ? 8 : 0);
        Drawable searchIcon = this.closeButton.getDrawable();
        if (searchIcon != null) {
            // The drawable gets the enabled state only when text is present, so a state-aware
            // drawable follows the same emptiness test.
            int[] stateSet = isEmpty ? ViewGroup.EMPTY_STATE_SET : ViewGroup.ENABLED_STATE_SET;
            searchIcon.setState(stateSet);
        }
    }

    /**
     * Shows the prefix (for example "GC") in front of the input; an empty prefix hides it.
     */
    public void setPrefix(String prefix) {
        this.prefix.setText(prefix);
        this.prefix.setVisibility(TextUtils.isEmpty(prefix) ? View.GONE : View.VISIBLE);
    }

    public void appendText(String text) {
        this.input.append(text);
    }

    public TextView getInput() {
        return this.input;
    }
}
