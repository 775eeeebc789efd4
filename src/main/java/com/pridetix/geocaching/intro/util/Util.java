package com.pridetix.geocaching.intro.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Html;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.types.LegacyGeocache;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Util
{
    public enum ImageBucket
    {
        AVATAR, AVATARS, DISPLAY, GROUPAVATARS, HUNTSQUARE, LANDSCAPE, LARGE, PORTRAIT, POSTER, SMALL, SQUARE, THUMB;

        public String getFolderName()
        {
            // Locale.US keeps the result stable, so PORTRAIT always gives "portrait", even under a
            // Turkish default locale.
            return toString().toLowerCase(Locale.US);
        }
    }

    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);

    /**
     * After the next layout pass, adds the fade foreground to frameLayout when the text runs past
     * its maximum line count.
     */
    public static void applyDescriptionFade(final Context context, final TextView textView, final FrameLayout frameLayout)
    {
        final ViewTreeObserver vto = textView.getViewTreeObserver();
        if (vto.isAlive())
        {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    // Removed first so that the check runs only once per call.
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // If this content could extend past the max number of lines, then
                    // add the fade view on top.

                    Layout layout = textView.getLayout();
                    // The layout is null until the text has been measured; in that case no fade is
                    // added.
                    if (layout != null && layout.getLineCount() >= textView.getMaxLines())
                    {
                        // This is the offset just past the last visible line; any text beyond it
                        // means the content is cut off.
                        int minPosUntilEllipsis = layout.getLineEnd(textView.getMaxLines() - 1);
                        if (minPosUntilEllipsis < layout.getText().length())
                        {
                            frameLayout.setForeground(ContextCompat.getDrawable(context, R.drawable.description_fade));
                        }
                    }
                }
            });
        }
    }

    /**
     * Convert a byte array into a hex string of bytes.
     *
     * @return A hex string for the given input
     */
    public static String toHexString(byte[] bytes)
    {
        StringBuilder buffer = new StringBuilder(bytes.length * 2);
        for (int b : bytes)
        {
            // The mask maps negative bytes into 0..255, so -1 prints as "ff", not "ffffffff".
            buffer.append(String.format("%02x", b & 0xff));
        }
        return buffer.toString();
    }

    public static String joinWithCommas(String[] strings)
    {
        StringBuilder b = new StringBuilder();

        for (String s : strings)
        {
            // Empty strings append nothing, so {"", "a"} gives "a" while {"a", "", "b"} gives
            // "a,,b".
            if (b.length() > 0)
            {
                b.append(',');
            }
            b.append(s);
        }
        return b.toString();
    }

    /**
     * Copies until end of stream and returns the number of bytes written; neither stream is closed
     * here.
     */
    public static long copyStream(InputStream in, OutputStream out) throws IOException
    {
        long count = 0;
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1)
        {
            out.write(buffer, 0, read);
            count += read;
        }
        return count;
    }

    public static Uri replaceBucketInUri(Uri uri, ImageBucket bucket) {
        // Only the scheme, authority and path are carried over; any query or fragment is dropped.
        Uri.Builder b = new Uri.Builder();
        b.scheme(uri.getScheme());
        b.encodedAuthority(uri.getEncodedAuthority());

        List<String> paths = new ArrayList<>(uri.getPathSegments());
        // The path must have at least one segment, or this lookup throws.
        String last = paths.get(paths.size() - 1);

        ImageBucket[] buckets = ImageBucket.values();
        // A folder segment just before the file name that equals a bucket folder name is dropped
        // before the new bucket is inserted.
        for (ImageBucket imageBucket : buckets) {
            if (paths.size() > 1 && paths.get(paths.size() - 2).equals(imageBucket.getFolderName())) {
                paths.remove(paths.size() - 2);
                break;
            }
        }

        // Inserts the bucket before the last segment, so /a/b.jpg with THUMB becomes
        // /a/thumb/b.jpg; if no segment is left, this throws.
        paths.add(paths.size() - 1, bucket.getFolderName());

        for (String segment : paths)
        {
            b.appendPath(segment);
        }
        return b.build();
    }

    /**
     * Returns 1 while the placement date is more than two days ahead, 0 within two days of it,
     * and -1 once it is two days or more in the past.
     */
    public static int isNewlyPlaced(LegacyGeocache geocache) {

        int newTagResId = 0;
        // Two days in milliseconds is 172,800,000.
        long days = TimeUnit.DAYS.toMillis(2);
        long now = System.currentTimeMillis();
        long placeDateMillis = geocache.utcPlaceDate.getTime();

        if (now < (placeDateMillis + days)) {
            ++newTagResId;
        }
        if (now > (placeDateMillis - days)) {
            --newTagResId;
        }

        return newTagResId;
    }

    private static NetworkInfo getActiveNetwork(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static String getTimestamp()
    {
        // Uses the pattern yyyyMMdd_HHmmss in the default time zone.
        return timestampFormat.format(new Date());
    }

    /**
     * Compute a zoom level at which the given bounding box fits the display width, using
     * Zoom = log2(WIDTH * 360 / (PIXELS_PER_TILE * span)) for the longitude and the latitude span.
     *
     * @return zoom level
     */
    public static double computeZoomLevel(Context ctx, LatLngBounds bounds)
    {
        // Width of the display in dp.
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        float dpWidth = metrics.widthPixels / metrics.density;

        double WORLD_DP = 256; // This serves just as a ratio
        double eEW = bounds.northeast.longitude - bounds.southwest.longitude;
        double eNS = bounds.northeast.latitude - bounds.southwest.latitude;
        final float ZERO_LATITUDE_FUDGEFACTOR = 360;

        // For spans crossing 180 line, simply add the full cycle back
        if (eNS < 0) {
            // A negative span means the box wraps around, so a full 360-degree cycle is added
            // back.
            eNS += ZERO_LATITUDE_FUDGEFACTOR;
        }
        if (eEW < 0) {
            eEW += ZERO_LATITUDE_FUDGEFACTOR;
        }

        // For example, 256 dp of width and a 22.5-degree span give log2(16) = 4. A zero span
        // divides by zero and yields positive infinity for that axis.
        final double widthZoom = Math.log(dpWidth * ZERO_LATITUDE_FUDGEFACTOR / (WORLD_DP * eEW)) / Math.log(2);

        // The latitude span is measured against the display width as well.
        final double latZoom = Math.log(dpWidth * ZERO_LATITUDE_FUDGEFACTOR / (WORLD_DP * eNS)) / Math.log(2);

        // Use the smaller zoom level so that both spans fit.
        return Math.min(widthZoom, latZoom);
    }

    /** Tablet = smallest screen width of 600dp or more (the sw600dp bucket). */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isNetworkConnected(Context context) {
        boolean result = false;
        NetworkInfo nInfo = getActiveNetwork(context);
        // With no active network, the result is false.
        if (null != nInfo) {
            result = nInfo.isConnected();
        }

        return result;
    }

    public static boolean isUrlReachable(String serverUrl) {
        try {
            final URL url = new URL(serverUrl);
            final HttpURLConnection urlConn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            // HEAD asks only for headers. Any status other than 200, including redirects, returns
            // false, and so does a malformed URL.
            urlConn.setRequestMethod("HEAD");
            // A value of 200 (HTTP_OK) indicates that the request has succeeded normally.
            final int urlResponse = urlConn.getResponseCode();
            return urlResponse == HttpURLConnection.HTTP_OK;
        } catch (IOException ex) {
            return false;
        }
    }

    public static boolean isWifiConnected(Context context)
    {
        NetworkInfo info = getActiveNetwork(context);

        // True only for a connected network of Wi-Fi type.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String joinWithSeparator(List<String> collection, String delimeter)
    {
        StringBuilder b = new StringBuilder();
        for (String s : collection)
        {
            // As in joinWithCommas, empty entries add no delimiter ahead of them.
            if (b.length() > 0)
            {
                b.append(delimeter);
            }
            b.append(s);
        }
        return b.toString();
    }

    @SuppressWarnings("deprecation")
    public static CharSequence fromHtmlToText(String html)
    {
        // Non-breaking spaces and object replacement characters, which image tags leave behind,
        // become plain spaces before trimming.
        return Html.fromHtml(html).toString().replace('\u00A0', ' ').replace('\uFFFC', ' ').trim();
    }

    public static double normalizeLongitude(double lng)
    {
        // Java's % keeps the sign of the dividend, so the added 360 folds negatives into range:
        // -190 gives 170, and 180 gives -180.
        return ((((lng + 180) % 360) + 360) % 360) - 180;
    }
}
