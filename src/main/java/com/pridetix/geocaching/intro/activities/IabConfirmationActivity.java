/*
 * Shows the purchase success title and message from fixed string resources, set after Butter Knife
 * binds the android.R ids, with a continue button that finishes the screen. GoPremiumActivity
 * starts it for a result and handles its close.
 */
package com.pridetix.geocaching.intro.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridetix.geocaching.intro.R;

public class IabConfirmationActivity extends Activity {

    @BindView(android.R.id.text1) TextView title;
    @BindView(android.R.id.text2) TextView message;
    @BindView(android.R.id.button1) Button btnContinue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iab_confirmation);

        ButterKnife.bind(this);

        title.setText(R.string.iap_success_title);
        message.setText(R.string.iap_success_message);

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
