package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A leaf criterion for use as a PendingItem.
 * Resolves to the value stored under a key in the context's attribute map.
 *
 */
class StringAttribute extends Criterion {
  /**
   * Name of the attribute to look up.
   */
  private String name;

  public StringAttribute(String name) {
    super(null);
    this.name = name;
  }

  @Override
  public void writeJson(JSONObject target) throws JSONException {
    target.put(strings[2], name);
  }

  /**
   * Return the attribute value stored under {@code name}.
   */
  @Override
  public Object resolveValue(EvalContext context) {
    return context.getAttributes().get(name);
  }

  @Override
  public void logDetails() {
    Logger.verbose(PendingItem.logTag, strings[0] + name + strings[1]);
  }

  private static final String[] strings;

  static {
    // Strings are stored XOR-masked with a five-character key.
    String[] encoded = {"", "", ""};
    char[] key = {2, 44, 126, 41, 80};
    strings = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        chars[j] = (char) (chars[j] ^ key[j % 5]);
      }
      strings[i] = new String(chars).intern();
    }
  }
}
