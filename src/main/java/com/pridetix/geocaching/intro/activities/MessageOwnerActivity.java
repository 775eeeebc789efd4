/*
 * Screen for writing a message to one user, identified by a guid, about a cache, with one optional
 * attached image. start packs the recipient and cache details into the intent, and onCreate reads
 * them back, binds views, restores a picked image and wires the photo controls. Each text change
 * refreshes the menu, so the send item is enabled only while the text is non-empty. Sending first
 * creates a conversation, then sends the prefixed text and any image URI into it, reports the
 * outcome by toast and closes the screen without waiting.
 */
package com.pridetix.geocaching.intro.activities;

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
import com.pridetix.geocaching.intro.fragments.dialogs.ChoiceDialogFragment;
import com.pridetix.geocaching.intro.injection.AppComponent;
import com.pridetix.geocaching.intro.network.api.MessagingApi;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.session.AccountSession;
import com.pridetix.geocaching.intro.types.igc.Conversation;
import com.pridetix.geocaching.intro.types.igc.Message;
import com.pridetix.geocaching.intro.util.ImagePicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class MessageOwnerActivity extends Activity implements ChoiceDialogFragment.Listener, ImagePicker.Listener {

    /**
     * Holds the one picked image URI; the click handlers, the send step, the saved state and the
     * thumbnail all read it from here.
     */
    private final ImagePicker imagePicker = new ImagePicker(this, this);
    @Inject AccountSession user;
    @Inject MessagingApi messageApi;

    @BindView(android.R.id.text1) EditText edit;
    @BindView(R.id.attach_photo_icon) View attachPhoto;
    @BindView(R.id.thumbnail) ImageView thumbnail;

    private String username;
    private String guid;
    private String cacheName;
    private String cacheCode;
    /**
     * True selects the answer hint instead of the owner-message hint; a missing extra reads as
     * false.
     */
    private boolean answer;

    /**
     * Set in onCreate from the text-change chain and released in onDestroy.
     */
    private f.k subscription;

    public static void start(Context context,
                             String username,
                             String guid,
                             String cacheName,
                             String cacheCode,
                             boolean answer) {
        Intent intent = new Intent(context, MessageOwnerActivity.class);
        // Extras are written under the private keys below, which onCreate uses to read them back;
        // the answer flag is the only non-string extra.
        intent.putExtra(USERNAME, username);
        intent.putExtra(GUID, guid);
        intent.putExtra(ANSWER, answer);
        intent.putExtra(CACHE_NAME, cacheName);
        intent.putExtra(CACHE_CODE, cacheCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppComponent.get().inject(this);

        setContentView(R.layout.shared_user_long_form_input);
        // Binding must run after setContentView, so that the three bound views already exist.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        username = intent.getStringExtra(USERNAME);
        guid = intent.getStringExtra(GUID);
        cacheName = intent.getStringExtra(CACHE_NAME);
        cacheCode = intent.getStringExtra(CACHE_CODE);
        answer = intent.getBooleanExtra(ANSWER, false);
        setTitle(username);

        // Every event from the text field runs textChanged, which invalidates the options menu so
        // that onPrepareOptionsMenu checks the text length again.
        subscription = com.c.a.c.a_2.b(edit).b(new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                textChanged((com.c.a.c.b_2) o);
            }

            public void textChanged(com.c.a.c.b_2 event) {
                invalidateOptionsMenu();
            }
        });

        attachPhoto.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // With no image yet, the icon starts a pick; once an image is chosen, it opens the
                // view and delete choices instead.
                if (imagePicker.getImageUri() == null) {
                    imagePicker.pickImage();
                } else {
                    showPhotoOptions();
                }
            }
        });

        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showPhotoOptions();
            }
        });

        if (answer) {
            edit.setHint(R.string.send_answer_hint);
        } else {
            edit.setHint(R.string.message_cache_owner_hint);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After recreation, the image URI saved in onSaveInstanceState is handed back to the
        // picker; a first launch has none.
        if (savedInstanceState != null) {
            Uri imageUri = savedInstanceState.getParcelable(IMAGE_URI);
            imagePicker.setImageUri(imageUri);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_message_owner, menu);
        return true;
    }

    @Override protected void onResume() {
        super.onResume();
        // The icon's activated state is reset to match the picker each time the screen resumes.
        attachPhoto.setActivated(imagePicker.getImageUri() != null);
        edit.requestFocus();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem menuSend = menu.findItem(R.id.menu_item_send);
        // Any non-empty text enables sending, whitespace included: an empty field disables the
        // item, while a single space enables it.
        menuSend.setEnabled(edit.getText().length() > 0);

        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_send) {
            // Holds zero or one URI string, and is final because the anonymous function below
            // captures it.
            final List<String> attachments = new ArrayList<>();
            if (imagePicker.getImageUri() != null) {
                attachments.add(imagePicker.getImageUri().toString());
            }
            // A conversation is created first, with the recipient guid as the only entry of its
            // list. The returned conversation's id is then used to send the message.
            messageApi.createConversation(new Conversation(Collections.singletonList(guid)))
                    .d(new f.c.f_2<Conversation, f.d_2<Message>>() {
                        @Override public f.d_2<Message> call(Conversation conversation) {
                            // The body is owner_message_prefix formatted with the cache code and
                            // name, followed directly by the typed text with nothing in between.
                            String message = getString(R.string.owner_message_prefix,
                                    cacheCode, cacheName) + edit.getText().toString();
                            return messageApi.sendMessage(conversation.id, user.getUserGuid(), message, attachments);
                        }
                    })
                    .b(f.h.a_2.c())
                    .a(f.a.b.a_2.a())
                    .b(new SimpleSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            onSent((Message) o);
                        }

                        public void onSent(Message message) {
                            Toast.makeText(MessageOwnerActivity.this,
                                    getString(R.string.message_sent),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }

                        @Override public void onError(Throwable e) {
                            Toast.makeText(MessageOwnerActivity.this,
                                    getString(R.string.message_failed_to_send),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    });

            // The screen closes right after the request is started, so the result is reported only
            // by the toast.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(IMAGE_URI, imagePicker.getImageUri());
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Stops the text-change subscription made in onCreate, so that it no longer calls back
        // into this activity.
        subscription.unsubscribe();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the image picker; none is passed on to the superclass here.
        imagePicker.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onOptionSelected(String title, int index, int code) {
        // Only choices from the photo dialog are handled. Its indexes follow the array in
        // showPhotoOptions: 0 for view and 1 for delete.
        if (code == REQUEST_MANAGE_PHOTO) {
            switch (index) {
                case 0:
                    startActivity(FullImageViewer.createIntent(this, imagePicker.getImageUri()));
                    break;
                case 1:
                    imagePicker.setImageUri(null);
                    break;
            }
        }
    }

    @Override
    public void showThumbnail(Uri uri) {
        // A null URI hides and clears the thumbnail and deactivates the icon; otherwise the
        // thumbnail is made visible and the icon active.
        if (uri == null) {
            thumbnail.setVisibility(View.GONE);
            attachPhoto.setActivated(false);
            thumbnail.setImageDrawable(null);
        } else {
            com.e.d.v.a(this)
                    .a(imagePicker.getImageUri())
                    .a()
                    .c()
                    .a(thumbnail);
            thumbnail.setVisibility(View.VISIBLE);
            attachPhoto.setActivated(true);
        }
    }

    private void showPhotoOptions() {
        // The option order here fixes the indexes that onOptionSelected checks.
        // REQUEST_MANAGE_PHOTO tags the dialog, so its answers can be told apart from other
        // choices.
        ChoiceDialogFragment options = ChoiceDialogFragment.newInstance(MessageOwnerActivity.this, null,
                new String[]{
                        getResources().getString(R.string.view_photo),
                        getResources().getString(R.string.delete_photo)
                },
                REQUEST_MANAGE_PHOTO, -1, false);
        showDialogFragment(options);
    }

    /**
     * Keys for the intent extras and the saved state, shared by start, onCreate and
     * onSaveInstanceState.
     */
    private static final String ANSWER = "com.pridetix.geocaching.intro.activities.MessageCacheOwnerActivity.ANSWER";
    private static final String IMAGE_URI = "com.pridetix.geocaching.intro.activities.MessageCacheOwnerActivity.IMAGE_URI";
    private static final String USERNAME = "com.pridetix.geocaching.intro.activities.MessageCacheOwnerActivity.USERNAME";
    private static final String GUID = "com.pridetix.geocaching.intro.activities.MessageCacheOwnerActivity.GUID";
    private static final String CACHE_NAME = "com.pridetix.geocaching.intro.activities.MessageCacheOwnerActivity.CACHE_NAME";
    private static final String CACHE_CODE = "com.pridetix.geocaching.intro.activities.MessageCacheOwnerActivity.CACHE_CODE";

    private static final int REQUEST_MANAGE_PHOTO = 64821;
}
