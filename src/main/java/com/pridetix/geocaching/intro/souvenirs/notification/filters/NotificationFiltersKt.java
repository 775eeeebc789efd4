package com.pridetix.geocaching.intro.souvenirs.notification.filters;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import com.pridetix.geocaching.intro.model.User;
import com.pridetix.geocaching.intro.souvenirs.SouvenirAnalyticsKt;
import com.pridetix.geocaching.intro.souvenirs.notification.model.SouvenirNotification;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import rx.Observable;
import rx.functions.Func1;

@Metadata(
   mv = {1, 1, 16},
   d1 = {"\0@\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\u001a \u0010\u0002\u001a\u0014\u0012\u0004\u0012\u00020\u0004\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00040\u00050\u00032\u0006\u0010\u0006\u001a\u00020\u0007\u001a\u000e\u0010\b\u001a\u00020\u00072\u0006\u0010\t\u001a\u00020\u0004\u001a;\u0010\n\u001a\u0014\u0012\u0004\u0012\u00020\u0004\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00040\u00050\u00032!\u0010\u000b\u001a\u001d\u0012\u0013\u0012\u00110\u0001\u00a2\u0006\f\b\r\u0012\b\b\u000e\u0012\u0004\b\b(\u000f\u0012\u0004\u0012\u00020\u00100\f\u001a*\u0010\u0011\u001a\u0014\u0012\u0004\u0012\u00020\u0004\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00040\u00050\u00032\u0006\u0010\u0012\u001a\u00020\u00072\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014\u001aC\u0010\u0015\u001a\u0014\u0012\u0004\u0012\u00020\u0004\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00040\u00050\u00032\u0006\u0010\u0016\u001a\u00020\u00172!\u0010\u000b\u001a\u001d\u0012\u0013\u0012\u00110\u0001\u00a2\u0006\f\b\r\u0012\b\b\u000e\u0012\u0004\b\b(\u000f\u0012\u0004\u0012\u00020\u00100\f\"\u000e\u0010\0\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0018"},
   d2 = {"MAX_NOTIFICATION_WAIT_TIME_HOURS", "", "featureFlagFilter", "Lrx/functions/Func1;", "Lcom/pridetix/geocaching/intro/souvenirs/notifications/model/SouvenirNotification;", "Lrx/Observable;", "areNotificationsDisabled", "", "isNotificationWithinTimeSpan", "notification", "reasonableTimespanFilter", "onFiltered", "Lkotlin/Function1;", "Lkotlin/ParameterName;", "name", "souvenirId", "", "screenExclusionFilter", "screenCanShowNotification", "screenName", "", "validUserFilter", "user", "Lcom/pridetix/geocaching/intro/model/User;", "app_productionRelease"}
)
public final class NotificationFiltersKt {
   public static final boolean isNotificationWithinTimeSpan(SouvenirNotification notification) {
      Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
      // 10 = Calendar.HOUR
      calendar.add(10, -24);
      Date discovered = notification.getDiscoveredUtc();
      return discovered.after(calendar.getTime());
   }

   public static final Func1<SouvenirNotification, Observable<SouvenirNotification>> validUserFilter(User user, Function1<? super Integer, Unit> onFiltered) {
      return new Func1<SouvenirNotification, Observable<SouvenirNotification>>() {
         @Override
         public final Observable<SouvenirNotification> call(SouvenirNotification n) {
            Observable<SouvenirNotification> result;
            if(user.getAccessToken() == null) {
               Function1<? super Integer, Unit> callback = onFiltered;
               int souvenirId = n.getId();
               callback.invoke(souvenirId);
               result = Observable.n();
            } else {
               result = Observable.just(n);
            }

            return result;
         }
      };
   }

   public static final Func1<SouvenirNotification, Observable<SouvenirNotification>> featureFlagFilter(boolean areNotificationsDisabled) {
      return new Func1<SouvenirNotification, Observable<SouvenirNotification>>() {
         @Override
         public final Observable<SouvenirNotification> call(SouvenirNotification n) {
            return areNotificationsDisabled ? Observable.<SouvenirNotification>n() : Observable.just(n);
         }
      };
   }

   public static final Func1<SouvenirNotification, Observable<SouvenirNotification>> screenExclusionFilter(boolean screenCanShowNotification, String screenName) {
      return new Func1<SouvenirNotification, Observable<SouvenirNotification>>() {
         @Override
         public final Observable<SouvenirNotification> call(SouvenirNotification it) {
            Observable<SouvenirNotification> result;
            if(screenCanShowNotification) {
               result = Observable.just(it);
            } else {
               SouvenirAnalyticsKt.logNotificationSuppressed("Excluded Screen - " + screenName);
               result = Observable.n();
            }

            return result;
         }
      };
   }

   public static final Func1<SouvenirNotification, Observable<SouvenirNotification>> reasonableTimespanFilter(Function1<? super Integer, Unit> onFiltered) {
      return new Func1<SouvenirNotification, Observable<SouvenirNotification>>() {
         @Override
         public final Observable<SouvenirNotification> call(SouvenirNotification souvenirNotification) {
            Observable<SouvenirNotification> result;
            if(NotificationFiltersKt.isNotificationWithinTimeSpan(souvenirNotification)) {
               result = Observable.just(souvenirNotification);
            } else {
               SouvenirAnalyticsKt.logNotificationSuppressed("Expired");
               Function1<? super Integer, Unit> callback = onFiltered;
               int souvenirId = souvenirNotification.getId();
               callback.invoke(souvenirId);
               result = Observable.n();
            }

            return result;
         }
      };
   }
}
