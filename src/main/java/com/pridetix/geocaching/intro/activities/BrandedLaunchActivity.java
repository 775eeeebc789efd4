/*
 * Shows a branded splash layout, then opens MainActivity after a 750 ms delay and finishes itself.
 * onCreate sets the layout and the splash screen context. onStart posts the delayed navigation on
 * the root view, and its runnable reaches the private navigateToMain through the static
 * callNavigateToMain.
 */
package com.pridetix.geocaching.intro.activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ids.ViewIds;
import com.pridetix.geocaching.intro.main.MainActivity;
import com.pridetix.geocaching.intro.souvenirs.ScreenContext;

import java.util.HashMap;

public final class BrandedLaunchActivity extends Activity {
   private HashMap viewCache;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.branded_launch);
      // Set in onCreate, so the souvenir banner setting is made once per instance, not on every start.
      this.setScreenContext(false, ScreenContext.SPLASH);
   }

   @Override
   protected void onStart() {
      super.onStart();
      ((ConstraintLayout)this.findViewByIdCached(ViewIds.branded_launch_root)).postDelayed(new Runnable() {
         @Override
         public final void run() {
            // postDelayed takes milliseconds, and the post is made in every onStart, so each
            // return to the foreground starts a new 750 ms wait.
            BrandedLaunchActivity.callNavigateToMain(BrandedLaunchActivity.this);
         }
      }, 750L);
   }

   public static final void callNavigateToMain(BrandedLaunchActivity activity) {
      activity.navigateToMain();
   }

   private final void navigateToMain() {
      Intent mainPage = new Intent(this, MainActivity.class);
      mainPage.addFlags(603979776);
      this.startActivity(mainPage);
      // Calling finish() after startActivity takes the splash off the back stack, so Back from
      // MainActivity does not return to it.
      this.finish();
   }

   public View findViewByIdCached(int resId) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(resId);
      if(view == null) {
         view = this.findViewById(resId);
         this.viewCache.put(resId, view);
      }

      return view;
   }
}
