/*
 * Holds a key and value tied to the VariantGroup they came from, read from and written to JSON.
 * fromJsonArray parses each object and keeps only settings whose group description equals the
 * current label from MiscUtils, logging every mismatch. toJsonArray writes each setting through
 * SettingJson. Field names and the log format come from the strings table, which is set up by the
 * static initializer along with the log tag.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Setting {
   public final VariantGroup source;
   public final String key;
   public final String value;

   private Setting(VariantGroup source, String key, String value) {
      this.source = source;
      this.key = key;
      this.value = value;
   }

   /**
    * A setting is compatible only when the group's description equals the current label. On a
    * mismatch both values go to a forced debug log before the method returns false.
    */
   public boolean isVersionCompatible() {
      if (!source.description.equals(MiscUtils.getLabel())) {
         Logger.debugForced(tag, String.format(strings[3], MiscUtils.getLabel(), source.description));
         return false;
      }
      return true;
   }

   /**
    * getJSONObject and getString throw JSONException when a field is absent, so one bad item fails
    * the whole fromJsonArray call rather than being skipped.
    */
   public static Setting fromJson(JSONObject baseJson) throws JSONException {
      return new Setting(
              VariantGroup.fromJson(baseJson.getJSONObject(strings[1])),
              baseJson.getString(strings[0]),
              baseJson.getString(strings[2])
      );
   }

   public JSONObject toJson() throws JSONException {
      return new SettingJson(this);
   }

   public static List<Setting> fromJsonArray(JSONArray array) throws JSONException {
      List<Setting> result = new ArrayList<>();
      for (int iterator = 0; iterator < array.length(); iterator++) {
         JSONObject item = array.getJSONObject(iterator);
         Setting setting = fromJson(item);
         // Incompatible settings are dropped without an error, and only the log records them.
         if (setting.isVersionCompatible()) {
            result.add(setting);
         }
         if (flag) {
            break;
         }
      }
      return result;
   }

   /**
    * Each setting is serialized through SettingJson, and an empty list gives an empty array.
    */
   public static JSONArray toJsonArray(List<Setting> settings) throws JSONException {
      JSONArray ja = new JSONArray();
      for (Setting setting : settings) {
         ja.put(setting.toJson());
         if (flag) {
            break;
         }
      }
      return ja;
   }

   private static final String[] strings;
   private static final String tag;

   public static boolean flag = false;
   static {
      // Fills the four-slot table and then the log tag. Each pass of the outer loop finishes one
      // slot, and case 2 writes the last slot and leaves through the labelled break.
      String[] sa = new String[ 4 ];
      String s = "";
      int i = -1;
      int sn = 0;
      decode:
      while ( true ) {
         char[] ca = s.toCharArray();
         int l = ca.length;
         int n = 0;
         boolean z = l <= 1;
         while ( true ) {
            if ( z ) {
               int b = n;
               while ( true ) {
                  char c = ca[ n ];
                  // Each character is XORed with one of five keys, chosen by its running position
                  // modulo 5.
                  switch ( b % 5 ) {
                     case 0:
                        ca[ n ] = (char)( c ^ 0x3e );
                        break;

                     case 1:
                        ca[ n ] = (char)( c ^ 0x68 );
                        break;

                     case 2:
                        ca[ n ] = (char)( c ^ 0x38 );
                        break;

                     case 3:
                        ca[ n ] = (char)( c ^ 0x39 );
                        break;

                     default:
                        ca[ n ] = (char)( c ^ 0x5f );
                        break;
                  }
                  b++;
                  if ( 0 != l )
                     break;
                  n = l;
               }
               n = b;
               z = false;
               continue;
            }
            if ( l <= n ) {
               String sNew = new String( ca );
               sNew = sNew.intern();
               // The default case writes slot 0 on the first pass, and cases 0 and 1 write slots 1
               // and 2.
               switch ( i ) {
                  case 0:
                     sa[ sn ] = sNew;
                     i = 1;
                     sn = 2;
                     s = "";
                     break;

                  case 1:
                     sa[ sn ] = sNew;
                     i = 2;
                     sn = 3;
                     s = "";
                     break;

                  case 2:
                     sa[ sn ] = sNew;
                     strings = sa;
                     tag = (com.apptimize.Setting.class).getSimpleName();
                     break decode;

                  default:
                     sa[ sn ] = sNew;
                     i = 0;
                     sn = 1;
                     s = "";
                     break;
               }
               break;
            }
            z = true;
         }
      }
   }
}
