package com.pridetix.geocaching.intro.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.pridetix.geocaching.intro.Injector
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger
import com.pridetix.geocaching.intro.fragments.dialogs.ListDialogFragment
import com.pridetix.geocaching.intro.ui.compose.LoaderDialog
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.PermissionUtil
import com.soundcloud.android.crop.Crop

import java.io.File

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A utility service for activities that need to collect photos from either the camera or gallery.
 * [AttachPhotoActivity] will figure out which source(s) to present to the user and will attempt
 * to return a [Source.CAMERA] or [Source.GALLERY] source photo as indicated by the
 * user's selection afterwards.
 *
 */
class AttachPhotoActivity : Activity() {

    /**
     * This is lazy because the launching Intent is not available while the activity is being
     * constructed. It is first read from pickSource during onCreate.
     */
    private val isLaunchedForCameraResult: Boolean by lazy {
        intent.getBooleanExtra("launchForCameraResult", false)
    }

    private val isLaunchedForGalleryResult: Boolean by lazy {
        intent.getBooleanExtra("launchForGalleryResult", false)
    }

    /**
     * The grant flags let the receiving camera app write to the URI passed as EXTRA_OUTPUT.
     */
    private val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
        addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
    }

    private val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
        type = "image/*"
        addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
    }

    private var photoUri: Uri? = null
        get() = field
        set(value) {
            field = value
        }

    lateinit var attachPhotoSharedPref: ISharedPreferencesWrapper
        @Inject set

    @Suppress("OVERRIDE_DEPRECATION")
    @SuppressLint("Recycle")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {

            when (requestCode) {
                REQUEST_CODE_ATTACH_PICTURE_GALLERY -> {
                    // sometimes this is null...not sure why we can't get a URI
                    photoUri = data?.data
                    photoUri?.let {
                        if (intent.getBooleanExtra("launchForSquareImage", false)) {
                            val localUri = ImageUtils.getLocalUri(this, it)
                            photoUri = Uri.fromFile(
                                File.createTempFile(
                                    "geo_temp_${System.currentTimeMillis()}",
                                    ".jpg",
                                    cacheDir)
                            )
                            Crop.of(localUri, photoUri).asSquare().start(this)
                        } else {
                            // The picked gallery URI is converted through ImageUtils.getLocalUri
                            // before being returned to the caller.
                            val localUri = ImageUtils.getLocalUri(this, photoUri)
                            finishWithResult(localUri)
                        }
                        // Returning here skips the super.onActivityResult call at the end of this
                        // method.
                        return

                    } ?: run {
                        // data carried no URI, so null is passed to getLocalUri and its result is
                        // what the caller receives.
                        finishWithResult(ImageUtils.getLocalUri(this, photoUri))
                    }
                }
                Crop.REQUEST_CROP -> finishWithResult(photoUri)
                REQUEST_CODE_TAKE_PICTURE_CAMERA -> {
                    try {
                        // photoUri is set by launchCamera or restored in onCreate. If it is still
                        // null, the resulting NullPointerException lands in the catch below, and
                        // the caller receives a cancelled result.
                        handleCameraUri(photoUri!!)
                    } catch (e: Exception) {
                        finishWithResult(null)
                        CrashlyticsLogger.log(
                            tag = "AttachPhotoActivity",
                            message = "Was not able to deliver usable uri after camera operation.\n$e"
                        )
                    }


                }
                else -> {

                }
            }
        } else {
            // if the user cancels, we don't really know if this is truly
            // failure or not, but we don't want to try and attach a photo
            // to the log either
            Log.e("AttachPhotoActivity", "Error retrieving data")
            finishWithResult(null)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before any path that reads attachPhotoSharedPref, such as the
        // permission result handler. Otherwise the lateinit property throws when accessed.
        Injector.getComponent().inject(this)
        // The restored URI is the camera or crop output location saved in onSaveInstanceState. When
        // it exists, the activity was recreated while the camera or crop screen was open, so the
        // picker is not shown again and the pending result is handled using this restored photoUri.
        val uriRestoredInstanceState = savedInstanceState?.getString(SAVED_STATE_URI_KEY)
        uriRestoredInstanceState?.let {
            photoUri = Uri.parse(it)
        } ?: run {
            if (savedInstanceState == null) pickSource()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray)
    {

        // The permission request was interrupted, so there is no decision to act on and the
        // activity ends cancelled.
        if (permissions.isEmpty() || grantResults.isEmpty()) {
            finishWithResult(null)
        } else {
            when (requestCode) {
                REQUEST_PERMISSIONS_REQUEST_CODE -> {
                    // Only the first result is read. For the camera request that is
                    // READ_EXTERNAL_STORAGE, so the WRITE_EXTERNAL_STORAGE result does not affect
                    // the outcome.
                    when (grantResults[0]) {
                        PackageManager.PERMISSION_GRANTED -> {
                            launchCamera()
                            return
                        }
                        PackageManager.PERMISSION_DENIED -> {
                            // On SDKs above Q, a denial with no rationale available and a stored
                            // denial count above 1 shows the error toast. The count is not changed
                            // in this branch.
                            if (SDK_INT > VERSION_CODES.Q &&
                                !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                                AttachPhotoPrefs.getPermissionDeniedCount(attachPhotoSharedPref) > 1
                            ) {
                                Toast.makeText(
                                    this, R.string.error_camera,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else if (SDK_INT > VERSION_CODES.Q &&
                                shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
                            ) {
                                // The system can still show a rationale, so there is no toast and
                                // the denial count stays unchanged.
                                null
                            } else {
                                if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                                    AttachPhotoPrefs.getPermissionDeniedCount(attachPhotoSharedPref) > 1
                                ) {
                                    // The count is incremented on every denial that reaches this
                                    // branch. The toast appears only once earlier denials exceed 1
                                    // and no rationale can be shown.
                                    AttachPhotoPrefs.setPermissionDeniedCount(
                                        attachPhotoSharedPref,
                                        AttachPhotoPrefs.getPermissionDeniedCount(attachPhotoSharedPref) + 1)
                                    Toast.makeText(
                                        this, R.string.error_camera,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    AttachPhotoPrefs.setPermissionDeniedCount(
                                        attachPhotoSharedPref,
                                        AttachPhotoPrefs.getPermissionDeniedCount(attachPhotoSharedPref) + 1)
                                }
                            }
                            // Every denial ends the activity with a cancelled result, whichever
                            // branch above ran.
                            finishWithResult(null)
                        }
                    }

                    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
                }
                REQUEST_PERMISSIONS_GALLERY_REQUEST_CODE -> {
                    when (grantResults[0]) {
                        PackageManager.PERMISSION_GRANTED -> launchGalleryPicker()
                        PackageManager.PERMISSION_DENIED -> {
                            // This uses the same stored denial count as the camera path, so
                            // denials from either source add to one total. The first branch here
                            // requires a count above 2.
                            if (SDK_INT > VERSION_CODES.Q &&
                                !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                                AttachPhotoPrefs.getPermissionDeniedCount(attachPhotoSharedPref) > 2
                            ) {
                                Toast.makeText(
                                    this, R.string.error_has_occurred,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else if (SDK_INT > VERSION_CODES.Q &&
                                shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
                            ) {
                                null
                            } else {
                                if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                                    AttachPhotoPrefs.getPermissionDeniedCount(attachPhotoSharedPref) > 1
                                ) {
                                    AttachPhotoPrefs.setPermissionDeniedCount(
                                        attachPhotoSharedPref,
                                        AttachPhotoPrefs.getPermissionDeniedCount(attachPhotoSharedPref) + 1)
                                    Toast.makeText(
                                        this, R.string.error_has_occurred,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    AttachPhotoPrefs.setPermissionDeniedCount(
                                        attachPhotoSharedPref,
                                        AttachPhotoPrefs.getPermissionDeniedCount(attachPhotoSharedPref) + 1)
                                }
                            }
                            finishWithResult(null)
                        }
                    }

                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // This keeps the camera or crop output location across activity recreation. Without it,
        // photoUri would be null when the camera result arrives, and handleCameraUri would never be
        // reached.
        photoUri?.let {
            outState.putString(SAVED_STATE_URI_KEY, it.toString())
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Called after a photo is saved on the file system in the camera result.  The parameter [uri]
     * points to the photo we are trying to deliver to the user.  The processed photo is returned
     * to the user using [finishWithResult]
     */
    private fun handleCameraUri(uri: Uri) {
        CrashlyticsLogger.log("AttachPhotoActivity", "handleCameraUri called")
        // The loader is created here and shown inside the coroutine on the main dispatcher, so the
        // UI updates while the image is processed.
        val loader = LoaderDialog.Companion.newInstance(R.string.loading)
        lifecycleScope.launch(
            context = Dispatchers.Main,
            block = {
                loader.show(supportFragmentManager, "loading")
                CrashlyticsLogger.log("AttachPhotoActivity", "LoaderDialog shown in handleCameraUri")
                // If this fails then the return Uri from it will be
                // EMPTY, and we will handle that spot bellow
                val modifiedFileUri = ImageUtils.processCameraImage(
                    this@AttachPhotoActivity,
                    uri
                )
                CrashlyticsLogger.log("AttachPhotoActivity", "dismissing LoaderDialog...")
                if (loader.isAdded) {
                    // The coroutine can resume after the activity state is saved, so a plain
                    // dismiss could throw here. The isAdded check skips a loader that was never
                    // attached or is already gone.
                    loader.dismissAllowingStateLoss()
                }
                if (modifiedFileUri == Uri.EMPTY) {
                    finishWithResult(null)
                } else {
                    finishWithResult(modifiedFileUri)
                }
            }
        )

    }

    /**
     * Used after a [Source] has been selected.  This method starts the correct activity for camera
     * or gallery, either launching that activity if permission is already granted, or requesting
     * the permission from the user first and then launching.
     */
    private fun startSource(source: Source) {
        when (source) {
            Source.CAMERA -> {
                // Below Q, storage permission is requested before the camera opens. From Q onward
                // the camera is launched directly.
                if (SDK_INT < VERSION_CODES.Q) {
                    requestCameraPermissions()
                } else {
                    launchCamera()
                }

            }
            Source.GALLERY -> {
                if (SDK_INT < VERSION_CODES.Q) {
                    requestGalleryPermission()
                } else {
                    launchGalleryPicker()
                }

            }
        }
    }

    /**
     * Presents a list of [sources] where [sources] is a [List] of available [Source]s the user
     * can pick from.  [listener] is a [ListDialogFragment.ListDialogListener] that returns the
     * [Source] the user chose back to [AttachPhotoActivity] via a callback
     */
    private fun showSourceDialog(
        sources: List<Source>,
        listener: ListDialogFragment.ListDialogListener)
    {
        val sourceString = mapOf(
            Source.CAMERA to getString(R.string.take_photo),
            Source.GALLERY to getString(R.string.choose_photo)
        )

        // sourceList keeps the order of sources, so the index the dialog reports maps straight
        // back to the same Source.
        val sourceList = sources.map { sourceString[it] }

        val sourceOfPhoto = ListDialogFragment.newInstance(
            listener, null, sourceList, 0, -1, false)

        // Dismissing the dialog without a choice still finishes the activity with a cancelled
        // result, so the caller always gets a result.
        sourceOfPhoto.setOnCancelListener {
            finishWithResult(null)
        }

        showDialogFragment(sourceOfPhoto)

    }

    // permissions
    private fun requestCameraPermissions() {

        // The camera path on older SDKs checks storage permissions, not the CAMERA permission.
        if (PermissionUtil.hasStoragePermissions(this)) {
            launchCamera()
        } else {
            requestPermissions(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQUEST_PERMISSIONS_REQUEST_CODE)
        }
    }

    private fun requestGalleryPermission() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            launchGalleryPicker()
        } else {
            requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                REQUEST_PERMISSIONS_GALLERY_REQUEST_CODE)
        }
    }

    // intents

    /**
     * Launch the Camera through the [cameraIntent].  Additionally this method constructs
     * a URI pointing to where the [cameraIntent] will save the file.
     *
     * After this activity result the device callback will trigger [handleCameraUri] where the final
     * result Uri is constructed.
     */
    private fun launchCamera() {
        // give the URI to the photographer
        photoUri = ImageUtils.createImageUri(
            this, Bitmap.CompressFormat.PNG)

        photoUri?.let {
            // The camera writes its image to this URI, and the later result is read from photoUri
            // rather than from the returned Intent.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, it)
            startActivityForResult(cameraIntent, REQUEST_CODE_TAKE_PICTURE_CAMERA)
        } ?: run {
            Log.e("AttachPhotoActivity", "Camera is not available")
            Toast.makeText(
                this,
                R.string.error_camera,
                Toast.LENGTH_SHORT).show()
            finishWithResult(null)
        }
    }

    /**
     * Launch the photo gallery from the user's device with [galleryIntent].
     * This callback leads back to [onActivityResult].
     */
    private fun launchGalleryPicker() {
        val chooserIntent =
            Intent.createChooser(galleryIntent, getString(R.string.choose_photo))
        startActivityForResult(chooserIntent, REQUEST_CODE_ATTACH_PICTURE_GALLERY)
    }

    enum class Source {
        GALLERY, CAMERA
    }

    /**
     * @param nullablePhoto a [Uri] that points to a file on the user's file system.  [nullablePhoto]
     * will be wrapped around the [Intent.setData].  If this method is called and [nullablePhoto]
     * is not null then the Activity result is [Activity.RESULT_OK].  If it is null however it
     * will be [Activity.RESULT_CANCELED].  [finishWithResult] stops the processing of this Activity.
     */
    fun finishWithResult(nullablePhoto: Uri?) {
        CrashlyticsLogger.log("AttachPhotoActivity", "setResult to be called")
        // A null photo means RESULT_CANCELED, and the Intent's data is left null.
        val resultCode =
            if (nullablePhoto != null) RESULT_OK else RESULT_CANCELED
        val intent = Intent().apply {
            data = nullablePhoto
        }
        setResult(resultCode, intent)
        CrashlyticsLogger.log("AttachPhotoActivity", "finish to be called")
        // setResult must come before finish so the caller receives this result code and Intent.
        finish()
    }

    private fun pickSource() {
        // do we know what source we came in with?
        when {
            // If both extras are true, the camera takes precedence.
            isLaunchedForCameraResult -> startSource(Source.CAMERA)
            isLaunchedForGalleryResult -> startSource(Source.GALLERY)
            else -> {
                val possibleSources = listOf(Source.CAMERA, Source.GALLERY)
                // user wants photos and we dont know what the source was
                showSourceDialog(possibleSources) { _, which, _ ->
                    startSource(possibleSources[which])
                }
            }
        }
    }

    companion object {

        /**
         * The activity is launched without source extras, so the user chooses between camera and
         * gallery in the dialog.
         */
        @JvmStatic
        fun start(activity: Activity, requestCode: Int) {
            launch(activity, requestCode)
        }

        fun launchForCameraResult(fragment: Fragment, requestCode: Int) {
            val intent = Intent(fragment.requireContext(), AttachPhotoActivity::class.java)
            intent.putExtra("launchForCameraResult", true)
            fragment.startActivityForResult(intent, requestCode)
        }

        fun launchForGalleryResult(fragment: Fragment, requestCode: Int) {
            val intent = Intent(fragment.requireContext(), AttachPhotoActivity::class.java)
            intent.putExtra("launchForGalleryResult", true)
            fragment.startActivityForResult(intent, requestCode)
        }

        private fun launch(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, AttachPhotoActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}

/**
 * These codes must all differ, because onActivityResult and onRequestPermissionsResult choose
 * their branch by them.
 */
private const val REQUEST_PERMISSIONS_REQUEST_CODE = 824
private const val REQUEST_PERMISSIONS_GALLERY_REQUEST_CODE = 825
private const val REQUEST_CODE_ATTACH_PICTURE_GALLERY = 2947
private const val REQUEST_CODE_TAKE_PICTURE_CAMERA = 3948
/**
 * This key is shared by onSaveInstanceState and onCreate. Both must use the same value, or the
 * camera URI is lost on recreation.
 */
private const val SAVED_STATE_URI_KEY = "savedStateUriKey"
