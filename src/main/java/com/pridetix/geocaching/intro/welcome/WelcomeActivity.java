/*
 * Runs the welcome screen: a looping background video, or a still image when the video is switched
 * off or fails, behind buttons that open the log-in and sign-up screens or start Apple, Google or
 * Facebook sign-in. onCreate binds views, injects services and wires each provider. Visible layout
 * buttons forward taps to Apple and Facebook buttons built in code, while Google uses a sign-in
 * intent whose result comes back through onActivityResult under request code 1337. Each provider
 * path shows the shared TranslucentLoader, passes the token on for login and hands the outcome to
 * AuthenticationHelpersKt, dismissing the loader on cancel or error. The MediaPlayer and Surface
 * outlive pause, resume and surface loss and are released in onDestroy.
 */
package com.pridetix.geocaching.intro.welcome;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.apptimize.ApptimizeVar;
import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.welviro.api.legacy.account.AccountRequest;
import com.welviro.api.legacy.account.AccountResponse;
import com.welviro.api.legacy.account.AccountService;
import com.welviro.api.legacy.account.StatusVerificationAccountService;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.Activity;
import com.pridetix.geocaching.intro.activities.ChooseUsernameActivity;
import com.pridetix.geocaching.intro.activities.CreateAccountActivity;
import com.pridetix.geocaching.intro.activities.LinkAccountActivity;
import com.pridetix.geocaching.intro.activities.LoginActivity;
import com.pridetix.geocaching.intro.analytics.localytics.Analytics;
import com.pridetix.geocaching.intro.di.ServiceLocator;
import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.fragments.leeo.TranslucentLoader;
import com.pridetix.geocaching.intro.prefs.FirstInstallSharedPrefsKt;
import com.pridetix.geocaching.intro.prefs.WelcomeSharedPrefs;
import com.pridetix.geocaching.intro.push.PushRegistrationManager;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.util.ActivityHelper;
import com.pridetix.geocaching.intro.util.AuthenticationHelpersKt;
import com.willowtreeapps.signinwithapplebutton.i_2;
import com.willowtreeapps.signinwithapplebutton.view.SignInWithAppleButton;

import app.oauth.OAuthApi;
import app.oauth.OAuthProvider;

import java.io.IOException;
import java.util.Collections;

