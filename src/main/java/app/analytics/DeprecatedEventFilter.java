/*
 * Removes events and event parameters that the app's event settings mark as deprecated. enable()
 * sets a shared flag and fills two static collections from the settings JSON: a set of event names
 * that are deprecated outright, and a list of entries that each pair an event name with parameter
 * names. filterParameters and filterEvents read those collections and change the caller's map or
 * list in place. Both do nothing until enable() has run.
 */
package app.analytics;

import com.facebook.appevents.AppEvent;
import com.facebook.g_2;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.f0_2;
import com.facebook.internal.o_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DeprecatedEventFilter {
  /**
   * Set before the settings are loaded, so it stays true even when loading finds no settings.
   * While it is false, both filters return without changing anything.
   */
  private static boolean enabled = false;

  private static final List<DeprecatedParam> deprecatedParams = new ArrayList<>();
  // event names
  private static final Set<String> deprecatedEvents = new HashSet<>();

    /**
     * When p3.a_2.d returns true, nothing runs. Any Throwable from the flag or the load is passed
     * to p3.a_2.b.
     */
    public static void enable() {
       if (p3.a_2.d(DeprecatedEventFilter.class)) return;
       try {
        enabled = true;
        loadDeprecatedEvents();
       } catch (Throwable th) {
        p3.a_2.b(th, DeprecatedEventFilter.class);
       }
    }

  private static synchronized void loadDeprecatedEvents() {
    if (p3.a_2.d(DeprecatedEventFilter.class)) return;
    try {
      // With no settings object, the method returns and both collections keep their current
      // contents.
      o_2 appSettings = FetchedAppSettingsManager.o(g_2.f(), false);
      if (appSettings == null) {
        return;
      }
      String eventSettings = appSettings.i();
      if (!eventSettings.isEmpty()) {
        // Keys are event names. Example:
        // {"e1":{"is_deprecated_event":true},"e2":{"deprecated_param":["a","b"]}} adds e1 to
        // deprecatedEvents and adds an entry for e2 with the names a and b.
        JSONObject restrictiveParamJson = new JSONObject(eventSettings);

        // Clear old deprecated parameters
        deprecatedParams.clear();
        for (Iterator<String> iter = restrictiveParamJson.keys();
          iter.hasNext(); ) {

          String event = iter.next();
          JSONObject restrictedObject = restrictiveParamJson.getJSONObject(event);
          if (restrictedObject == null) {
            continue;
          }
          if (restrictedObject.optBoolean("is_deprecated_event")) {
            deprecatedEvents.add(event);
          } else {
            // An event without the deprecated flag still gets an entry. If deprecated_param is
            // absent, the entry keeps an empty name list, so it matches the event but removes
            // nothing.
            JSONArray deprecatedParamsArray =
              restrictedObject.optJSONArray("deprecated_param");
            DeprecatedParam deprecatedParam =
              new DeprecatedParam(event, new ArrayList<String>());
            if (deprecatedParamsArray != null) {
              deprecatedParam.paramNames = f0_2.j(deprecatedParamsArray);
            }
            deprecatedParams.add(deprecatedParam);
          }
        }
      }
    } catch (Exception ignored) {
     } catch (Throwable th) {
      p3.a_2.b(th, DeprecatedEventFilter.class);
    }
  }

  /**
   * One settings entry: an event name and the parameter names to strip from it. paramNames is
   * replaced after construction when the settings list any.
   */
  static class DeprecatedParam {
    String eventName;
    List<String> paramNames;

    DeprecatedParam(String eventName, List<String> paramNames) {
      this.eventName = eventName;
      this.paramNames = paramNames;
    }
  }

  public static void filterParameters(
    Map<String, String> parameters, String eventName) {
    if (p3.a_2.d(DeprecatedEventFilter.class)) return;
    try {
      if (!enabled) {
        return;
      }

      // The keys are copied first because removing from the map while looping over its own key set
      // would break the loop. deprecatedParams is copied so the loop works on a snapshot while
      // loadDeprecatedEvents may clear and refill the shared list.
      List<String> keys = new ArrayList<>(parameters.keySet());
      List<DeprecatedParam> deprecatedParamsCopy =
        new ArrayList<>(deprecatedParams);
      for (DeprecatedParam deprecatedParam : deprecatedParamsCopy) {
        // Example: with the e2 entry above, parameters {a=1, c=2} for event e2 become {c=2}. Any
        // other event name leaves the map as it was.
        if (!deprecatedParam.eventName.equals(eventName)) {
          continue;
        }

        for (String param : keys) {
          if (deprecatedParam.paramNames.contains(param)) {
            parameters.remove(param);
          }
        }
      }
    } catch (Throwable th) {
      p3.a_2.b(th, DeprecatedEventFilter.class);
    }
  }


  public static void filterEvents(final List<AppEvent> eventsToPersist) {
    if (p3.a_2.d(DeprecatedEventFilter.class)) return;
    try {
     if (!enabled) {
      return;
     }
    
      Iterator<AppEvent> iter = eventsToPersist.iterator();
      while (iter.hasNext()) {
        AppEvent event = iter.next();
        // Events are matched on the value of event.e(). iter.remove() deletes in place without
        // breaking the iteration.
        if (deprecatedEvents.contains(event.e())){
          iter.remove();
        }
      }
    } catch (Throwable th) {
      p3.a_2.b(th, DeprecatedEventFilter.class);
    }
  }
}
