/*
 * Lets the user write a trackable log of one type, optionally attach a photo, and pass the result
 * to TrackableLogQueueService.enqueue. Launch it through createIntent, whose extras onCreate reads
 * back into logType, refCode, secret and gcCode. imageUri is the shared photo state: the
 * attach-photo result, the restored bundle and the delete option each change it and then call
 * subscribeToSouvenirs to redraw the thumbnail. The post menu item stays disabled while the
 * trimmed text is empty, and posting enqueues the log and finishes.
 */
package com.pridetix.geocaching.intro.trackables.logs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.Activity;
import com.pridetix.geocaching.intro.activities.AttachPhotoActivity;
import com.pridetix.geocaching.intro.activities.FullImageViewer;
import com.pridetix.geocaching.intro.analytics.localytics.Analytics;
import com.pridetix.geocaching.intro.fragments.dialogs.SingleChoiceListItemDialogFragment2;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.souvenirs.NotificationContext;
import com.pridetix.geocaching.intro.trackables.services.TrackableLogQueueService;
import com.pridetix.geocaching.intro.types.TrackableLogType;
import com.pridetix.geocaching.intro.util.MiscUtils;

import g.f.b.v;
import g.f.b.z;

public class TrackableLogComposeActivity extends Activity implements SingleChoiceListItemDialogFragment2.Callback {

    /**
     * createIntent writes these extra keys and onCreate reads them, so both must use the same
     * names or the values are lost.
     */
    private static final String LOG_TYPE_ID = "LOG_TYPE_ID";
    private static final String TB_REFCODE = "TB_REFCODE";
    private static final String TB_SECRET = "TB_SECRET";
    private static final String GC_CODE = "GC_CODE";
    private static final String STATE_IMAGE_URI = "com.pridetix.geocaching.intro.trackables.logs.TrackableLogComposeActivity.IMAGE_URI";
    private static final int REQUEST_CODE_ATTACH_PHOTO = 532;
    /**
     * onItemSelected matches this value against its extras argument to pick out the photo-options
     * dialog.
     */
    private static final int PHOTO_OPTION_DIALOG_TAG = 64821;

    @BindView
    EditText edit;
    @BindView
    View attachPhoto;
    @BindView
    ImageView thumbnail;

    private q.v.b subscriptions10;
    private Uri imageUri;
    private TrackableLogType logType;
    private String refCode;
    private String secret;
    private String gcCode;

    private void showPhotoOptions() {
        // Item order matters: onItemSelected treats index 0 as opening the photo viewer and index
        // 1 as removing the photo.
        showDialogFragment(SingleChoiceListItemDialogFragment2.newInstance(this, null,
                new String[]{getResources().getString(R.string.view_photo),
                        getResources().getString(R.string.delete_photo)},
                PHOTO_OPTION_DIALOG_TAG, -1, false));
    }

