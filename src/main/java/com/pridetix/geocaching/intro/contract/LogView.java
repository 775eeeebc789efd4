/*
 * Screen contract for writing a geocache log. It is filled from a cache through setLog, or from a
 * draft through loadDraft and setDraftData. Its submit, favorite and photo controls are switched
 * from outside, and saving goes through saveLog or saveLogWithDate, with progress, error, message
 * and success feedback.
 */
package com.pridetix.geocaching.intro.contract;

import android.net.Uri;

import com.welviro.api.logDrafts.LogDraft;
import com.welviro.api.type.GeocacheListItem;
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata;

import java.util.Date;

public abstract interface LogView
{
  public abstract void clearFields();
  
  public abstract void close();
  
  public abstract void finishWithResult();
  
  public abstract void hideProgress();
  
  public abstract void loadDraft(LogDraft logDraft);
  
  public abstract void saveLog(String cacheCode, GeocacheLogTypeMetadata logType, String text, boolean isFavorite, Uri photoUri);
  
  /**
   * Unlike saveLog, this one also carries the log date and a photo caption.
   */
  public abstract void saveLogWithDate(String cacheCode, GeocacheLogTypeMetadata logType, String text, boolean isFavorite, Date logDate, Uri photoUri, String caption);
  
  public abstract void setDraftData(String text, String caption, boolean isFavorite, Uri imageUri);
  
  public abstract void setFavorite(boolean enabled);
  
  public abstract void setImage(Uri uri);
  
  public abstract void setLog(GeocacheListItem cache, GeocacheLogTypeMetadata metadata, int logCount, Date lastLogDate);
  
  public abstract void setLogType(LogType logType);
  
  public abstract void setLogTypeMetadata(GeocacheLogTypeMetadata metadata);
  
  public abstract void setPhotoVisible(boolean visible);
  
  public abstract void setSubmitEnabled(boolean enabled);
  
  public abstract void setText(String text);
  
  public abstract void setTitle(int titleRes);
  
  public abstract void showDiscardDialog();
  
  public abstract void showError(int message);
  
  public abstract void showLogSuccess();
  
  public abstract void showMessage(String title, String message);
  
  public abstract void showPhoto(Uri uri);
  
  public abstract void showPhoto();
  
  /**
   * There are two showProgress overloads: this one sets visibility and a title, while the
   * no-argument one below returns a boolean instead.
   */
  public abstract void showProgress(boolean visible, int titleRes);
  
  public abstract boolean showProgress();
}
