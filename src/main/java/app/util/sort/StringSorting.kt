/*
 * String helpers: one maps an empty string to null, and a sortedBy overload orders items by a
 * selected string, ignoring case unless told otherwise.
 */
package app.util.sort

fun emptyToNull(str: String?): String? {
  return if (str != null && str.isEmpty()) null else str
}

fun <T> Iterable<T>.sortedBy(
  isCaseSensitive: Boolean = false,
  selector: (T) -> String
): List<T> {
  // With items "b", "A" and "C", the default gives A, b, C, while case-sensitive order compares
  // char codes and gives A, C, b.
  return if (isCaseSensitive) {
    sortedWith { t1, t2 ->
      compareValues(selector.invoke(t1), selector.invoke(t2))
    }
  } else {
    sortedWith(
      Comparator { t1: T, t2: T ->
        String.CASE_INSENSITIVE_ORDER.compare(
          selector.invoke(t1),
          selector.invoke(t2)
        )
      }
    )
  }
}
