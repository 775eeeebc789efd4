/*
 * Binds the code entry field, the card table and four card views of a TrackableLogChoiceActivity
 * from a source view, and nulls those fields on unbind. The activity gets the cards as one list in
 * button1 to button4 order, so any code that walks cards by index depends on that order.
 */
package com.pridetix.geocaching.intro.trackables.logs;

import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;

public class TrackableLogChoiceActivity_ViewBinding implements Unbinder {
    private TrackableLogChoiceActivity target;

    public TrackableLogChoiceActivity_ViewBinding(TrackableLogChoiceActivity target, View source) {
        this.target = target;

        target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
        target.tableLayout = Utils.findRequiredViewAsType(source, R.id.card_table, "field 'tableLayout'", TableLayout.class);
        // listFilteringNull drops null entries, but every element here comes from a required
        // lookup, so the list holds four cards. A missing id makes the bind fail instead of
        // shortening the list.
        target.cards = Utils.listFilteringNull(new CardView[]{
            Utils.findRequiredViewAsType(source, R.id.button1, "field 'cards'", CardView.class),
            Utils.findRequiredViewAsType(source, R.id.button2, "field 'cards'", CardView.class),
            Utils.findRequiredViewAsType(source, R.id.button3, "field 'cards'", CardView.class),
            Utils.findRequiredViewAsType(source, R.id.button4, "field 'cards'", CardView.class)
        });
    }

    @Override
    public void unbind() {
        TrackableLogChoiceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editCode = null;
        target.tableLayout = null;
        target.cards = null;
    }
}
