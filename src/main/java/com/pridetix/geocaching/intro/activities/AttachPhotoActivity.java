/*
 * Lets the user choose a photo, either by taking one with a camera app or by opening an image
 * document, and returns its Uri to the calling activity as the result. The View methods are the
 * operations offered to the injected presenter: storage-permission checks, the source prompt,
 * starting capture or the picker, and complete. User and system events go back to the presenter
 * through onSourceSelected, onCancel, onStoragePermissionResult and onUriResult. The uri and
 * sourceSelected fields are saved in the instance state and restored before injection, so a
 * capture in progress survives the activity being recreated.
 */
package com.pridetix.geocaching.intro.activities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.di.ServiceLocator;
import com.pridetix.geocaching.intro.subcomponents.AttachPhotoModule;
import com.pridetix.geocaching.intro.fragments.dialog.SingleChoiceListItemDialogFragment;
import com.pridetix.geocaching.intro.mvp.AttachPhotoMvp;
import com.pridetix.geocaching.intro.util.MiscUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class AttachPhotoActivity
    extends PresenterActivity<AttachPhotoMvp.View, AttachPhotoMvp.Presenter>
    implements AttachPhotoMvp.View {

  public static final Companion Companion = new Companion();

  /**
   * Bundle keys for the two fields that onSaveInstanceState writes and onCreate reads back.
   */
  private static final String SOURCE_SELECTED =
      "com.pridetix.geocaching.intro.activities.AttachPhotoActivity.SOURCE_SELECTED";
  private static final String IMAGE_URI =
      "com.pridetix.geocaching.intro.activities.AttachPhotoActivity.IMAGE_URI";

  /**
   * Distinct request codes tell the permission callback and the two activity results apart in
   * onActivityResult.
   */
  private static final int REQUEST_WRITE_STORAGE = 2517;
  private static final int REQUEST_PICK_IMAGE = 2947;
  private static final int REQUEST_CAPTURE_IMAGE = 3948;

  /**
   * The caller receives the chosen image as the data Uri of its own onActivityResult with the
   * given request code.
   */
  public static void startForResult(Activity activity, int requestCode) {
    Companion.start(activity, requestCode);
  }

  @Inject
  protected AttachPhotoMvp.Presenter presenter;

  /**
   * The same instance is used by supportsSource to test for a camera app and by
   * startCameraCapture, which adds its extras to it before launching.
   */
  private final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

  private final Intent galleryIntent;

  // Picks a local image document and keeps read access to it.
  {
    Intent base =  new Intent();
    base.setType("image/*");
    base.setAction(Intent.ACTION_OPEN_DOCUMENT);
    base.addCategory(Intent.CATEGORY_OPENABLE);
    base.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
    base.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
    base.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    galleryIntent = base;
  }

  /**
   * For the camera, this is set before launching so the output location is known when the result
   * arrives. For the picker, it is filled from the result.
   */
  private Uri uri;
  private boolean sourceSelected;

  @Override
  public boolean hasStoragePermission() {
    return
        ContextCompat.checkSelfPermission(this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
            PackageManager.PERMISSION_GRANTED;
  }

  @Override
  public void requestStoragePermission() {
    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
        REQUEST_WRITE_STORAGE);
  }

  @Override
  public void promptForSourceSelection(List<? extends AttachPhotoMvp.Source> sources) {
    // Maps each source to its display label. A source missing from this map would get a null
    // label.
    final Map<AttachPhotoMvp.Source, String> labels = MapsKt.mapOf(
        new Pair<>(AttachPhotoMvp.Source.CAMERA, getString(R.string.take_photo)),
        new Pair<>(AttachPhotoMvp.Source.GALLERY, getString(R.string.choose_image))
    );

    SingleChoiceListItemDialogFragment.Callback callback = new SingleChoiceListItemDialogFragment.Callback() {
      @Override public void onItemSelected(String tag, int which, int type) {
        // The label list is built in the same order as sources, so the clicked index maps straight
        // back to its source.
        selectSource(sources.get(which));
      }
    };

    // Ten is only the fallback capacity for iterables whose size is unknown.
    ArrayList<String> labelList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sources, 10));
    Iterator<? extends AttachPhotoMvp.Source> iterator = sources.iterator();
    while (iterator.hasNext()) {
      labelList.add(labels.get(iterator.next()));
    }

    SingleChoiceListItemDialogFragment dialog =
        SingleChoiceListItemDialogFragment.newInstance(callback, null, labelList, 0, -1, false);

    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override public final void onCancel(DialogInterface dialogInterface) {
        // Dismissing the dialog without a choice is reported to the presenter as a cancel.
        getPresenter().onCancel();
      }
    });
    showDialog(dialog);
  }

  @Override public void complete(Uri uri) {
    // A null uri ends the activity with RESULT_CANCELED, but it still sends back an empty data
    // intent.
    int resultcode = uri == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
    Intent data = new Intent();
    data.setData(uri);
    setResult(resultcode, data);
    finish();
  }

  @Override public void showErrorMessage() {
    Toast.makeText(this, R.string.error_has_occurred, Toast.LENGTH_SHORT).show();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case REQUEST_PICK_IMAGE:
        if (resultCode == Activity.RESULT_OK) {
          uri = data != null ? data.getData() : null;
          // Persisting the read grant keeps the document readable after this activity and the
          // picker are gone.
          getContentResolver().takePersistableUriPermission(uri,
              Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        break;
      case REQUEST_CAPTURE_IMAGE:
        // The camera wrote to the uri chosen in startCameraCapture, so it is kept on success and
        // cleared on failure or cancel.
        if (resultCode == Activity.RESULT_OK) {
          // Let the media scanner pick up the captured photo.
          Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
          intent.setData(uri);
          sendBroadcast(intent);
        } else {
          uri = null;
        }
        break;
      default:
        // An unknown request code yields no image.
        uri = null;
    }
    // Every path reports to the presenter, with null meaning no image.
    getPresenter().onUriResult(uri);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    sourceSelected = savedInstanceState != null && savedInstanceState.getBoolean(SOURCE_SELECTED);
    uri = savedInstanceState != null ?
        (Uri) savedInstanceState.getParcelable(IMAGE_URI) :
        null;
    // Injection must come after restoring state because the module is built from the restored
    // sourceSelected flag.
    ServiceLocator.getInstance().plus(new AttachPhotoModule(sourceSelected)).inject(this);
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    AttachPhotoMvp.Presenter photoPresenter = getPresenter();
    // An empty grantResults array, as when the request is interrupted, gives null and counts as
    // denied. Zero equals PackageManager.PERMISSION_GRANTED.
    Integer elementOrNull = ArraysKt.firstOrNull(grantResults);
    photoPresenter.onStoragePermissionResult(elementOrNull != null && elementOrNull.intValue() == 0);
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean(SOURCE_SELECTED, sourceSelected);
    // The pending camera output Uri must outlive recreation while the camera app is in front.
    outState.putParcelable(IMAGE_URI, uri);
  }

  @Override public void startCameraCapture() {
    // When no photo Uri can be created, a toast is shown and the presenter is told there is no
    // image, without launching anything.
    Uri uri = MiscUtils.createPhotoUri(this);
    this.uri = uri;
    if (uri != null) {
      cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
      // Grants the camera app write access to the output Uri.
      cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      startActivityForResult(cameraIntent, REQUEST_CAPTURE_IMAGE);
    } else {
      Toast.makeText(this, R.string.error_camera, Toast.LENGTH_SHORT).show();
      getPresenter().onUriResult(null);
    }
  }

  @Override public void showGalleryForSelection() {
    startActivityForResult(galleryIntent, REQUEST_PICK_IMAGE);
  }

  @Override protected AttachPhotoMvp.Presenter getPresenter() {
    return presenter;
  }

  @Override public boolean supportsSource(AttachPhotoMvp.Source source) {
    Intent intent;
    switch (source) {
      case CAMERA:
        intent = cameraIntent;
        break;
      case GALLERY:
        intent = galleryIntent;
        break;
      default:
        throw new NoWhenBranchMatchedException();
    }
    // A source counts as supported only if some installed activity can handle its intent.
    return intent.resolveActivity(getPackageManager()) != null;
  }

  /**
   * Records that a choice was made so the state can be saved and passed to the module on
   * recreation.
   */
  private final void selectSource(AttachPhotoMvp.Source source) {
    getPresenter().onSourceSelected(source);
    sourceSelected = true;
  }

  public static final class Companion {

    public final void start(Activity activity, int requestCode) {
      activity.startActivityForResult(
          new Intent(activity, AttachPhotoActivity.class),
          requestCode
      );
    }

    private Companion() {}
  }
}
