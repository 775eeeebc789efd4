/*
 * A ResourceProvider that records the URIs it is asked to load instead of loading them. Each
 * loadDrawable call appends the URI to a list and returns the same 1x1 ALPHA_8 placeholder
 * drawable. getUris returns a copy and clearUris empties the list, and these list methods
 * synchronize on the instance together with loadDrawable. toUri and releaseDrawable throw
 * UnsupportedOperationException.
 */
package com.apptimize;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

class UriDrawableCollector implements ResourceProvider
{
    final ImageSpec imageSpec;
    private List<URI> uris;
    private Bitmap placeholderBitmap;
    private BitmapDrawable placeholderDrawable;
    
    private UriDrawableCollector(final ImageSpec imageSpec) {
        this.imageSpec = imageSpec;
        this.uris = new ArrayList<URI>();
        this.placeholderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        // getResources reads imageSpec, so imageSpec must be assigned before this line.
        this.placeholderDrawable = new BitmapDrawable(this.getResources(), this.placeholderBitmap);
    }
    
    @Override
    public URI toUri(final Drawable drawable) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public void releaseDrawable(final Drawable drawable) {
        throw new UnsupportedOperationException();
    }
    
    public synchronized List<URI> getUris() {
        // A copy, so later loads or clearUris do not change a list already handed out.
        return new ArrayList<URI>(this.uris);
    }
    
    @Override
    public synchronized Drawable loadDrawable(final URI uri) {
        // Duplicates are kept: a URI loaded twice appears twice.
        this.uris.add(uri);
        return this.placeholderDrawable;
    }
    
    public synchronized void clearUris() {
        this.uris.clear();
    }
    
    @Override
    public Resources getResources() {
        return this.imageSpec.getResources();
    }
}
