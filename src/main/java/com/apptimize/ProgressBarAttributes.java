/*
 * Registers three attribute bindings for ProgressBar into a PropertyRegistry: two integers, each
 * with its own IntegerConverter, and one boolean typed by a Boolean token. Each binding takes its
 * name and its argument list's name from a static array decoded once at class load. The indexes
 * are crossed: 1 with 3, 2 with 0, and 5 with 4, so reordering the array changes which names are
 * paired.
 */
package com.apptimize;

import android.widget.ProgressBar;

public class ProgressBarAttributes {
  private static final String[] attributeNames = new String[] {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
  };

  // Reverses the rotating five-value XOR applied to the stored strings.
  private static String decode(final String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int position = i % 5;
      chars[i] = (char) (chars[i] ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 100 : 37 : 75 : 34 : 14));
    }
    return new String(chars).intern();
  }

  public static void registerProgressBarAttributes(
      final PropertyRegistry registry) {
    registry.add(BindingKey.create(
        attributeNames[1],
        Value.INTEGER,
        new IntegerConverter(),
        ArgumentList.of(ProgressBar.class, int.class, attributeNames[3])
    ));

    registry.add(BindingKey.create(
        attributeNames[2],
        Value.INTEGER,
        new IntegerConverter(),
        ArgumentList.of(ProgressBar.class, int.class, attributeNames[0])
    ));

    // The argument list passes Boolean.TYPE, the primitive boolean class, while the type token
    // uses the boxed Boolean class.
    registry.add(BindingKey.create(
        attributeNames[5],
        Value.BOOLEAN,
        TypeToken2.of(Boolean.class),
        ArgumentList.of(ProgressBar.class, Boolean.TYPE, attributeNames[4])
    ));
  }
}
