package com.pridetix.geocaching.intro.fragments.leeo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.sharedprefs.AndroidGeoClientSharedPrefsKtKt;
import com.pridetix.geocaching.intro.sharedprefs.KtorSharedPrefs;
import com.welviro.ktor.GeoClientKt;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import app.ui.binding.DebugJwtFragmentBinding;
import com.welviro.ktor.ApiEnvironment;

@kotlin.Metadata(d1 = "\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J&\u0010\u000e\u001a\u0004\u0018\u00010\u000f2\u0006\u0010\u0010\u001a\u00020\u00112\b\u0010\u0012\u001a\u0004\u0018\u00010\u00132\b\u0010\u0014\u001a\u0004\u0018\u00010\u0015H\u0016J\b\u0010\u0016\u001a\u00020\u0017H\u0016R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082.\u00a2\u0006\u0002\n\0R\u0014\u0010\u0006\u001a\u00020\u0007X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\tR\u0014\u0010\n\u001a\u00020\u000bX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\r\u00a8\u0006\u0018",
        d2 = {"Lcom/pridetix/geocaching/intro/fragments/leeo/DebugJwtFragment;", "Landroidx/fragment/app/Fragment;", "Lcom/pridetix/geocaching/intro/sharedprefs/AndroidGeoClientSharedPrefs;", "()V", "binding", "Lcom/pridetix/geocaching/intro/databinding/DebugJwtFragmentBinding;", "currentBuildEnvironment", "Lcom/welviro/ktor/ApiEnvironment;", "getCurrentBuildEnvironment", "()Lcom/welviro/ktor/ApiEnvironment;", "prefContext", "Landroid/content/Context;", "getPrefContext", "()Landroid/content/Context;", "onCreateView", "Landroid/view/View;", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "savedInstanceState", "Landroid/os/Bundle;", "onStart", "", "app_productionRelease"},
        mv = {1, 1, 16})
public final class DebugJwtFragment extends Fragment implements KtorSharedPrefs {
    private DebugJwtFragmentBinding  binding;
    private       HashMap            _$_findViewCache;
    private final Context            prefContext = GeoApplication.Companion.getInstance().getApplicationContext();
    // The environment of the app's client (AndroidGeoClient), whose token this screen shows.
    private final ApiEnvironment apiEnvironment =
            ((KtorSharedPrefs) GeoClientKt.getGeoClient()).getEnvironment();

    public Context getPrefContext() {
        return this.prefContext;
    }

    @Override
    public ApiEnvironment getEnvironment() {
        return this.apiEnvironment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        binding = DebugJwtFragmentBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        String jwt = AndroidGeoClientSharedPrefsKtKt.getJwtSavedPrefsStorage(this);

        if (jwt == null) {

            binding.resetButton.setVisibility(4);
            binding.text.setText(getString(R.string.dev_jwt_is_null));
        } else {
            binding.text.setText(jwt);
        }

        binding.resetButton
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                AndroidGeoClientSharedPrefsKtKt
                                        .setJwtSavedPrefsStorage(
                                                (KtorSharedPrefs) DebugJwtFragment.this,
                                                (String) null
                                        );

                                binding.text
                                        .setText(getString(R.string.dev_jwt_is_null));
                            }
                        }
                );

        binding.backButton
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                androidx.navigation.fragment.FragmentKt.findNavController(DebugJwtFragment.this).navigateUp();
                            }
                        }
                );
    }

    public void clearFindViewCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewCache();
    }
}
