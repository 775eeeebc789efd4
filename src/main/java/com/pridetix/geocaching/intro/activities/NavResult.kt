/*
 * A two-state result, success or failure, that carries no data.
 */
package com.pridetix.geocaching.intro.activities

sealed class NavResult {
    class Success : NavResult()
    class Failure : NavResult()
}
