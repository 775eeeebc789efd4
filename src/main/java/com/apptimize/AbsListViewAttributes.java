/*
 * Registers a single boolean attribute binding for AbsListView into a PropertyRegistry. Both names
 * come from a static array that is decoded once at class load. The binding uses a Boolean type
 * token, and its argument list holds AbsListView, the primitive boolean type and the array's
 * second name.
 */
package com.apptimize;

import android.widget.AbsListView;

public class AbsListViewAttributes {
  private static final String[] attributeNames = new String[] {
      decode(""),
      decode("")
  };

  // Reverses the rotating five-value XOR applied to the stored strings.
  private static String decode(final String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int position = i % 5;
      chars[i] = (char) (chars[i] ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 9 : 107 : 98 : 67 : 13));
    }
    // Interning makes equal decoded strings share one instance.
    return new String(chars).intern();
  }

  public static void registerAbsListViewAttributes(
      final PropertyRegistry registry) {
    registry.add(BindingKey.create(
        attributeNames[0],
        Value.BOOLEAN,
        TypeToken2.of(Boolean.class),
        ArgumentList.of(AbsListView.class, Boolean.TYPE, attributeNames[1])
    ));
  }
}
