/*
 * Shows the premium features screen after a purchase, and its button restarts the main activity
 * centred near the user's stored location. onCreate touches the host's action bar, and
 * onCreateView inflates the layout and wires the button. Preference reads go through
 * getPrefContext, which resolves the fragment's context lazily, so they work only once the
 * fragment is attached.
 */
package com.pridetix.geocaching.intro.premium.features;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.fragments.BaseFragment;
import com.pridetix.geocaching.intro.geocachedetails.CameraPositionKt;
import com.pridetix.geocaching.intro.databinding.PremiumBaseBinding;
import com.pridetix.geocaching.intro.main.MainActivity;
import com.pridetix.geocaching.intro.prefs.UserSharedPrefs;
import com.pridetix.geocaching.intro.prefs.UserSharedPrefsKt;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * This is the Premium Benefits screen that is shown after your purchase
 */
public final class PremiumFeaturesFragment extends BaseFragment implements UserSharedPrefs {

	public static class Companion {
		private Companion() {
		}
	}

	private HashMap viewCache;
	public static final Companion Companion = new Companion();
	private final Lazy prefContextLazy;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		FragmentActivity activity = requireActivity();
		// The instanceof guard makes a host that is not an AppCompatActivity yield null, so the
		// action-bar step is skipped instead of throwing ClassCastException.
		AppCompatActivity appCompatActivity = (AppCompatActivity)
				(!(activity instanceof AppCompatActivity) ? null : activity);
		if (appCompatActivity != null) {
			ActionBar actionBar = appCompatActivity.getSupportActionBar();
			if (actionBar != null) {
				actionBar.i();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle bundle) {
		Intrinsics.checkParameterIsNotNull(inflater, "inflater");
		PremiumBaseBinding binding = (PremiumBaseBinding) DataBindingUtil
				.inflate(inflater, R.layout.fragment_premium_features, container, false);
		binding.letsGoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View it) {
				Fragment fragment = PremiumFeaturesFragment.this;
				// The user's stored LatLng is read from preferences through this fragment acting
				// as UserSharedPrefs, passed through offsetCameraPosition, and the resulting
				// position goes into the intent from MainActivity.createIntent.
				Intent intent = MainActivity.createIntent(fragment.requireContext(),
						CameraPositionKt.offsetCameraPosition(
								UserSharedPrefsKt.getUserLatLngSharedPref(PremiumFeaturesFragment.this)));
				intent.addFlags(335577088);
				// Adds a boolean extra under the key isFromSuccessfulPayment, set to true for this
				// launch.
				intent.putExtra("isFromSuccessfulPayment", true);
				fragment.startActivity(intent);
				// Finishing the host right after startActivity removes it from the back stack, so
				// Back from the new activity does not return here.
				PremiumFeaturesFragment.this.requireActivity().finish();
			}
		});
		Intrinsics.checkExpressionValueIsNotNull(binding, "binding");
		return binding.getRoot();
	}

	public void clearViewCache() {
		HashMap hashMap = viewCache;
		if (hashMap != null) {
			hashMap.clear();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearViewCache();
	}

	@Override
	public Context getPrefContext() {
		return (Context) prefContextLazy.getValue();
	}

	public PremiumFeaturesFragment() {
		super();

		final class PrefContextProvider extends Lambda<Context> implements Function0<Context> {

			@Override
			public final android.content.Context invoke() {
				return requireContext();
			}

			PrefContextProvider() {
				super(0);
			}
		}


		// Only the holder is built here; its provider waits until the first getPrefContext call,
		// because requireContext would fail during construction.
		prefContextLazy = LazyKt.lazy(new PrefContextProvider());
	}
}
