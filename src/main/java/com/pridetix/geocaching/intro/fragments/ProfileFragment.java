/*
 * Shows a user's profile (avatar, find count, user name, member type and a trackables summary) and
 * drives the avatar change flow for an injected presenter. Tapping the large avatar opens a
 * two-choice dialog, and handleOption then asks the presenter to take a photo, after a storage
 * write permission check, or to choose an image. launchCamera, openGallery and startCrop, called
 * through the view interface, start activities for result with request codes 1307 and 1121 and the
 * crop library's code. onActivityResult routes each result back to the matching presenter method.
 * The camera output and crop destination URIs are kept in fields and saved in the instance state,
 * so results can still be matched after the fragment is recreated.
 */
package com.pridetix.geocaching.intro.fragments;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.Activity;
import com.pridetix.geocaching.intro.activities.TrackableInventoryActivity;
import com.pridetix.geocaching.intro.activities.TrackableSearchActivity;
import com.pridetix.geocaching.intro.contracts.AvatarContract;
import com.pridetix.geocaching.intro.fragments.dialogs.ChoiceDialogFragment;
import com.pridetix.geocaching.intro.injection.AppComponent;
import com.pridetix.geocaching.intro.injection.components.ProfileComponent;
import com.pridetix.geocaching.intro.presenters.SearchPresenterBase;
import com.pridetix.geocaching.intro.types.Trackable;
import com.pridetix.geocaching.intro.views.TrackablesSummary;
import com.soundcloud.android.crop.Crop;

import java.util.List;

public class ProfileFragment extends BaseFragment implements ChoiceDialogFragment.Listener, AvatarContract.View2 {
    /**
     * Set by the injection call at the start of onCreateView; every handler below uses it, so none
     * of them may run before that call.
     */
    AvatarContract.Presenter presenter;

    @BindView(R.id.avatar_large)
    ImageView profilePic;
    @BindView(R.id.profile_find_count)
    TextView findCountView;
    @BindView(R.id.profile_username)
    TextView userName;
    @BindView(R.id.profile_member_type)
    TextView memberTypeView;
    @BindView(R.id.trackables_summary)
    TrackablesSummary trackablesSummary;
    @BindView(R.id.progress_trackables)
    View progressTrackables;

    /**
     * Output target handed to the camera; the capture result intent is not read, only this URI.
     */
    private Uri photoUri;
    /**
     * Destination of the square crop, read back when the crop result arrives.
     */
    private Uri croppedUri;
    /**
     * The activity's own avatar view, found outside this fragment's layout; null when the activity
     * has no view with that id.
     */
    protected ImageView avatarView;

