/*
 * Turns the configuration cached in preferences into an ExperimentState. load reads the stored
 * text through readCachedConfig. buildConfig then parses the config result, derives the set of
 * section names with parseNameSet, and fills the per-experiment maps and enrolled ids with
 * loadFlags before passing everything to the ExperimentState constructor. A missing value, text
 * that is not a JSON object, a payload that is not a VariantConfig and any exception thrown while
 * building all make load return null. Keys and log messages come from the strings table, which the
 * static initializer fills when the class is loaded.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the configuration cached in the preferences.
 */
public class ConfigLoader
{
   /**
    * Builds the experiment state from the cached configuration.
    *
    * @param pref
    *          the SettingsPreferenceInterface
    * @return an ExperimentState, or null if there is none or it can't be built
    */
   public static ExperimentState load( SettingsPreferenceInterface pref, Session2 session )
   {
      // A missing value or text that is not a JSON object comes back as null here, so building is
      // never attempted in those cases.
      JSONObject json = readCachedConfig(pref);
      if (json == null) {
         Logger.infoPlain(logTag, strings[10] );
         return null;
      }

      Logger.infoPlain( logTag, strings[11] );
      // Any exception from building is logged and turned into null, so callers only need a null
      // check. This includes a JSONException from a missing key or mismatched experiment name and
      // an ApptimizeException2 from a bad section key.
      try {
         return buildConfig(json, session);
      } catch (Exception x) {
         Logger.warningQuiet(logTag, strings[12] );
         return null;
      }
   }

   /**
    * Reads the raw cached text inside a preferences transaction and parses it. Returns null when
    * nothing is stored or the text is not a JSON object, and logs a warning only in the second
    * case.
    */
   static JSONObject readCachedConfig(SettingsPreferenceInterface pref) {
      TransactionScope transaction = pref.getTransaction();
      String response;
      try {
         response = transaction.getValue(strings[1]);
         transaction.end();
      } finally {
         transaction.begin();
      }
      if (response == null)
         return null;
      try {
         return new JSONObject(response);
      } catch (JSONException x) {
         Logger.warningQuiet(logTag, strings[2] );
         return null;
      }
   }

   /**
    * The config result comes from a nested object, and the other top-level entries feed
    * parseNameSet and loadFlags. A payload that is not a VariantConfig gives null without an
    * exception, so load returns null without logging.
    */
   private static ExperimentState buildConfig(JSONObject baseJson, Session2 session) throws JSONException, ApptimizeException2
   {
      JSONObject jsonObject = baseJson.getJSONObject(strings[0]);
      final ConfigResult result = ConfigResult.fromJson(jsonObject,session);
      if (!(result.getPayload() instanceof VariantConfig)) {
         return null;
      }

      // These collections start empty and are filled in place by loadFlags, which runs before the
      // ExperimentState constructor receives them.
      final HashMap<String, Action> actionState = new HashMap<String, com.apptimize.Action>();
      new HashMap<>();
      HashMap<String, Long> actionSignedKeys = new HashMap<String, Long>();
      HashSet<Long> enrolledMessageIds = new HashSet<Long>();

      Set<String> remoteKeys = parseNameSet(baseJson, result);
      ArrayList<Flags> deviceInfoArray = new ArrayList<>();
      // Actions are filtered by the section names computed just before, so parseNameSet must run
      // before this call.
      Map<String, Action> actionsMap = MessageTable.filterByKeys(result, remoteKeys);

      loadFlags(baseJson, actionState, actionSignedKeys, enrolledMessageIds);
      return new ExperimentState(result, actionState, actionsMap, actionSignedKeys, enrolledMessageIds, remoteKeys, deviceInfoArray);
   }

   /**
    * Fills the three collections from an optional nested object. Each entry's key must equal the
    * parsed experiment's name, otherwise a JSONException aborts the whole build.
    */
   private static void loadFlags(JSONObject baseJson, Map<String, Action> actionState, Map<String
           , Long> actionSignedKeys, Set<Long> enrolledMessageIds) throws JSONException {
      final boolean flag = LoaderFlags.enabled;
      JSONObject raw = baseJson.optJSONObject(strings[6]);
      // An absent entry leaves all three collections empty rather than failing.
      if (raw == null) return;
      Iterator<String> iter = raw.keys();
      while (iter.hasNext()) {
         final String key = iter.next();
         Experiment experiment = Experiment.fromJson(raw.getJSONObject(key));
         if (!key.equals(experiment.name)) throw new JSONException(strings[5] );
         // The ids go into a set, so experiments that share a variant id add it only once.
         enrolledMessageIds.add(experiment.variant.getId());
         MessageTable.collectRecord(experiment, actionState, actionSignedKeys);
         if (flag) break;
      }
   }

