/*
 * Binds the two text views of the event date filter layout to typed fields, so callers can reach
 * them without looking each one up. inflate builds the layout detached, adds it to the parent if
 * asked, and passes it to bind. bind resolves each child by id in a fixed order. It either returns
 * a binding that holds the root and both views, or throws naming the first id it could not find.
 * The private constructor sets every field once, so bind is the only way to create an instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridetix.geocaching.intro.R;

public final class EventDateFilterBinding implements ViewBinding {
    @NonNull
    public final TextView eventDateCalendarButton;

    @NonNull
    public final TextView eventDateLabel;

    @NonNull
    private final LinearLayout root;

    private EventDateFilterBinding(@NonNull LinearLayout rootView,
            @NonNull TextView eventDateCalendarButton, @NonNull TextView eventDateLabel) {
        this.root = rootView;
        this.eventDateCalendarButton = eventDateCalendarButton;
        this.eventDateLabel = eventDateLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Precondition: rootView must be a LinearLayout that contains both ids. The cast runs only
     * after both lookups succeed, so a missing child is reported before a wrong root type.
     */
    @NonNull
    public static EventDateFilterBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.event_date_calendar_btn;
            TextView eventDateCalendarButton = ViewBindings.findChildViewById(rootView, id);
            if (eventDateCalendarButton == null) {
                break missingId;
            }

            id = R.id.event_date_label;
            TextView eventDateLabel = ViewBindings.findChildViewById(rootView, id);
            if (eventDateLabel == null) {
                break missingId;
            }

            return new EventDateFilterBinding((LinearLayout) rootView, eventDateCalendarButton,
                    eventDateLabel);
        }
        // Reached only through a break, so id still holds the id whose lookup returned null.
        // getResourceName gives the full package:type/entry form, which names the exact view in
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static EventDateFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed as false here because inflating with it true would return the
        // parent instead of the new root. The parent still supplies layout params. When
        // attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.filter_event_date_holder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
