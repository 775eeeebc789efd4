/*
 * Declares the souvenir component binding: a title, a description, an icon, a chevron and a root
 * layout. It also has inflate helpers for the souvenir component layout. The constructor keeps all
 * five views it is given, renaming one as it goes.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public abstract class DigitalTreasureCampaignSouvenirBinding extends ViewDataBinding {

    public final TextView description;
    public final ImageView icon;
    public final ImageView chevron;
    public final ConstraintLayout root;
    public final TextView title;
    /**
     * The parameters come in a different order from the fields, and souvenirImage is stored as
     * icon.
     */
    protected DigitalTreasureCampaignSouvenirBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView chevron, ConstraintLayout root, TextView title, ImageView souvenirImage, TextView description) {
        super(_bindingComponent, _root, _localFieldCount);
        this.description = description;
        this.chevron = chevron;
        this.icon = souvenirImage;
        this.root = root;
        this.title = title;
    }

  /**
   * Passes the caller's parent and attach flag through unchanged, along with the default
   * component.
   */
  public static DigitalTreasureCampaignSouvenirBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

    @Deprecated
    public static DigitalTreasureCampaignSouvenirBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates the souvenir component layout. If attachToRoot is true the view is added to
        // root, and the result is cast to this binding type.
        return (DigitalTreasureCampaignSouvenirBinding) ViewDataBinding.inflateInternal(inflater, R.layout.digital_treasure_campaign_souvenir_component, root, attachToRoot, component);
    }
}
