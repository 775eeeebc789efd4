/*
 * SyncRecord variant that adds one fixed entry when written and can place its own JSON into an
 * array inside another object. containsMarker reports whether an object carries a given key and
 * treats a null object as false. Keys and text come from the strings table, which the static
 * initializer fills.
 */
package com.apptimize;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionRecord extends SyncRecord {
   private static final String[] strings;

   public SessionRecord(JSONObject fromJson) {
      super(fromJson);
   }

   @Override
   public void writeTo(JSONObject message) throws JSONException {
      super.writeTo(message);
      message.put(strings[2], strings[3]);
   }

   public static boolean containsMarker(JSONObject that) {
      // opt returns null for an absent key, so the result is false both for a missing key and for
      // a null object.
      return that != null && that.opt(strings[1]) != null;
   }

   /**
    * Reuses the array already in the target when the presence check passes and SyncRecord.counter
    * is 0. Otherwise a new empty array is stored first. Only a record with a remote id is added,
    * so the array can stay empty.
    */
   @Override
   public void appendTo(JSONObject employeeZ) throws JSONException {
      JSONArray jsonArray;
      lookup:
      {
         if (employeeZ.has(strings[5])) {
            jsonArray = employeeZ.getJSONArray(strings[4]);
            if (SyncRecord.counter == 0) {
               break lookup;
            }
         }
         jsonArray = new JSONArray();
         employeeZ.put(strings[6], jsonArray);
      }
      if (getRemoteId() != null) {
         jsonArray.put(toJson());
      }
   }
   @Override
   public String toString() {
      return super.toString() + strings[0];
   }

   /**
    * Fills the seven-slot table. Each pass of the outer loop finishes one slot, and case 5 writes
    * the last slot and leaves through the labelled break.
    */
   static
   {
      String[] sa = new String[ 7 ];
      int i = -1;
      String s = "";
      int sn = 0;
      decode:
      while ( true )
      {
         char[] ca = s.toCharArray();
         int l = ca.length;
         int n = 0;
         boolean z = l <= 1;
         while ( true )
         {
            if ( z )
            {
               int b = n;
               while ( true )
               {
                  char c = ca[ n ];
                  // Each character is XORed with one of five keys, picked by its running position
                  // modulo 5.
                  switch ( b % 5 )
                  {
                     case 0: { ca[ n ] = (char) ( c ^ 0x2E ); break; }
                     case 1: { ca[ n ] = (char) ( c ^ 0x18 ); break; }
                     case 2: { ca[ n ] = (char) ( c ^ 0x04 ); break; }
                     case 3: { ca[ n ] = (char) ( c ^ 0x0A ); break; }
                     default: { ca[ n ] = (char) ( c ^ 0x50 ); }
                  }
                  b++;
                  if ( 0 != l ) break;
                  n = l;
               }
               n = b;
               z = false;
               continue;
            }
            if ( l <= n )
            {
               String sNew = new String( ca );
               sNew = sNew.intern();
               // The default case writes slot 0 on the first pass. Every later case writes slot sn
               // and moves both counters forward by one.
               switch ( i )
               {
                  case 0: { sa[ sn ] = sNew; i = 1; sn = 2; s = ""; break; }
                  case 1: { sa[ sn ] = sNew; i = 2; sn = 3; s = ""; break; }
                  case 2: { sa[ sn ] = sNew; i = 3; sn = 4; s = ""; break; }
                  case 3: { sa[ sn ] = sNew; i = 4; sn = 5; s = ""; break; }
                  case 4: { sa[ sn ] = sNew; i = 5; sn = 6; s = ""; break; }
                  case 5: { sa[ sn ] = sNew; strings = sa; break decode; }
                  default: { sa[ sn ] = sNew; i = 0; sn = 1; s = ""; }
               }
               break;
            }
            z = true;
         }
      }
   }
}
