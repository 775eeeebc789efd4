/*
 * Looks up ten TextViews in a given source view by resource id and stores them in fields of a
 * GeocacheSpecsActivity, as a title and a text view for each of five specs: type, premium,
 * difficulty, terrain and size. All the work happens once, in the constructor; unbind is empty, so
 * the target keeps its view references after unbinding.
 */
package com.pridetix.geocaching.intro.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import viewbinding.ViewUtils;

import com.pridetix.geocaching.intro.R;

public class GeocacheSpecsActivity_ViewBinding implements Unbinder {

    public GeocacheSpecsActivity_ViewBinding(GeocacheSpecsActivity target, View source) {
        // Each call pairs a layout id with the target field it fills and the class the view must
        // have. The quoted label names that field, so adding a spec view means adding a matching
        // id, field and label here.
        target.typeTitleTextView = ViewUtils.findRequiredViewAsType(source, R.id.specs_type_title, "field 'typeTitleTextView'",
                TextView.class);
        target.typeTextTextView = ViewUtils.findRequiredViewAsType(source, R.id.specs_type_text, "field 'typeTextTextView'",
                TextView.class);
        target.premiumTitleTextView = ViewUtils.findRequiredViewAsType(source, R.id.specs_premium_title,
                "field 'premiumTitleTextView'", TextView.class);
        target.premiumTextTextView = ViewUtils.findRequiredViewAsType(source, R.id.specs_premium_text,
                "field 'premiumTextTextView'", TextView.class);
        target.difficultyTitleTextView = ViewUtils.findRequiredViewAsType(source, R.id.specs_difficulty_title,
                "field 'difficultyTitleTextView'", TextView.class);
        target.difficultyTextTextView = ViewUtils.findRequiredViewAsType(source, R.id.specs_difficulty_text,
                "field 'difficultyTextTextView'", TextView.class);
        target.terrainTitleTextView = ViewUtils.findRequiredViewAsType(source, R.id.specs_terrain_title,
                "field 'terrainTitleTextView'", TextView.class);
        target.terrainTextTextView = ViewUtils.findRequiredViewAsType(source, R.id.specs_terrain_text,
                "field 'terrainTextTextView'", TextView.class);
        target.sizeTitleTextView = ViewUtils.findRequiredViewAsType(source, R.id.specs_size_title, "field 'sizeTitleTextView'",
                TextView.class);
        target.sizeTextTextView = ViewUtils.findRequiredViewAsType(source, R.id.specs_size_text, "field 'sizeTextTextView'",
                TextView.class);
    }

    /**
     * Empty body: fields set in the constructor are not cleared.
     */
    @Override
    public void unbind() {
    }
}
