/*
 * Shows the purchase success screen, logs an upsell event when the navigation argument
 * screenSource is "New Upsell Screen", and moves to the premium features screen when its button is
 * tapped. onCreate must run first, since it injects bigQueryUtil through ServiceLocator before
 * onCreateView reads it. Arguments are parsed lazily into PremiumSuccessFragmentArgs from the
 * bundle given by ArgumentsProvider, so a missing bundle or a missing or null screenSource throws
 * on the first getArgs call.
 */
package com.pridetix.geocaching.intro.premium.features;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavArgsLazy;
import androidx.navigation.fragment.FragmentKt;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.analytics.bigquery.BigQueryUtil;
import com.pridetix.geocaching.intro.databinding.PremiumSuccessBaseBinding;
import com.pridetix.geocaching.intro.di.ServiceLocator;
import com.pridetix.geocaching.intro.fragments.BaseFragment;
import com.pridetix.geocaching.intro.util.UpsellAnalyticsKt;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class PremiumSuccessFragment extends BaseFragment {

	public static class Companion {
		private Companion() {
		}
	}

	private HashMap viewCache;
	public static final Companion Companion = new Companion();

	public BigQueryUtil bigQueryUtil;

	private PremiumSuccessBaseBinding binding;
	/**
	 * NavArgsLazy calls fromBundle on PremiumSuccessFragmentArgs the first time getValue runs and
	 * keeps the parsed result for later calls.
	 */
	private final NavArgsLazy argsLazy = new NavArgsLazy(Reflection.getOrCreateKotlinClass(PremiumSuccessFragmentArgs.class),
			new ArgumentsProvider(this));

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Injection assigns bigQueryUtil; if it were still null here, the upsell branch in
		// onCreateView would throw UninitializedPropertyAccessException.
		ServiceLocator.getInstance().inject(this);
		FragmentActivity activity = requireActivity();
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
							 Bundle savedInstanceState) {
		Intrinsics.checkParameterIsNotNull(inflater, "inflater");
		ViewDataBinding inflate = DataBindingUtil.inflate(inflater, R.layout.fragment_premium_success, container,
				false);
		Intrinsics.checkExpressionValueIsNotNull(inflate, "DataBindingUtil.inflate(\u2026uccess, container, false)");
		binding = (PremiumSuccessBaseBinding) inflate;
		String s = getArgs().getScreenSource();
		// areEqual compares with null tolerance, and only the exact text "New Upsell Screen" sends
		// the event; any other source, such as a different screen name, sends nothing.
		if (Intrinsics.areEqual(s, "New Upsell Screen")) {
			BigQueryUtil bigQueryUtil = this.bigQueryUtil;
			if (bigQueryUtil == null) {
				Intrinsics.throwUninitializedPropertyAccessException("bigQueryUtil");
				// The helper above always throws, so this throw null is never reached; it only
				// ends the branch under Java's flow rules.
				throw null;
			}
			UpsellAnalyticsKt.sendUpsellSuccessTestCohortEvents(bigQueryUtil, "Premium Success Screen");
		}
		PremiumSuccessBaseBinding binding1 = binding;
		if (binding1 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}
		binding1.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View it) {
				// Navigates by the toPremiumFeaturesFrag action from the Directions class, passing
				// no arguments.
				FragmentKt.findNavController(PremiumSuccessFragment.this).navigate(
						PremiumSuccessFragmentDirections.Companion.toPremiumFeatures());
			}
		});
		ViewDataBinding viewDataBinding = binding;
		if (viewDataBinding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}
		return viewDataBinding.getRoot();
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

	public final PremiumSuccessFragmentArgs getArgs() {
		return (PremiumSuccessFragmentArgs) argsLazy.getValue();
	}
}
