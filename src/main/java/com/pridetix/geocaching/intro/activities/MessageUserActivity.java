/*
 * Takes a recipient and context from the launch extras, lets the user type text and optionally
 * attach one photo, and sends both when the send menu item is chosen. launch packs the recipient
 * name, GUID, mode and cache details into the Intent, and onCreate reads them back, picks the
 * input hint by mode and wires the listeners. imageUri is the only attachment state: the attach
 * icon, the thumbnail, the photo-options dialog, onActivityResult and onSaveInstanceState all read
 * or write it, and updateThumbnail redraws from it. Sending first creates a conversation with the
 * recipient GUID, then sends the message into it, and reports the outcome with a toast.
 */
package com.pridetix.geocaching.intro.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridetix.geocaching.intro.GeoApplicationKt;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.fragments.dialogs.SingleChoiceDialogFragment;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.souvenirs.ScreenContext;
import com.pridetix.geocaching.intro.types.igc.Conversation;
import com.pridetix.geocaching.intro.types.igc.Message;
import com.pridetix.geocaching.intro.util.TextUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import messaging.MessageService;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

import subscribers.ActionCallback;

/**
 * Lets the user compose and send a message to another user, optionally with a photo attached.
 */
public class MessageUserActivity extends Activity implements SingleChoiceDialogFragment.SingleChoiceListener {
    /**
     * Intent extra keys shared by launch and onCreate. Each key must match exactly between the
     * two; otherwise the matching field is read as null.
     */
    private static final String USERNAME = "com.pridetix.geocaching.intro.activities.MessageCacheOwnerActivity.USERNAME";
    private static final String GUID = "com.pridetix.geocaching.intro.activities.MessageCacheOwnerActivity.GUID";
    private static final String MODE = "com.pridetix.geocaching.intro.activities.MessageCacheOwnerActivity.MODE";
    private static final String CACHE_NAME = "com.pridetix.geocaching.intro.activities.MessageCacheOwnerActivity.CACHE_NAME";
    private static final String CACHE_CODE = "com.pridetix.geocaching.intro.activities.MessageCacheOwnerActivity.CACHE_CODE";

    /**
     * Bundle key for imageUri across recreation. onSaveInstanceState writes it, and onCreate reads
     * it back only when a saved state exists.
     */
    private static final String IMAGE_URI = "com.pridetix.geocaching.intro.activities.MessageCacheOwnerActivity.IMAGE_URI";

    /**
     * Sets the input hint in onCreate and decides whether sent text gets the cache name/code
     * prefix. Every mode except MESSAGE_USER gets the prefix.
     */
    public enum Mode {
        MESSAGE_USER,
        MESSAGE_CACHE_OWNER,
        MESSAGE_TB_OWNER,
        SEND_ANSWERS,
        SEND_ANSWERS_ACHIEVEMENT_SCREEN
    }

    @Inject MessageService messageService;
    @Inject UserProfile userSession;

    @BindView(R.id.text_input)
    EditText edit;

    @BindView(R.id.attach_photo_icon) View attachPhoto;
    @BindView(R.id.thumbnail) ImageView thumbnail;

    /**
     * Set in onCreate and used again only in onDestroy.
     */
    private Subscription subscription;

    private String userName;
    private String userGuid;
    /**
     * Null means no photo is attached. This one field drives the thumbnail, the attach icon's
     * activated state, the send payload and the saved state.
     */
    private Uri imageUri;
    private String cacheName;
    private String cacheCode;
    private Mode mode;

    /**
     * The mode is stored as a Serializable, so onCreate reads it with getSerializableExtra.
     * cacheName and cacheCode may be null; they are used only in the prefix added for modes other
     * than MESSAGE_USER.
     */
    public static void launch(Context ctx, String userName, String guid, String cacheName, String cacheCode, Mode mode) {
        Intent intent = new Intent(ctx, MessageUserActivity.class);
        intent.putExtra(USERNAME, userName);
        intent.putExtra(GUID, guid);
        intent.putExtra(MODE, mode);
        intent.putExtra(CACHE_NAME, cacheName);
        intent.putExtra(CACHE_CODE, cacheCode);
        ctx.startActivity(intent);
    }

    /**
     * Offers view at index 0 and delete at index 1 under dialog id 64821. onItemChosen relies on
     * that order and that id, so reordering the array swaps what each choice does.
     */
    private void showPhotoOptions() {
        String view = getResources().getString(R.string.view_photo);
        String delete = getResources().getString(R.string.delete_photo);
        showDialog(SingleChoiceDialogFragment.newInstanceFromArray(this, null, new String[]{
            view, delete
        }, 64821, -1, false));
    }

    /**
     * With no image, the thumbnail is hidden and cleared and the attach icon is deactivated.
     * Otherwise Picasso loads the URI into the thumbnail, which is then shown, and the icon is
     * activated.
     */
    public void updateThumbnail() {
        if (imageUri == null) {
            thumbnail.setVisibility(View.GONE);
            attachPhoto.setActivated(false);
            thumbnail.setImageDrawable(null);
        } else {
            Picasso.get().load(imageUri).i().a().into(thumbnail);
            thumbnail.setVisibility(View.VISIBLE);
            attachPhoto.setActivated(true);
        }
    }

