/*
 * Lets the user pick which kind of log to post for a trackable, then opens the matching log
 * screen. createIntent packs the trackable's code, name, status, hash and geocache code as extras.
 * onCreate reads them, binds up to four cards to the status's log types and watches the
 * tracking-code field. When the hash of the typed code matches the hash extra, the cards for log
 * types that need the code become enabled. Tapping an enabled card slides the cards out and starts
 * BrateLinActivity or CreateTrackableLogActivity for a result, and a successful result closes this
 * screen.
 */
package com.pridetix.geocaching.intro.trackables.logs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.Activity;
import com.pridetix.geocaching.intro.trackables.map.BrateLinActivity;
import com.pridetix.geocaching.intro.types.Status;
import com.pridetix.geocaching.intro.types.Trackable;
import com.pridetix.geocaching.intro.types.TrackableLogType;
import com.pridetix.geocaching.intro.ui.compose.AppTheme;
import com.pridetix.geocaching.intro.ui.compose.ResourceTheme;
import com.pridetix.geocaching.intro.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ui.widget.CardAnimator;
import app.ui.binding.TrackableChooseLogBinding;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import app.rx.TextViewAfterTextChangeEvent;
import app.rx.TextViewEvents;
import rx.android.schedulers.AndroidSchedulers;

public class TrackableLogChoiceActivity extends com.pridetix.geocaching.intro.activities.Activity {

    private String name;
    private String trackableCode;
    /**
     * Tracking code passed on to the log screens; it starts as the intent extra and is replaced by
     * the typed code, trimmed and upper-cased, once that code validates.
     */
    private String konamiCode;
    /**
     * Expected hash of the tracking code; the text watcher compares Trackable.hashTrackingNumber
     * of the typed code against it.
     */
    private String hash;
    /**
     * When null, VISIT and DROP logs are routed through BrateLinActivity instead of the log form.
     */
    private String gcCode;

    /**
     * One holder per bound card, in log-type order; the text watcher walks it to refresh every
     * card's enabled state.
     */
    List<TrackableLogCard> cardHolders;
    private List<CardView> cardViews;

    /**
     * Request code for both log screens; onActivityResult closes this activity only for results
     * that carry it.
     */
    static final int REQUEST_TRACKABLE_LOG = 1451;

    /**
     * The status travels as its string form and getTrackableStatus reads it back with
     * Status.valueOf, so the two must round-trip.
     */
    public static Intent createIntent(Context context, String trackableCode, String name,
                                      Status status, String konamiCode, String hash, String gcCode) {
        Intent intent = new Intent(context, TrackableLogChoiceActivity.class);
        intent.putExtra("TB_CODE", trackableCode);
        intent.putExtra("TB_NAME", name);
        intent.putExtra("TB_STATUS", status.toString());
        intent.putExtra("KONAMI", konamiCode);
        intent.putExtra("TB_HASH", hash);
        intent.putExtra("GC_CODE", gcCode);
        return intent;
    }

    /**
     * The order here decides which log type each card gets: onCreate pairs list index i with the
     * status's i-th log type.
     */
    private static ArrayList<CardView> collectCards(TrackableChooseLogBinding binding) {
        ArrayList<CardView> list = new ArrayList<>();
        list.add(binding.button1);
        list.add(binding.button2);
        list.add(binding.button3);
        list.add(binding.button4);
        return list;
    }

    /**
     * A missing status extra falls back to NOT_OWNED_MISSING; a string that names no constant
     * makes valueOf throw.
     */
    private Status getTrackableStatus() {
        String extra = getIntent().getStringExtra("TB_STATUS");
        if (extra != null) {
            return Status.valueOf(extra);
        } else {
            return Status.NOT_OWNED_MISSING;
        }
    }



    /**
     * Ties one card view to one log type; a click on the card always starts the log for the type
     * it is currently bound to.
     */
    class TrackableLogCard {
        private final CardView cardView;
         TextView title;
         TextView caption;
         ImageView image;

