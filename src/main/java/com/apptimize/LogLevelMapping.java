/*
 * Builds a table from each log level's ordinal to a fixed number from 1 to 5, VERBOSE through
 * ERROR, so code can branch on stable numbers. Each entry sits in its own try, so a level missing
 * at run time leaves its slot at 0 while the others still fill in.
 */
package com.apptimize;

// Switch map from log level ordinals to case numbers
class LogLevelMapping
{
    static final int[] levelIndex;

    static {
        levelIndex = new int[ApptimizeOptions.LogLevel.values().length];

        try {
            levelIndex[ApptimizeOptions.LogLevel.VERBOSE.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored) {
        }

        try {
            levelIndex[ApptimizeOptions.LogLevel.DEBUG.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored) {
        }

        try {
            levelIndex[ApptimizeOptions.LogLevel.INFO.ordinal()] = 3;
        }
        catch (NoSuchFieldError ignored) {
        }

        try {
            levelIndex[ApptimizeOptions.LogLevel.WARNING.ordinal()] = 4;
        }
        catch (NoSuchFieldError ignored) {
        }

        try {
            levelIndex[ApptimizeOptions.LogLevel.ERROR.ordinal()] = 5;
        }
        catch (NoSuchFieldError ignored) {
        }
    }
}
