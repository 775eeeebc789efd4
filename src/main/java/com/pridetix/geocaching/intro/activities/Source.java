/*
 * Names the two places an image can come from: camera or gallery.
 */
package com.pridetix.geocaching.intro.activities;

public enum Source {
    CAMERA, GALLERY;
}