        private TrackableLogType logType;
        ImageLoader imageLoader = Coil.imageLoader(TrackableLogChoiceActivity.this);
        /**
         * Reads logType when clicked, not when built, so a later bind changes what the same
         * listener starts.
         */
        private final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLogForType(logType);
            }
        };

        public TrackableLogCard(CardView cardView, TrackableLogType logType) {
            this.cardView = cardView;
            image = cardView.findViewById(R.id.card_image);
            title = cardView.findViewById(R.id.card_title);
            caption = cardView.findViewById(R.id.card_caption);
            bind(logType);
        }

        /**
         * A card is disabled only when its type requires the tracking code and the code has not
         * validated. Disabling swaps in the disabled colors and image and removes the click
         * listener. It keeps the card focusable with the disabled string added to its content
         * description, so the card is still announced.
         */
        public void updateState(boolean allowNonAttachedLogs) {
            Context context = cardView.getContext();
            ResourceTheme theme = AppTheme.INSTANCE.invoke(getResources());
            if (logType.requiresCode && !allowNonAttachedLogs) {
                title.setTextColor(ContextCompat.getColor(context, theme.getDisabledTextColor()));
                image.setImageResource(logType.disabledImageRes);
                cardView.setCardBackgroundColor(ContextCompat.getColor(context,
                        theme.getDisabledCardColor()));
                cardView.setOnClickListener(null);
                cardView.setFocusable(true);
                String contentDesc =
                        title.getText().toString() + " " + caption.getText().toString() + " " +
                                getString(R.string.disabled);
                cardView.setContentDescription(contentDesc);
            } else {
                title.setTextColor(ContextCompat.getColor(context, theme.getTextColor()));
                image.setImageResource(logType.imageRes);
                cardView.setCardBackgroundColor(ImageUtils.getThemeColor(context, 12));
                cardView.setOnClickListener(clickListener);
            }
            // Set last because setOnClickListener turns clickability on; the final value is false
            // only in the disabled case.
            cardView.setClickable(!logType.requiresCode || allowNonAttachedLogs);
        }

        /**
         * Fills title, image and caption from the type and puts the click listener back. The image
         * request has no target, so it only loads the disabled image through the loader before
         * updateState shows it.
         */
        public void bind(TrackableLogType logType) {
            this.logType = logType;
            title.setText(logType.logResId);
            image.setImageResource(logType.imageRes);
            ImageRequest imageRequest = new ImageRequest.Builder(TrackableLogChoiceActivity.this)
                    .data(logType.disabledImageRes)
                    .build();
            imageLoader.enqueue(imageRequest);
            caption.setText(logType.blurbResId);
            cardView.setOnClickListener(clickListener);
        }
    }

    private void startLogForType(TrackableLogType type) {
        final Intent intent;

        // Without a geocache code, VISIT and DROP go through BrateLinActivity. Every other
        // case opens the log form directly.
        if (gcCode == null &&
                (type == TrackableLogType.VISIT || type == TrackableLogType.DROP)) {
            intent = BrateLinActivity.Companion
                    .createIntent(this, type.id, name, trackableCode, konamiCode);
        } else {
            intent = CreateTrackableLogActivity.Companion
                    .createIntent(this, type.id, trackableCode, konamiCode, gcCode);
        }

        // The log screen starts only when the slide-out animation's callback runs.
        CardAnimator.slideOut(cardViews, () -> startLogActivity(intent));
    }

    /**
     * Returns a Void null so the method fits as the callback passed to CardAnimator.slideOut.
     */
    private Void startLogActivity(Intent intent) {
        startActivityForResult(intent, REQUEST_TRACKABLE_LOG);
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful log from either log screen closes this chooser; other results go to the
        // superclass.
        if (requestCode == REQUEST_TRACKABLE_LOG && resultCode == Activity.RESULT_OK) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackableChooseLogBinding binding =
                TrackableChooseLogBinding.inflate(getLayoutInflater());
        cardViews = collectCards(binding);

        setContentView(binding.getRoot());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        name = getIntent().getStringExtra("TB_NAME");
        trackableCode = getIntent().getStringExtra("TB_CODE");
        konamiCode = getIntent().getStringExtra("KONAMI");
        hash = getIntent().getStringExtra("TB_HASH");
        gcCode = getIntent().getStringExtra("GC_CODE");

        
        Status trackableStatus = getTrackableStatus();

        binding.cardTable.setClipChildren(false);

        cardHolders = new ArrayList<>();

        // Binds min(log types, cards) pairs: with three log types only the first three cards get
        // holders, and with more than four the extra types get no card.
        for (int i = 0; i < Math.min(trackableStatus.getLogTypes().size(), cardViews.size()); i++) {
            CardView cardView = cardViews.get(i);

            cardHolders.add(new TrackableLogCard(cardView, trackableStatus.getLogTypes().get(i)));
        }

        // Every card, bound or not, starts invisible before onResume's slide-in.
        for (CardView container : cardViews) {
            container.setVisibility(View.INVISIBLE);
        }

        // the entered tracking code unlocks the log types that require it
        TextViewEvents.textChanges(binding.editCode).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SimpleSubscriber<TextViewAfterTextChangeEvent>() {
                @Override
                public void onNext(TextViewAfterTextChangeEvent textChangeEvent) {
                    // valid is true only when the trimmed text hashes to the expected hash. The
                    // check icon appears for any non-empty text, so an invalid code shows both the
                    // check icon and the error.
                    String code = textChangeEvent.view().getText().toString().trim();
                    boolean valid = Trackable.hashTrackingNumber(code).equals(hash);
                    if (!code.isEmpty()) {
                        binding.editCode.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.key, 0, R.drawable.check, 0);
                    } else {
                        binding.editCode.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.key, 0, 0, 0);
                    }

                    if (!valid && !code.isEmpty()) {
                        binding.editCode.setError(getString(R.string.invalid_tracking_code));
                    }

                    // A match locks the field so the accepted code can't be edited, and keeps the
                    // normalised code for the log intents.
                    if (valid) {
                        binding.editCode.setEnabled(false);
                        konamiCode = binding.editCode.getText().toString().trim().toUpperCase(Locale.US);
                    }

                    // Each text change re-evaluates every card, so until a match the cards that
                    // need the code stay disabled.
                    for (TrackableLogCard trackableLogCard : cardHolders) {
                        trackableLogCard.updateState(valid);
                    }
                }
            });
        // Set after subscribing so a code supplied in the intent goes through the same check as
        // typed text.
        binding.editCode.setText(konamiCode);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_item_info) {
            // Opens the explanation screen for the same status the cards were built from.
            TrackableLogEducationActivity.start(this, getTrackableStatus());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same count as onCreate's binding loop, so the animation is told how many cards
        // are bound.
        int itemCount = Math.min(getTrackableStatus().getLogTypes().size(), cardViews.size());
        CardAnimator.slideIn(cardViews, null, itemCount);
    }
    
}
