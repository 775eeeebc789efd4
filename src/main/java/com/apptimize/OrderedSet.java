/*
 * Raw TreeSet subtype with no added behavior; elements are ordered by their natural ordering.
 */
package com.apptimize;

import java.util.TreeSet;

class OrderedSet extends TreeSet {
}
