/*
 * Registers two integer attribute bindings for NumberPicker into a PropertyRegistry, each
 * converted by its own IntegerConverter. All names come from a static array decoded once at class
 * load. The bindings are named by indexes 0 and 3, and their argument lists carry the names at
 * indexes 2 and 1. The array order must therefore be kept whenever entries change.
 */
package com.apptimize;

import android.widget.NumberPicker;

public class NumberPickerAttributes {
  private static final String[] attributeNames = new String[] {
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
      chars[i] = (char) (chars[i] ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 102 : 65 : 122 : 41 : 68));
    }
    return new String(chars).intern();
  }

  public static void registerNumberPickerAttributes(
      final PropertyRegistry registry) {

    registry.add(BindingKey.create(
        attributeNames[0],
        Value.INTEGER,
        new IntegerConverter(),
        ArgumentList.of(NumberPicker.class, int.class, attributeNames[2])
    ));

    // Index 3 is paired with index 1 here, not with the next index in sequence.
    registry.add(BindingKey.create(
        attributeNames[3],
        Value.INTEGER,
        new IntegerConverter(),
        ArgumentList.of(NumberPicker.class, int.class, attributeNames[1])
    ));
  }
}
