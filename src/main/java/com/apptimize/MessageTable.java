package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageTable {
  private static final String[] strings;

  static {
    // Strings are stored XOR-masked with a five-character key.
    String[] encoded = {"", ""};
    char[] key = {75, 36, 96, 24, 29};
    strings = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        chars[j] = (char) (chars[j] ^ key[j % 5]);
      }
      strings[i] = new String(chars).intern();
    }
  }

  /**
   * Build a list of mutations.
   * There may be more than one if this experiment is a variant with a list-valued value source.
   *
   * @param entry a ValueSource representing the new values for the experiment
   * @param key the variable or namespace name that we're setting
   * @return a list of mutations to insert into the environment
   */
  public static List<EventItem> buildMutations(ValueSource entry, String key) {
    final boolean debugBuild = ValueSource.debugEnabled;
    if (entry instanceof StringSource) {
      StringSource stringEntry = (StringSource) entry;
      return Collections.singletonList((EventItem)new StringAction(key,
          stringEntry.getValue(), false, Conditions.EMPTY, Limits.DEFAULT));
    } else if (entry instanceof NullableStringSource) {
      String nullableStringValue = ((NullableStringSource) entry).getValue();

      // If the value of the nullable string is null, it is treated as if it were not present at all.
      if (nullableStringValue == null) {
        return null;
      }

      return Collections.singletonList((EventItem)new NullableStringAction(key,
          nullableStringValue, false, Conditions.EMPTY, Limits.DEFAULT));
    } else if (entry instanceof IntegerSource) {
      Integer integerValue = ((IntegerSource) entry).getValue();

      // If the value of the nullable integer is null, it is treated as if it were not present at all.
      if (integerValue == null) {
        return null;
      }

      return Collections.singletonList((EventItem)new IntegerAction(key,
          integerValue, false, Conditions.EMPTY, Limits.DEFAULT));
    } else if (entry instanceof DoubleSource) {
      Double doubleValue = ((DoubleSource) entry).getValue();

      // If the value of the nullable double is null, it is treated as if it were not present at all.
      if (doubleValue == null) {
        return null;
      }

      return Collections.singletonList((EventItem)new DoubleAction(key, doubleValue, false,
          Conditions.EMPTY, Limits.DEFAULT));
    } else if (entry instanceof ListSource) {
      ListSource listEntry = (ListSource) entry;

      List<EventItem> list = new ArrayList<EventItem>();
      for (Setting leaf : listEntry.getValue()) {
        for (Flags flags : leaf.source.strings) {
          list.add((EventItem)new EventHolder(flags, Conditions.EMPTY, Limits.DEFAULT));
          if (debugBuild) break;
        }
        if (debugBuild) break;
      }
      return list;
    } else {
      throw new IllegalArgumentException(strings[0]);
    }
  }

  private static ConditionNode buildRecord(ValueSource value, String key) {
    final long timestamp = value.getId();
    String description = strings[1] + String.valueOf(timestamp);

    List<EventItem> events = buildMutations(value, key);
    if (events == null) {
      return null;
    }

    return new ConditionNode(Conditions.EMPTY, Limits.DEFAULT,
        timestamp, null, key, null, description, events, null, 1, 1);
  }

  public static ConfigValue buildEntry(Experiment experiment) {
    final ConditionNode scope = buildRecord(experiment.value, experiment.name);
    if (scope == null) {
      return null;
    }
    return new ConfigValue(scope, experiment.config);
  }

  /**
   * Filter variants by a set of keys, returning a map of actions for just those keys.
   *
   * @param tx A config tx containing a variant configuration
   * @param keys The keys to include
   * @return A map of keys to actions for just those keys
   */
  public static Map<String, Action> filterByKeys(ConfigResult tx, Set<String> keys) {
    final boolean debugBuild = ValueSource.debugEnabled;
    Map<String, Action> map = new HashMap<String, Action>();
    if (tx.getConfig() instanceof VariantConfig) {
      for (ExperimentEntry section : ((VariantConfig) tx.getConfig()).getSections()) {
        if (keys.contains(section.getKey())) {
          ValueSource value = section.getValue();
          if (value != null) {
            List<EventItem> mutations = buildMutations(value, section.getKey());
            // A missing value yields no mutations and is skipped.
            EventItem mutation = mutations == null || mutations.isEmpty() ? null : mutations.get(0);
            if (mutation != null && mutation instanceof Action) {
              map.put(((Action) mutation).getName(), (Action) mutation);
            }
          }
        }
        if (debugBuild) break;
      }
    }
    return map;
  }

  public static void putEntry(Experiment experiment, Map<Long, ConfigValue> entries) {
    final long id = experiment.value.getId();

    ConfigValue rule = buildEntry(experiment);
    if (rule == null) {
      return;
    }

    entries.put(id, rule);
  }

  public static void collectRecord(Experiment experiment,
                                   Map<String, Action> actions,
                                   Map<String, Long> timestamps) {
    String key = experiment.name;
    long value = experiment.value.getId();

    ConfigValue rule = buildEntry(experiment);
    if (rule == null) {
      return;
    }
    if (rule.root.getEvents().isEmpty()) {
      return;
    }

    final EventItem root = rule.root.getEvents().get(0);
    if (root instanceof Action) {
      Action action = (Action) root;
      actions.put(action.getName(), action);
      timestamps.put(action.getName(), value);
    }
  }
}
