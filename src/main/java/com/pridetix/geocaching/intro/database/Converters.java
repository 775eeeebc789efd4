package com.pridetix.geocaching.intro.database;

import com.pridetix.geocaching.intro.util.DateUtilsKt;

import java.util.Date;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 \t2\u00020\u0001:\u0001\tB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0014\u0010\u0003\u001a\u0004\u0018\u00010\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0007J\u0014\u0010\u0007\u001a\u0004\u0018\u00010\u00062\b\u0010\b\u001a\u0004\u0018\u00010\u0004H\u0007\u00a8\u0006\n", d2 = {"Lcom/pridetix/geocaching/intro/database/Converters;",
        "", "()V", "convertDateToUTCString", "", "utcDate", "Ljava/util/Date;", "convertUTCStringToDate",
        "utcDateString", "Companion", "app_productionRelease"}, mv = {1, 1, 16})
public final class Converters {
  public static final Companion Companion = new Companion(null);
  
  public final String convertDateToUTCString(Date utcDate) {
    return (utcDate != null) ? DateUtilsKt.toUTCString(utcDate) : null;
  }
  
  public final Date convertUTCStringToDate(String utcDateString) {
    return (utcDateString != null) ? DateUtilsKt.toUTCDate(utcDateString) : null;
  }
  
  public static final class Companion {
    private Companion() {}
    
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