    /**
     * Redraws the photo state from imageUri. With no URI, the thumbnail is hidden, its drawable is
     * dropped and the attach icon is deactivated. Otherwise, the calls below target the thumbnail
     * with imageUri, and then it is shown and the icon is activated.
     */
    public void subscribeToSouvenirs() {
        if (imageUri == null) {
            thumbnail.setVisibility(View.GONE);
            attachPhoto.setActivated(false);
            thumbnail.setImageDrawable(null);
        } else {
            z creator = v.a(this).a(imageUri);

            creator.d();
            creator.a();
            creator.a(thumbnail);
            thumbnail.setVisibility(View.VISIBLE);
            attachPhoto.setActivated(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful attach-photo result replaces imageUri, so a cancelled pick keeps any
        // earlier photo.
        if (requestCode == REQUEST_CODE_ATTACH_PHOTO) {
            if (resultCode == RESULT_OK) {
                imageUri = data.getData();
                subscribeToSouvenirs();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNotificationSettings(false, NotificationContext.LOGGING);

        setContentView(R.layout.shared_user_long_form_input);
        // ButterKnife.bind must follow setContentView so the bound views exist.
        ButterKnife.bind(this);

        // Only imageUri is saved in onSaveInstanceState; these values are read again from the same
        // intent after the activity is recreated.
        Bundle extras = getIntent().getExtras();
        int logTypeId = extras.getInt(LOG_TYPE_ID);
        refCode = extras.getString(TB_REFCODE);
        secret = extras.getString(TB_SECRET);
        gcCode = extras.getString(GC_CODE);

        logType = TrackableLogType.fromId(logTypeId);

        setTitle(logType.logResId);
        edit.setHint(logType.logHintRes);

        attachPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon opens the picker only when no photo is attached. With a photo attached,
                // it offers view or delete instead.
                if (imageUri == null) {
                    AttachPhotoActivity.startForResult(TrackableLogComposeActivity.this,
                            REQUEST_CODE_ATTACH_PHOTO);
                } else {
                    showPhotoOptions();
                }
            }
        });

        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhotoOptions();
            }
        });

        // After recreation, the photo chosen earlier is restored from the state bundle, so a
        // picked photo survives rotation.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable(STATE_IMAGE_URI);
            subscribeToSouvenirs();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_IMAGE_URI, imageUri);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_post_log, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == R.id.menu_item_post) {
            Analytics.tagEvent("Trackable Logged",
                    new Analytics.Attribute[]{new Analytics.Attribute("Log Type", logType.name())});
            // The text is trimmed before queueing, matching the emptiness check in
            // onPrepareOptionsMenu. imageUri may be null when no photo is attached.
            TrackableLogQueueService.enqueue(this, logType.id,
                    gcCode, refCode, secret, edit.getText().toString().trim(), imageUri);
            // The log is enqueued either way; connectivity only picks which message the user sees.
            if (MiscUtils.isConnected(this)) {
                Toast.makeText(this, R.string.trackable_logged, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.log_is_queued, Toast.LENGTH_SHORT).show();

            }
            setResult(RESULT_OK);
            finish();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem post = menu.findItem(R.id.menu_item_post);
        // Post is enabled only when the trimmed text is non-empty, so text made only of spaces
        // cannot be posted. The save item is always hidden.
        post.setEnabled(edit.getText().toString().trim().length() > 0);
        MenuItem save = menu.findItem(R.id.menu_item_save);
        save.setVisible(false);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        attachPhoto.setActivated(imageUri != null);
        edit.requestFocus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new holder is made on each start because onStop unsubscribes the old one, so onStart
        // and onStop must stay paired.
        subscriptions10 = new q.v.b();
        subscriptions10.a(g.d.b.c.a.a(edit).a(new SimpleSubscriber<g.d.b.c.b>() {
                    @Override
                    public void onNext(g.d.b.c.b event) {
                        // Invalidating the menu makes the system call onPrepareOptionsMenu again,
                        // which recomputes from the current text whether post is enabled.
                        invalidateOptionsMenu();
                    }
                })
        );
    }

    @Override
    protected void onStop() {
        super.onStop();
        subscriptions10.unsubscribe();
    }

    public static Intent createIntent(Context context, int logType, String referenceCode, String secret, String geocacheCode) {
        Intent intent = new Intent(context, TrackableLogComposeActivity.class);
        intent.putExtra(LOG_TYPE_ID, logType);
        intent.putExtra(TB_REFCODE, referenceCode);
        intent.putExtra(TB_SECRET, secret);
        intent.putExtra(GC_CODE, geocacheCode);
        return intent;
    }

    @Override
    public void onItemSelected(String dlgTag, int which, int extras) {
        if (extras == PHOTO_OPTION_DIALOG_TAG) {
            switch (which) {
                case 0:
                    startActivity(FullImageViewer.createIntent(TrackableLogComposeActivity.this,
                            imageUri));
                    break;
                case 1:
                    // Deleting clears imageUri and redraws, which also makes the attach icon open
                    // the picker again on its next click.
                    imageUri = null;
                    subscribeToSouvenirs();
                    break;
            }
        }
    }
}