import kotlin.Unit;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WelcomeActivity extends Activity implements WelcomeSharedPrefs, OAuthApi {
  @BindView Button buttonSignUp;
  @BindView Button buttonLogin;
  @BindView TextureView textureView;
  @BindView ImageView fallbackImage;
  @BindView TextView disclaimer;

  /**
   * The Facebook and Apple layout buttons only forward taps to the library buttons below, which
   * onCreate builds in code instead of binding from the layout.
   */
  @BindView AppCompatButton visibleFacebookLoginButton;
  LoginButton facebookLoginButton;
  /**
   * Gathers Facebook results: facebookCallback is registered against it, and onActivityResult
   * forwards every request code other than 1337 to it.
   */
  private CallbackManager callbackManager;
  /**
   * One loader dialog reused by every sign-in path; showLoader shows it under the tag "loader",
   * and each completion or failure path hides it with dismissAllowingStateLoss, which still works
   * after the activity has saved its state.
   */
  private TranslucentLoader loader;
  @BindView AppCompatButton visibleAppleLoginButton;
  SignInWithAppleButton appleLoginButton;
  @BindView AppCompatButton visibleGoogleLoginButton;

  // injected
  AccountService accountService;
  PushRegistrationManager pushRegistrar;
  UserProfile sessionManager;
  GeocacheCollectionProvider sessionStore;
  /**
   * Created by the first playVideo and kept when the surface is destroyed, so a new surface
   * reattaches it instead of building another; released only in onDestroy.
   */
  private MediaPlayer mediaPlayer;
  /**
   * Wraps the TextureView's SurfaceTexture for playback and is released in onDestroy.
   */
  private Surface surface;

  /**
   * Apptimize boolean defaulting to true, read when the texture becomes available; false shows the
   * still image instead of the video.
   */
  private static ApptimizeVar<Boolean> welcomeVideoEnabled =
      ApptimizeVar.createBoolean("showWelcomeVideo", true);

  /**
   * Registered on the Facebook button in subscribeToSouvenirs; success moves on to
   * loginWithFacebook, whose subscriber hides the loader once the backend answers, while cancel
   * and error hide it here.
   */
  private FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
    @Override public void onSuccess(LoginResult loginResult) {
      loginWithFacebook(loginResult.getAccessToken());
    }

    @Override public void onCancel() {
      loader.dismissAllowingStateLoss();
    }

    @Override public void onError(FacebookException error) {
      loader.dismissAllowingStateLoss();
      showFragment(getString(R.string.error_title), getString(R.string.error_login_facebook_general));
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setSkipScreenLog(true);
    setContentView(R.layout.activity_welcome);
    // Binding must come before any use of the @BindView fields below.
    ButterKnife.bind(this);
    // Fills the injected fields before any sign-in handler can read them.
    ServiceLocator.getInstance().inject(this);

    // These objects must exist before the setup calls that register on them, and the loader before
    // showLoader uses it.
    appleLoginButton = new SignInWithAppleButton(this);
    facebookLoginButton = new LoginButton(this);
    callbackManager = CallbackManager.Factory.create();
    loader = new TranslucentLoader();

    // Shown at once; onStart, which follows onCreate, dismisses it again.
    showLoader();

    setupAppleLogin();
    // Wires the Facebook button and its callback.
    subscribeToSouvenirs();
    setupGoogleLogin();

    buttonLogin.setOnClickListener(v -> {
      Analytics.tagEvent("screen-welcome_button-log-in_tap");
      startActivity(LoginActivity.Companion.start(this));
    });

    buttonSignUp.setOnClickListener(v -> {
      Analytics.tagEvent("screen-welcome_button-sign-up_tap");
      startActivity(new Intent(this, CreateAccountActivity.class));
    });

    ActivityHelper.setupDisclaimer(this, disclaimer);

    // The video can start only once the TextureView has a SurfaceTexture, so playback setup
    // happens in this listener rather than in onCreate.
    textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
      @Override
      public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (welcomeVideoEnabled.value()) {
          try {
            // Any failure here, such as missing video metadata or a MediaPlayer error, falls to
            // the still image and is logged to Crashlytics.
            fitVideoToTexture();
            surface = new Surface(surfaceTexture);
            playVideo(surface);
          } catch (Exception e) {
            Log.e("GEO", "Error playing welcome video.");
            showFallbackImage();
            Crashlytics.getInstance().core.logException(e);
          }
        } else {
          showFallbackImage();
        }
      }

      @Override public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

      }

      // Pauses instead of releasing so a later surface can resume the same player; returning false
      // tells the TextureView not to release the SurfaceTexture itself.
      @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        try {
          if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
          }
        } catch (IllegalStateException e) {
          // We can't do anything if this happens
        }
        return false;
      }

      @Override public void onSurfaceTextureUpdated(SurfaceTexture surface) {

      }
    });
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // stop throws IllegalStateException when the player is in a state that forbids it, such as
    // after an error; ignoring it lets release still run.
    if (mediaPlayer!=null) {
      try {
        mediaPlayer.stop();
      } catch (IllegalStateException e) {
        // We can't do anything if this happens
      }
      mediaPlayer.release();
    }
    if (surface!=null) {
      surface.release();
    }
  }

  @Override protected void onPause() {
    super.onPause();
    // Pairs with onResume, which restarts the same player.
    if (mediaPlayer!=null && mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
    }
  }

  @Override protected void onResume() {
    super.onResume();
    if (mediaPlayer!=null && !mediaPlayer.isPlaying()) {
      mediaPlayer.start();
    }
    // Ends any Facebook session each time the screen comes back, so the Facebook button begins a
    // new login; a failure is only logged.
    try {
      LoginManager.getInstance().logOut();
    } catch (Exception e) {
      Crashlytics.logException(e);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Hides the loader shown in onCreate as well as one left over from a sign-in flow that opened
    // another screen.
    loader.dismissAllowingStateLoss();

    // Tags the two first-session events once, then clears the flag so later starts skip them.
    if (FirstInstallSharedPrefsKt.isFirstInstallSharedPref(this)) {
      Analytics.tagEvent("screen-welcome_display");
      Analytics.tagEvent("Welcome Screen - First Session Start");

      FirstInstallSharedPrefsKt.setFirstInstallSharedPref(this,false);
    }
  }

  /**
   * Opens the welcome screen as the only activity of a new task, clearing the current one.
   * NO_ANIMATION is added unless isStartedFromNuxActivity is true, and
   * overridePendingTransition(0,0) drops the calling activity's transition whenever the context is
   * an Activity.
   */
  public static void start(Context context, boolean isStartedFromNuxActivity) {
    Intent intent = new Intent(context, WelcomeActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
    if (!isStartedFromNuxActivity) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }
    context.startActivity(intent);
    if (context instanceof android.app.Activity) {
      ((android.app.Activity) context).overridePendingTransition(0,0);
    }
  }

  public void subscribeToSouvenirs() {
    // The layout button clicks the code-built LoginButton, whose own listener shows the loader and
    // tags the tap; only the email read permission is requested.
    visibleFacebookLoginButton.setOnClickListener((view) -> facebookLoginButton.callOnClick());
    facebookLoginButton.registerCallback(callbackManager, facebookCallback);
    facebookLoginButton.setReadPermissions(Collections.singletonList("email"));
    facebookLoginButton.setOnClickListener(
        view -> {
          showLoader();
          Analytics.tagEvent("screen-welcome_button-connect-with-facebook_tap");
        });
  }

  private void setupAppleLogin() {
    // Same forwarding as for Facebook: the layout button clicks the code-built
    // SignInWithAppleButton and tags the tap.
    visibleAppleLoginButton.setOnClickListener((view) -> {
      appleLoginButton.callOnClick();
      Analytics.tagEvent("screen-welcome_button-connect-with-apple_tap");
    });

    i_2 apple = i_2.d.a();
    // Handed to appleLoginButton.a at the end of this method, together with the fragment manager
    // and apple.
    com.willowtreeapps.signinwithapplebutton.g_2 callback = new com.willowtreeapps.signinwithapplebutton.g_2() {
      // Passes the token string to loginWithOAuthToken with provider APPLE; the lambda hands the
      // result to completeSignInOAuth and returns Unit.INSTANCE because it implements a Kotlin
      // function returning Unit.
      @Override public void a(String idToken) {
        AuthenticationHelpersKt.loginWithOAuthToken(GeoApplication.instance, idToken, WelcomeActivity.this,
            OAuthProvider.APPLE, result -> {
              AuthenticationHelpersKt
                  .completeSignInOAuth(result, WelcomeActivity.this, sessionManager,pushRegistrar, sessionStore,
                      OAuthProvider.APPLE, "WelcomeActivity", true, false);
              return Unit.INSTANCE;
            } );
      }

      @Override public void b() {
        showLoader();
      }

      // Logs the message, hides the loader and shows the general error dialog with an empty title.
      @Override public void a(Throwable throwable) {
        String message = "Received error from Apple Sign In " + throwable.getMessage();
        Log.e("GEO", message);
        loader.dismissAllowingStateLoss();
        showFragment("", getString(R.string.error_general));
      }

      @Override
      public void a() {
        // Only hides the loader, without an error dialog.
        loader.dismissAllowingStateLoss();
      }
    };
    this.appleLoginButton.a(getSupportFragmentManager(),apple,callback);
  }

  public void setupGoogleLogin() {
    // Asks Google for an ID token for the client id in resources plus the email; without
    // requestIdToken, getIdToken in onActivityResult returns null.
    GoogleSignInOptions gso =
        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.google_client_id))
            .requestEmail()
            .build();

    GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(this, gso);
    visibleGoogleLoginButton.setOnClickListener(  v -> {
      showLoader();
      Analytics.tagEvent("screen-welcome_button-continue-with-google_tap");
      // 1337 is the request code onActivityResult checks to tell Google results from Facebook
      // ones.
      startActivityForResult(googleSignInClient.getSignInIntent(),1337);
    });
  }
  private void showLoader() {
    // Reuses the single loader instance: a fragment already tagged "loader" is passed to ft.c in
    // the same transaction before the loader is shown under that tag.
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    Fragment prev = fm.findFragmentByTag("loader");
    if (prev!=null) {
      ft.c(prev);
    }
    // Blocks back presses and outside taps, so only the sign-in paths dismiss the loader.
    loader.setCancelable(false);
    loader.show(ft, "loader");
  }

  public void showFallbackImage() {
    // GONE also takes the TextureView out of layout, leaving the image in its place.
    fallbackImage.setVisibility(View.VISIBLE);
    textureView.setVisibility(View.GONE);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1337 marks the intent from setupGoogleLogin; every other code goes to
    // callbackManager for Facebook.
    if (requestCode == 1337) {
      Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
      try {
        // getResult throws ApiException when sign-in fails or is cancelled, handled below by
        // hiding the loader and showing the general error.
        GoogleSignInAccount acct = task.getResult(ApiException.class);
        if (acct != null) {
          String oAuthToken = acct.getIdToken();
          // Only ApiException is caught below, so this NullPointerException leaves
          // onActivityResult.
          if (oAuthToken == null) {
              throw new NullPointerException("Access token was null from google. Client params not set properly.");
          }

          // Same completion as the Apple path, with provider GOOGLE.
          AuthenticationHelpersKt.loginWithOAuthToken(GeoApplication.instance, oAuthToken, this,
              OAuthProvider.GOOGLE, result -> {
                AuthenticationHelpersKt
                    .completeSignInOAuth(result, WelcomeActivity.this, sessionManager,pushRegistrar, sessionStore,
                        OAuthProvider.GOOGLE, "WelcomeActivity", true, false);
              return Unit.INSTANCE;
              });
        } else {
          // A null account only hides the loader, without an error dialog.
          loader.dismissAllowingStateLoss();
        }
      } catch (ApiException e) {
        String message = "Google SignIn Failed. Reason: " + e.getStatusCode();
        loader.dismissAllowingStateLoss();
        showFragment("", getString(R.string.error_general));
      }
    } else {
      callbackManager.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Returns the activity itself wherever a Context is asked for through this interface method.
   */
  @Override
  public Context getContext() {
    return this;
  }

  // Scales the texture so the video fills the view while keeping its aspect ratio.
  private void fitVideoToTexture() throws IOException {
    AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.welcome);
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
    String widthText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    String heightText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    retriever.release();
    // extractMetadata returns null for a missing value, and parseFloat then throws; the surface
    // listener catches it and shows the still image.
    float videoWidth = Float.parseFloat(widthText);
    float videoHeight = Float.parseFloat(heightText);

    int viewWidth = textureView.getWidth();
    int viewHeight = textureView.getHeight();
    double aspectRatio = (double) videoHeight / videoWidth;

    // Center-crop: the video covers the view on both axes and the overflow is centered off-screen.
    // For a 1080x1920 view and a 1920x1080 video, aspectRatio is 0.5625 and newHeight starts at
    // 607; as 1920 > 607, newWidth becomes 3413 and newHeight 1920, so xOffset is -1166, yOffset
    // 0, the x scale about 3.16 and the y scale 1.
    int newHeight = (int) (viewWidth * aspectRatio);
    int newWidth;
    if (viewHeight > newHeight) {
      newWidth = (int) (viewHeight / aspectRatio);
      newHeight = viewHeight;
    } else {
      newWidth = viewWidth;
    }
    int xOffset = (viewWidth - newWidth) / 2;
    int yOffset = (viewHeight - newHeight) / 2;

    Matrix transform = new Matrix();
    textureView.getTransform(transform);
    // Scales are relative to the view size because the TextureView already stretches the video to
    // the view's bounds.
    transform.setScale((float) newWidth / viewWidth, (float) newHeight / viewHeight);
    transform.postTranslate(xOffset, yOffset);
    textureView.setTransform(transform);
    afd.close();
  }

  private void playVideo(Surface surface) throws IOException {
    // A player kept from a destroyed surface is only pointed at the new surface and restarted.
    if (mediaPlayer!=null) {
      mediaPlayer.setSurface(surface);
      mediaPlayer.start();
    } else {
      // A new player loads the raw video, loops it and prepares in the background, starting itself
      // from the prepared listener.
      mediaPlayer = new MediaPlayer();
      AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.welcome);
      mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
      mediaPlayer.setSurface(surface);
      mediaPlayer.setLooping(true);
      mediaPlayer.setOnPreparedListener(MediaPlayer::start);
      mediaPlayer.prepareAsync();
      afd.close();
    }
  }

  private void loginWithFacebook(AccessToken accessToken) {
    // Builds the login request from accessToken.g() and sends it to accountService; the
    // SimpleSubscriber below hides the loader before handling either outcome.
    AccountRequest.SocialMediaLoginRequest request =
        new AccountRequest.SocialMediaLoginRequest(accessToken.g());

    accountService.socialMediaLogin(request)
        .b(Schedulers.d())
        .a(AndroidSchedulers.mainThread())
        .a(new SimpleSubscriber<AccountResponse.AuthenticationResponse>() {
          @Override public void onNext(AccountResponse.AuthenticationResponse response) {
            loader.dismissAllowingStateLoss();
            AuthenticationHelpersKt
                .completeSignIn(response, WelcomeActivity.this, sessionManager,pushRegistrar, sessionStore,
                    "Facebook", "WelcomeActivity", true, false);
          }

          @Override public void onError(Throwable e) {
            loader.dismissAllowingStateLoss();
            // Only an AccountResponseException with status 150 or 151 leads elsewhere: 150 with an
            // account opens LinkAccountActivity with its user name, and 151 with an account and
            // email opens ChooseUsernameActivity. Both return so no error dialog shows; every
            // other case, including those branches with missing data, falls through to the
            // Facebook error dialog.
            if (e instanceof StatusVerificationAccountService.AccountResponseException) {
              StatusVerificationAccountService.AccountResponseException re =
                  (StatusVerificationAccountService.AccountResponseException) e;
              if (re.getResponse().getStatus().getStatusCode() == 150) {
                //user already exists, login and link
                if (re.getResponse() instanceof AccountResponse.AuthenticationResponse) {
                  AccountResponse.AuthenticationResponse authentication =
                      (AccountResponse.AuthenticationResponse) re.getResponse();
                  if (authentication.getAccount() != null) {
                    LinkAccountActivity.start(WelcomeActivity.this,
                        authentication.getAccount().getUserName(), accessToken.g(), OAuthProvider.FACEBOOK);
                    return;
                  }
                }
              } else if (re.getResponse().getStatus().getStatusCode() == 151) {
                if (re.getResponse() instanceof AccountResponse.AuthenticationResponse) {
                  AccountResponse.AuthenticationResponse authentication =
                      (AccountResponse.AuthenticationResponse) re.getResponse();
                  if (authentication.getAccount() != null && authentication.getAccount().getEmail() != null) {
                    ChooseUsernameActivity.start(WelcomeActivity.this, accessToken.g(),
                        authentication.getAccount().getEmail(), OAuthProvider.FACEBOOK);
                    return;
                  }
                }
              }
            } else {
              // Any other error also ends the Facebook session before the dialog.
              LoginManager.getInstance().logOut();
            }
            showFragment(getString(R.string.error_title), getString(R.string.error_login_facebook_general));
          }
        });
  }
}
