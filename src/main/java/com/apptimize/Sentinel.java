/*
 * An empty class with no members beyond the default constructor.
 */
package com.apptimize;

class Sentinel {
}
