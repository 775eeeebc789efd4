/*
 * A geocache log record whose JSON keys map to fields through Gson's SerializedName annotations.
 * The fields are final and get defaults from the no-arg constructor, so any value they hold comes
 * from deserialization writing the fields reflectively. The nested User and LogType types hold the
 * finder and the log type.
 */
package com.pridetix.geocaching.intro.types;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public class GeocacheLog {
  @SerializedName("Code")
  public final String code;
  @SerializedName("Guid")
  public final String guid;
  @SerializedName("Finder")
  public final User finder;
  @SerializedName("VisitDate")
  public final Date visitDate;
  /**
   * Kept beside the parsed visitDate, so the raw ISO text stays available even when Date parsing
   * drops detail.
   */
  @SerializedName("VisitDateIso")
  public final String visitDateIso;
  @SerializedName("UTCCreateDate")
  public final Date utcCreateDate;
  @SerializedName("LogText")
  public final String logText;
  @SerializedName("LogType")
  public final LogType logType;
  @SerializedName("Url")
  public final String url;
  @SerializedName("Images")
  public final ArrayList<Image> images;
  @SerializedName("CacheCode")
  public final String cacheCode;
  @SerializedName("IsArchived")
  public final boolean isArchived;
  @SerializedName("IsApproved")
  public final boolean isApproved;
  /**
   * A primitive, so an absent "UpdatedLongitude" key and a real 0 both read as 0.0, and the same
   * holds for the latitude below.
   */
  @SerializedName("UpdatedLongitude")
  public final double updatedLng;
  @SerializedName("UpdatedLatitude")
  public final double updatedLat;
  @SerializedName("CannotDelete")
  public final boolean cannotDelete;
  @SerializedName("LogIsEncoded")
  public final boolean logIsEncoded;
  @SerializedName("ID")
  public final int id;

  /**
   * Package-private, so outside code can't build an empty log. Each final field must be assigned
   * here to compile, and these nulls, zeros and falses remain wherever the JSON omits a key.
   */
  GeocacheLog() {
    id = 0;
    logIsEncoded = false;
    isArchived = false;
    isApproved = false;
    cannotDelete = false;
    url = null;
    logText = null;
    guid = null;
    code = null;
    cacheCode = null;
    visitDate = null;
    utcCreateDate = null;
    updatedLng = 0;
    updatedLat = 0;
    logType = null;
    finder = null;
    images = null;
    visitDateIso = null;
  }

  public static class Builder {
  }

  /**
   * Here id is an Integer rather than an int, so a missing "Id" leaves null instead of 0, unlike
   * GeocacheLog.id.
   */
  public static class User {
    @SerializedName("Id")
    public Integer id;
    @SerializedName("PublicGuid")
    public String publicGuid;
    @SerializedName("UserName")
    public String username;
    @SerializedName("AvatarUrl")
    public String avatarUrl;
  }

  /**
   * The numeric id and the display name travel together, taken from the "WptLogTypeId" and
   * "WptLogTypeName" keys.
   */
  public static class LogType {
    @SerializedName("WptLogTypeId")
    public int logTypeId;
    @SerializedName("WptLogTypeName")
    public String logTypeName;
  }
}