    private View.OnClickListener photoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Order matters: handleOption treats index 0 as the camera choice and index 1 as the
            // gallery choice.
            String[] choices = new String[]{getResources().getString(R.string.take_photo), getResources().getString(R.string.choose_image)};
            ChoiceDialogFragment dialog = ChoiceDialogFragment.newInstance(ProfileFragment.this, null, choices, 0, -1, false);
            ((Activity) getActivity()).showDialogFragment(dialog);
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection runs before inflation and binding, so presenter is set before any listener can
        // fire.
        AppComponent.get().plus(new ProfileComponent.ProfileModule()).inject(this);
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);

        profilePic.setOnClickListener(photoClickListener);
        avatarView = ((ImageView) getActivity().findViewById(R.id.avatar));

        trackablesSummary.setOnActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With at least one trackable the inventory screen opens, otherwise the search
                // screen, so an empty summary sends the user to search instead.
                if (trackablesSummary.getTrackables().size() > 0) {
                    startActivity(TrackableInventoryActivity.newIntent(getActivity(), null, 1));
                } else {
                    startActivity(new Intent(getActivity(), TrackableSearchActivity.class));
                }
            }
        });
        // Restores the URIs saved in onSaveInstanceState, so a result that arrives after
        // recreation still finds them.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("EXTRA_PHOTO_URI");
            croppedUri = savedInstanceState.getParcelable("EXTRA_CROPPED_URI");
        }
        return view;
    }

    @Override
    public void loadAvatar(Uri avatar) {
        // The same call chain runs for the fragment's large avatar and, only when it was found,
        // for the activity's avatar view.
        com.e.d.v.a(getActivity())
                .a(avatar)
                .a(512, 512)
                .c()
                .b(R.drawable.default_avatar)
                .a(R.drawable.default_avatar)
                .a(profilePic);
        if (avatarView != null) {
            com.e.d.v.a(getActivity()).a(avatar)
                    .a(512, 512)
                    .c()
                    .b(R.drawable.default_avatar)
                    .a(R.drawable.default_avatar)
                    .a(avatarView);
        }
    }

    @Override
    public void showTrackables(List<? extends Trackable> trackables) {
        // Hides the loading view and reveals the summary before filling it.
        progressTrackables.setVisibility(View.GONE);
        trackablesSummary.setVisibility(View.VISIBLE);
        trackablesSummary.setTrackables(trackables);
    }

    // index 0 is "take photo", index 1 is "choose image"
    @Override
    public void handleOption(String choiceTag, int index, int requestCode) {
        switch (index) {
            case 0:
                // Without the permission, Android M and later request it with code 824 and the
                // photo is taken in onRequestPermissionsResult; on older versions nothing happens.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    presenter.takePhoto();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 824);
                }
                break;
            case 1:
                presenter.chooseImage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked because only one permission was requested.
        if (requestCode == 824 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            presenter.takePhoto();
        }
    }

    @Override
    public void showFindCount(int count) {
        // count both selects the plural form and fills the format argument, e.g. 1 gives the
        // singular string and 12 gives the plural one with 12 in it.
        String findCountString = getResources().getQuantityString(R.plurals.s_finds, count, count);
        findCountView.setText(findCountString);
    }

    @Override
    public void showMemberType(int memberType) {
        // memberType is a string resource id, because setText(int) resolves it as a resource
        // instead of printing the number.
        memberTypeView.setText(memberType);
    }

    @Override
    public void showUserName(String userNameString) {
        userName.setText(userNameString);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results, and unknown request codes, go to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1307) {
                // The photo is read from the URI stored by launchCamera, not from the result
                // intent; if that URI was lost, nothing happens.
                if (photoUri != null) {
                    presenter.onPhotoTaken(photoUri);
                }
            } else if (requestCode == 1121) {
                // The picker returns the chosen image's URI as the result intent's data.
                Uri imageUri = data.getData();
                presenter.onImageChosen(imageUri);
            } else if (requestCode == Crop.REQUEST_CROP) {
                if (croppedUri != null) {
                    presenter.onImageCropped(croppedUri);
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected SearchPresenterBase getPresenter() {
        // Hands the profile presenter to BaseFragment through the SearchPresenterBase type this
        // method declares.
        return presenter;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("EXTRA_PHOTO_URI", photoUri);
        outState.putParcelable("EXTRA_CROPPED_URI", croppedUri);
    }

    @Override
    public void launchCamera(Uri photoUri) {
        // Stored before the camera starts so the code-1307 result can find it.
        this.photoUri = photoUri;
        Intent photoCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Grants the camera app write access to photoUri so it can save the image there.
        photoCaptureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        photoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(photoCaptureIntent, 1307);
    }

    @Override
    public boolean hasCameraApp() {
        Intent photoCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed activity handles image capture.
        ComponentName cameraComponent = photoCaptureIntent.resolveActivity(getActivity().getPackageManager());
        return cameraComponent != null;
    }

    @Override
    public void openGallery() {
        Intent intent = new Intent();
        // Asks the content picker for any openable image; the answer comes back with code 1121.
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 1121);
    }

    @Override
    public void startCrop(Uri source, Uri destination) {
        // Stored first so onActivityResult can pass the destination to the presenter when the crop
        // finishes.
        this.croppedUri = destination;
        // Passing this fragment as the caller routes the crop result to this fragment's
        // onActivityResult.
        Crop.of(source, destination).asSquare().start(getActivity(), this);
    }

    @Override
    public void showCameraError() {
        Toast.makeText(getActivity(), R.string.error_camera, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showImageUploadError() {
        Toast.makeText(getActivity(), R.string.error_image_upload, Toast.LENGTH_SHORT).show();
    }
}
