package com.pridetix.geocaching.intro.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ViewIds;
import com.pridetix.geocaching.intro.souvenirs.NotificationContext;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
   mv = {1, 1, 16},
   d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \b2\u00020\u0001:\u0001\bB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0003\u001a\u00020\u0004J\u0012\u0010\u0005\u001a\u00020\u00042\b\u0010\u0006\u001a\u0004\u0018\u00010\u0007H\u0014\u00a8\u0006\t"},
   d2 = {"Lcom/pridetix/geocaching/intro/activities/MapPinBadgeOnboardingActivity;", "Lcom/pridetix/geocaching/intro/activities/Activity;", "()V", "dismiss", "", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "Companion", "app_productionRelease"}
)
public final class MapPinBadgeOnboardingActivity extends Activity {
   public static final MapPinBadgeOnboardingActivity.Companion Companion = new MapPinBadgeOnboardingActivity.Companion((DefaultConstructorMarker)null);
   private HashMap viewCache;

   public final void dismiss() {
      this.finish();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_map_pin_badge_onboarding);
      this.setNotificationSettings(false, NotificationContext.ONBOARD_EDU);
      int typeId = this.getIntent().getIntExtra("MapPinBadgeOnboardingActivity.TYPE_ID", -1);
      com.pridetix.geocaching.intro.util.MapPinBadge badge = com.pridetix.geocaching.intro.util.MapPinBadge.Companion.fromLogTypeId(typeId);
      if(badge == null) {
         this.dismiss();
      } else {
         TextView bodyText = (TextView)this.inflateSouvenirView(ViewIds.body_text);
         bodyText.setText(badge.getTutorialTextResId());
         ((Button)this.inflateSouvenirView(ViewIds.cta_text)).setText(R.string.ok);
         ((Button)this.inflateSouvenirView(ViewIds.cta_text)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               MapPinBadgeOnboardingActivity.this.dismiss();
            }
         }));
         ((FrameLayout)this.inflateSouvenirView(ViewIds.onboarding_content_frame)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               MapPinBadgeOnboardingActivity.this.dismiss();
            }
         }));
      }
   }

   public static final Intent createIntent(Context context, com.pridetix.geocaching.intro.util.MapPinBadge metaData) {
      return Companion.createIntent(context, metaData);
   }

   public View inflateSouvenirView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(id));
      if(view == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   public static final class Companion {
      public final Intent createIntent(Context context, com.pridetix.geocaching.intro.util.MapPinBadge metaData) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(metaData, "metaData");
         Intent intent = new Intent(context, MapPinBadgeOnboardingActivity.class);
         intent.putExtra("MapPinBadgeOnboardingActivity.TYPE_ID", metaData.getLogTypeId());
         return intent;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