   /**
    * Section names come from the payload's own sections when the top-level key is absent, and from
    * an explicit string array otherwise. Both paths fill a set, so duplicate names collapse.
    */
   private static Set<String> parseNameSet(JSONObject baseJson, ConfigResult result) throws ApptimizeException2, JSONException {
      final boolean flag = LoaderFlags.enabled;
      Set<String> remoteKeys =new HashSet<String>();
      if ( !baseJson.has(strings[9]) ) {
         JsonPayload payload = result.getPayload();
         if (payload instanceof VariantConfig) {
            for (VariantSection section : ((VariantConfig) payload).getSections()) {
               remoteKeys.add(section.getName());
               if (flag) break;
            }
         }
      } else {
         final JSONArray sectionKeysArray = baseJson.getJSONArray(strings[8]);
         for (int i = 0; i < sectionKeysArray.length(); i++) {
            String sectionKey = sectionKeysArray.getString(i);
            // A single null or empty entry rejects the whole config through ApptimizeException2,
            // which load turns into null.
            if (sectionKey == null || "".equals(sectionKey)) {
               throw new ApptimizeException2(strings[7]);
            }
            remoteKeys.add(sectionKey);
            if (flag) break;
         }
      }
      return remoteKeys;
   }

   /**
    * Get section data based on the cached config.
    * @param baseJson top-level json struct containing the variant config
    */
   public static JSONObject extractSection(JSONObject baseJson)
   {
      JSONObject sectionsJson = null;
      // A null input, or an entry that is missing or not a JSON object, yields null. The info log
      // fires only when an object is found.
      if (baseJson != null) {
         sectionsJson = baseJson.optJSONObject(strings[3]);
         if (sectionsJson != null) Logger.infoPlain(logTag, strings[4]);
      }
      return sectionsJson;
   }

   /**
    * Fixed keys and messages, looked up by index in every method of this class.
    */
   private static final String[] strings;
   private static final String logTag;

   /**
    * Fills the thirteen-slot table and then logTag. Each pass of the outer loop finishes one slot,
    * and the labelled break after the last slot is the only exit.
    */
   static
   {
      String[] sa = new String[ 13 ];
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
                  // Each character is XORed with one of five keys, chosen by its running position
                  // modulo 5.
                  switch ( b % 5 )
                  {
                     case 0: { ca[ n ] = (char) ( c ^ 0x4B ); break; }
                     case 1: { ca[ n ] = (char) ( c ^ 0x75 ); break; }
                     case 2: { ca[ n ] = (char) ( c ^ 0x4C ); break; }
                     case 3: { ca[ n ] = (char) ( c ^ 0x12 ); break; }
                     default: { ca[ n ] = (char) ( c ^ 0x27 ); }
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
               // The default case handles the first pass, with i at -1, and writes slot 0. Each
               // later case writes slot sn and advances both counters, and case 11 writes slot 12,
               // publishes the table and leaves the loop.
               switch ( i )
               {
                  case 0: { sa[ sn ] = sNew; i = 1; sn = 2; s = ""; break; }
                  case 1: { sa[ sn ] = sNew; i = 2; sn = 3; s = ""; break; }
                  case 2: { sa[ sn ] = sNew; i = 3; sn = 4; s = ""; break; }
                  case 3: { sa[ sn ] = sNew; i = 4; sn = 5; s = ""; break; }
                  case 4: { sa[ sn ] = sNew; i = 5; sn = 6; s = ""; break; }
                  case 5: { sa[ sn ] = sNew; i = 6; sn = 7; s = ""; break; }
                  case 6: { sa[ sn ] = sNew; i = 7; sn = 8; s = ""; break; }
                  case 7: { sa[ sn ] = sNew; i = 8; sn = 9; s = ""; break; }
                  case 8: { sa[ sn ] = sNew; i = 9; sn = 10; s = ""; break; }
                  case 9: { sa[ sn ] = sNew; i = 10; sn = 11; s = ""; break; }
                  case 10: { sa[ sn ] = sNew; i = 11; sn = 12; s = ""; break; }
                  case 11: { sa[ sn ] = sNew; strings = sa; logTag = ConfigLoader.class.getSimpleName();
                     break decode; }
                  default: { sa[ sn ] = sNew; i = 0; sn = 1; s = ""; }
               }
               break;
            }
            z = true;
         }
      }
   }
}