    /**
     * Ignores any dialog other than 64821 and any index other than 0 and 1. Choice 0 opens the
     * attached image full screen. Choice 1 drops the attachment by nulling imageUri and redrawing.
     */
    @Override public void onItemChosen(String name, int which, int dialogId) {
        if (dialogId == 64821) {
            switch (which) {
                case 0:
                    startActivity(FullImageViewer.createIntent(this, imageUri));
                    break;
                case 1:
                    imageUri = null;
                    updateThumbnail();
                    break;
            }
        }
    }

    /**
     * Request 6107 is the code passed to AttachPhotoActivity.startForResult in the attach click
     * handler. A cancelled result or any other request goes to the superclass and leaves imageUri
     * unchanged.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 6107 && resultCode == RESULT_OK) {
            imageUri = data.getData();
            updateThumbnail();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenContext(false, ScreenContext.COMPOSE_MSG_CO);
        // Injection runs before the layout is set, so messageService and userSession are already
        // filled before any listener can use them.
        GeoApplicationKt.getAppComponent().inject(this);
        setContentView(R.layout.shared_user_long_form_input);
        // Must follow setContentView, because ButterKnife binds views from the inflated layout.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        userName = intent.getStringExtra(USERNAME);
        userGuid = intent.getStringExtra(GUID);
        cacheName = intent.getStringExtra(CACHE_NAME);
        cacheCode = intent.getStringExtra(CACHE_CODE);
        // A missing mode extra gives null here and falls back to MESSAGE_USER, which also means no
        // cache prefix on sent text.
        mode = (Mode) intent.getSerializableExtra(MODE);
        if (mode == null) {
            mode = Mode.MESSAGE_USER;
        }
        setTitle(userName);

        // Each event from this stream over the input field invalidates the menu, so
        // onPrepareOptionsMenu re-checks whether the text is empty.
        subscription = p5.a_2.a(edit).v0(new ActionCallback<p5.b_2>() {
            @Override public void onNext(p5.b_2 textChangeEvent) {
                invalidateOptionsMenu();
            }
        });

        // With no photo yet, a tap opens the picker under request 6107. With a photo, it opens the
        // same view/delete dialog as tapping the thumbnail.
        attachPhoto.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (imageUri == null) {
                    AttachPhotoActivity.startForResult(MessageUserActivity.this, 6107);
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

        // Both answer modes share one hint, and MESSAGE_USER falls to the default case with no
        // hint.
        switch (mode) {
            case SEND_ANSWERS:
            case SEND_ANSWERS_ACHIEVEMENT_SCREEN:
                edit.setHint(R.string.send_answer_hint);
                break;
            case MESSAGE_CACHE_OWNER:
                edit.setHint(R.string.message_cache_owner_hint);
                break;
            case MESSAGE_TB_OWNER:
                edit.setHint(R.string.message_trackable_owner_hint);
                break;
            default:
                edit.setHint(null);
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.t(true);

        // Only a recreated activity restores imageUri here. A fresh launch skips updateThumbnail
        // and starts with no attachment.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable(IMAGE_URI);
            updateThumbnail();
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_message_owner, menu);
        return true;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        subscription.j();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        switch (item.getItemId()) {
            case R.id.menu_item_send:

                // Built before the async chain, so the send uses a fixed list: empty with no
                // photo, otherwise one entry holding the URI string.
                final List<String> attachments = new ArrayList<>();
                if (imageUri != null) {
                    attachments.add(imageUri.toString());
                }

                // The conversation holds only the recipient GUID. The function passed to M then
                // sends into that conversation's id as the current user's public GUID. It reads
                // the edit text and the mode when it runs, not when send is tapped.
                messageService
                    .createConversation(new Conversation(Collections.singletonList(userGuid)))
                    .M(new Func1<Conversation, Observable<Message>>() {
                        @Override public Observable<Message> call(Conversation conversation) {

                            StringBuilder messageText = new StringBuilder(edit.getText().toString());
                            // Example: for cache name "Oak" and code "GC1", the text becomes
                            // owner_message_prefix formatted with "Oak" and "GC1", then the
                            // separator, then the typed text.
                            if (mode != Mode.MESSAGE_USER) {
                                messageText.insert(0, getString(R.string.owner_message_prefix, cacheName, cacheCode) + TextUtils.messageSeparator());
                            }

                            return messageService.sendMessage(
                                conversation.id,
                                userSession.getPublicGuid(),
                                messageText.toString(),
                                attachments);
                        }
                    })
                    .y0(p8.a_2.d())
                    .c0(m8.a_2.b())
                    .v0(new ActionCallback<Message>() {
                        // Both outcome toasts use this activity as context, and they can appear
                        // after finish has already run.
                        @Override public void onError(Throwable e1) {
                            Toast
                                .makeText(MessageUserActivity.this, getString(R.string.message_failed_to_send), Toast.LENGTH_LONG)
                                .show();
                        }

                        @Override public void onNext(Message message) {
                            Toast
                                .makeText(MessageUserActivity.this, getString(R.string.message_sent), Toast.LENGTH_LONG)
                                .show();
                        }
                    });
                // Runs right after subscribing, without waiting for the send result.
                finish();

                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem send = menu.findItem(R.id.menu_item_send);
        // Send is enabled for any text of at least one character, so text made only of spaces
        // still counts as non-empty.
        send.setEnabled(edit.getText().length() > 0);
        return true;
    }

    @Override protected void onResume() {
        super.onResume();
        // Re-syncs the attach icon with imageUri each time the screen returns, then focuses the
        // input.
        attachPhoto.setActivated(imageUri != null);
        edit.requestFocus();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(IMAGE_URI, imageUri);
    }
}
