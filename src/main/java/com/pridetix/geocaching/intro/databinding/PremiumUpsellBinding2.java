/*
 * Abstract base for the old premium upsell binding. Its constructor accepts sixteen views and
 * keeps nine of them as public fields, and two static inflate methods create a binding from the
 * fragment_premium_upsell_old layout. The one-argument inflate supplies DataBindingUtil's default
 * component and delegates to the deprecated two-argument form.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

/**
 * Contains the layout for the premium upsell
 */
public abstract class PremiumUpsellBinding2 extends ViewDataBinding {
    public final Button annualButton;
    public final ImageView imageArrowTagline;
    public final Button monthlyButton;
    public final LinearLayout premiumActionsLayout;
    public final LinearLayout premiumErrorLayout;
    public final TextView premiumErrorLayoutText;
    public final LinearLayout premiumLoadingLayout;
    public final ProgressBar premiumProgressBar;
    public final TextView textDiscountTagline;

    protected PremiumUpsellBinding2(Object _bindingComponent, View root, int localFieldCount
        , Button annualButton
        , ImageView icon
        , ImageView imageArrowTagline
        , TextView loadingText
        , Button monthlyButton
        , LinearLayout premiumActionsLayout
        , ConstraintLayout premiumButtonLayout
        , LinearLayout premiumErrorLayout
        , TextView premiumErrorLayoutText
        , LinearLayout premiumLoadingLayout
        , ProgressBar premiumProgressBar
        , TextView textDiscountTagline
        , TextView textUpsellAccess
        , TextView textUpsellLists
        , TextView textUpsellMaps
        , TextView textUpsellSearchAndSort
    ) {
        // Not kept as fields: icon, loadingText, premiumButtonLayout and the four textUpsell
        // views.
        super(_bindingComponent, root, localFieldCount);
        this.annualButton = annualButton;
        this.imageArrowTagline = imageArrowTagline;
        this.monthlyButton = monthlyButton;
        this.premiumActionsLayout = premiumActionsLayout;
        this.premiumErrorLayout = premiumErrorLayout;
        this.premiumErrorLayoutText = premiumErrorLayoutText;
        this.premiumLoadingLayout = premiumLoadingLayout;
        this.premiumProgressBar = premiumProgressBar;
        this.textDiscountTagline = textDiscountTagline;
    }

    public static PremiumUpsellBinding2 inflate(LayoutInflater inflater) {
        // getDefaultComponent() returns null unless a default component has been set on
        // DataBindingUtil.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PremiumUpsellBinding2 inflate(LayoutInflater inflater, Object _bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // to a container itself. The cast holds only if the binding created for this layout is a
        // PremiumUpsellBinding2.
        return (PremiumUpsellBinding2) inflateInternal(inflater, R.layout.fragment_premium_upsell_old, null, false, _bindingComponent);
    }
}
