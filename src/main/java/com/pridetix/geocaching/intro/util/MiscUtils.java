package com.pridetix.geocaching.intro.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.geometry.Bounds;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.types.LegacyGeocache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MiscUtils {

	public enum ImageVariant {
		AVATAR, AVATARS, DISPLAY, GROUPAVATARS, HUNTSQUARE, LANDSCAPE, LARGE, PORTRAIT, POSTER, SMALL, SQUARE, THUMB;

		public String toPathSegment() {
			return this.toString().toLowerCase(Locale.US);
		}
	}

	// 1 if the place date is more than two days ahead, -1 if it is two or more days behind, else 0
	public static int getPlaceDateStatus(LegacyGeocache geocache) {
		long twoDays = TimeUnit.DAYS.toMillis(2);
		long now = System.currentTimeMillis();
		// Inside the four days centred on the place date both tests pass, giving 1 - 1 = 0;
		// exactly two days before still returns 1.
		int status = now < geocache.utcPlaceDate.getTime() + twoDays ? 1 : 0;
		return now > geocache.utcPlaceDate.getTime() - twoDays ? status - 1 : status;
	}

	private static NetworkInfo activeNetworkInfo(Context context) {
		final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivityManager.getActiveNetworkInfo();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo netInfo = activeNetworkInfo(context);
		// getActiveNetworkInfo returns null when there is no default network.
		return (netInfo != null && netInfo.isConnected());
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo netInfo = activeNetworkInfo(context);
		return (netInfo != null && netInfo.isConnected() && netInfo.getType() == ConnectivityManager.TYPE_WIFI);
	}


	public static CharSequence stripHtml(String htmlString) {

		// fromHtml turns &nbsp; into U+00A0 and images into U+FFFC; both become spaces first so
		// that trim(), which only strips characters up to U+0020, removes them at the ends.
		return Html.fromHtml(htmlString).toString().replace('\u00A0', ' ').replace('\uFFFC', ' ').trim();
	}

	/**
	 * Computes the zoom level at which the given bounds fit the display width (in dp)
	 */
	public static double mapZoomForLongitudeSpan(Context ctx, LatLngBounds latLngBounds) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		float dpWidth = dm.widthPixels / dm.density;

		double Vx = latLngBounds.northeast.longitude - latLngBounds.southwest.longitude;
		double Vy = latLngBounds.northeast.latitude - latLngBounds.southwest.latitude;


		// A negative longitude span means the bounds cross the antimeridian; adding 360 gives the
		// real width, e.g. 170 to -170 → 20.
		if (Vx < 0) Vx += 360.0;
		if (Vy < 0) Vy += 360.0;
		// scale is how many 256-dp world tiles fit across the screen, and its log2 is the zoom,
		// e.g. 360 dp over 360° → log2(1.406) ≈ 0.49. Here both axes use the screen width.
		double scaleX = (dpWidth * 360.0f) / (256.0 * Vx);
		double scaleY = (dpWidth * 360.0f) / (256.0 * Vy);

		double lnScaleX = Math.log(scaleX) / Math.log(2.0);
		double lnScaleY = Math.log(scaleY) / Math.log(2.0);

		return Math.min(lnScaleX, lnScaleY);
	}

	public static String getLocalIpAddress() {
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
				for (InetAddress addr : addrs) {
					// The first non-loopback address in enumeration order is returned, IPv4 or
					// IPv6; none found, or any exception, gives "".
					if (!addr.isLoopbackAddress()) {
						String sAddr = addr.getHostAddress().toUpperCase(Locale.US);
						boolean isIPv4 = addr instanceof Inet4Address;
						if (isIPv4)
							return sAddr;
						// drop ip6 zone suffix
						int delim = sAddr.indexOf('%');
						// e.g. "FE80::1%WLAN0" → "FE80::1".
						return delim < 0 ? sAddr : sAddr.substring(0, delim);
					}
				}
			}

		} catch (Exception ignored) {
		} // eat exceptions
		return "";
	}

	private static final SimpleDateFormat fileTimestampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);

	public static String currentTimestamp() {
		return fileTimestampFormat.format(new Date());
	}

	public static Bounds toBounds(LatLngBounds latLngBounds) {
		// Bounds takes (minX, maxX, minY, maxY) with x as longitude; bounds crossing the
		// antimeridian give minX > maxX.
		return new Bounds(latLngBounds.southwest.longitude, latLngBounds.northeast.longitude, latLngBounds.southwest.latitude, latLngBounds.northeast.latitude);
	}

	public static double mapZoomForBounds(Context ctx, LatLngBounds latLngBounds) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		float dpWidth = dm.widthPixels / dm.density;
		float dpHeight = dm.heightPixels / dm.density;


		double Vx = latLngBounds.northeast.longitude - latLngBounds.southwest.longitude;
		double Vy = latLngBounds.northeast.latitude - latLngBounds.southwest.latitude;


		if (Vx < 0) Vx += 360.0;
		if (Vy < 0) Vy += 360.0;

		// bounds % of 360 degrees
		double scaleX = (dpWidth * 360.0f) / (256.0 * Vx);
		double scaleY = (dpHeight * 360.0f) / (256.0 * Vy);


		double lnScaleX = Math.log(scaleX) / Math.log(2.0);
		double lnScaleY = Math.log(scaleY) / Math.log(2.0);

		return Math.min(lnScaleX, lnScaleY);
	}

	/**
	 * e.g. the whole world (width 1, height 1, diagonal √2) at a 512-px diameter gives log2(512 /
	 * 362) ≈ 0.5.
	 */
	public static double zoomForDiameter(float diameterInPixels, LatLngBounds latLngBounds) {
		if (diameterInPixels <= 0.0) {
			throw new IllegalArgumentException("Diameter must be greater than zero");
		}

		// constant size of digital map tiles
		int tileDimensionInPixels = 256;

		LatLng northeast = latLngBounds.northeast;
		LatLng southwest = latLngBounds.southwest;

		// Calculate differences between coordinate pairs
		double ydiff = latitudeToMercatorY(northeast.latitude) - latitudeToMercatorY(southwest.latitude);
		double xdiff = northeast.longitude - southwest.longitude;

		// This indicates a bounding box wider than the valid coordinate range; wrap around the 360 degrees
		if (xdiff < 0.0) {
			xdiff += 360.0;
		}

		// The *approximate* width and height of the bounding box as fractions of the map
		double anrgularWidth = xdiff / 360.0;
		// latitudeToMercatorY spans [-π/2, π/2], so dividing by π gives the fraction of map
		// height.
		double angularHeight = ydiff / Math.PI;

		// The diagonal of the bounding box as a fraction of the map
		double angularDiameter = Math.sqrt(anrgularWidth * anrgularWidth + angularHeight * angularHeight);

		// The zoom level is 0 when the diameter of the bounding box is equal to the dimension
		// (in pixels) of a tile
		double zoomLevel = Math.log(((double) diameterInPixels) / ((double) tileDimensionInPixels * angularDiameter)) / Math.log(2.0);

		// Return the computed zoom level
		return zoomLevel;
	}

	private static double latitudeToMercatorY(double latitude) {
		double sinOfLat = Math.sin(Math.toRadians(latitude));
		// This is atanh(sin lat), which is infinite at the poles; the ±π clamp is about ±85.05°,
		// and halving gives [-π/2, π/2].
		double mercator = 0.5 * Math.log((1 + sinOfLat) / (1 - sinOfLat));

		// Pin the Mercator "y" value within an acceptable range.  Any larger values cause projection errors
		return (Math.max(Math.min(mercator, Math.PI), -Math.PI)) / 2.0;
	}

	public static boolean isUrlReachable(String url) {
		try {
			URL httpUrl = new URL(url);
			HttpURLConnection huc = (HttpURLConnection) httpUrl.openConnection();
			// HEAD skips the body and only a 200 counts. This does network I/O, so it must not run
			// on the main thread; a malformed URL also gives false.
			huc.setRequestMethod("HEAD");
			int responseCode = huc.getResponseCode();
			return responseCode == HttpURLConnection.HTTP_OK;
		} catch (IOException ignored) {
			return false;
		}
	}

	// Checks that the coordinates are within ~2m of each other
	public static boolean isSameLocation(LatLng loc1, LatLng loc2) {
		double latDiff = Math.abs(loc1.latitude - loc2.latitude);
		double longDiff = Math.abs(loc1.longitude - loc2.longitude);
		// 0.00002° is about 2.2 m of latitude; the same longitude difference covers less ground
		// away from the equator.
		return latDiff < 0.00002 && longDiff < 0.00002;
	}

	public static double normalizeLongitude(double value) {
		double delta = 180 + value;
		// % keeps the dividend's sign, hence the +360 pass. The result lies in [-180, 180), e.g.
		// 190 → -170, -190 → 170, 180 → -180.
		double result = delta % 360;

		result = (result + 360) % 360;
		result -= 180;
		return result;
	}

	/*
	Joins a list of tags like cache tags
	 */
	public static String joinWithComma(String[] strings) {
		StringBuilder sb = new StringBuilder();
		for (String tag : strings) {
			if (sb.length() > 0) sb.append(',');
			sb.append(tag);
		}
		return sb.toString();
	}

	public static String joinWith(List<String> strings, String delimiter) {
		StringBuilder sb = new StringBuilder();
		for (String str : strings) {
			// Empty strings at the start add no delimiter: ["", "a"] → "a", while ["a", ""] →
			// "a,".
			if (sb.length() > 0) sb.append(delimiter);
			sb.append(str);
		}
		return sb.toString();
	}

	public static void showFadeIfTruncated(final Context ctx, final TextView textWidget, final FrameLayout overlayView) {
		ViewTreeObserver observer = textWidget.getViewTreeObserver();
		if (observer.isAlive()) {
			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					ViewTreeObserver observerInner = textWidget.getViewTreeObserver();
					// Removing itself makes this run on the first layout only; the observer is
					// fetched again because the one captured earlier may no longer be alive.
					observerInner.removeOnGlobalLayoutListener(this);

					Layout layout = textWidget.getLayout();
					if (layout == null) {
						return;
					}
					final int maxLines = textWidget.getMaxLines();
					int lineCount = layout.getLineCount();

					// below assumes that we're fading out to the end of the last line
					if (lineCount < maxLines) {
						return; // didn't reach maxline, so no truncation here
					}
					int lastLineEnd = layout.getLineEnd(maxLines - 1);
					int textLength = layout.getText().length();

					// The fade is set only when all maxLines lines are filled and the last visible
					// line ends before the text does.
					if (lastLineEnd < textLength) {
						overlayView.setForeground(ContextCompat.getDrawable(ctx, R.drawable.description_fade));
					}
				}

			});
		}
	}

	public static Uri withImageSize(Uri baseImageUri, ImageVariant imageVariant) {
		// Only scheme, authority and path are carried over; the query and fragment are dropped.
		Uri.Builder builder = new Uri.Builder();
		builder.scheme(baseImageUri.getScheme());
		builder.encodedAuthority(baseImageUri.getEncodedAuthority());

		// need to check if an ImageVariant is already in the second to last position of the path
		// if it is, strip it off and use the rest
		List<String> pathSegments = new ArrayList<>(baseImageUri.getPathSegments());
		// The path needs at least one segment, or the insert below throws.
		String variantSegment = pathSegments.size() > 1 ? pathSegments.get(pathSegments.size() - 2) : "";
		for (ImageVariant variant : ImageVariant.values()) {
			if (variantSegment.equals(variant.toPathSegment())) {
				pathSegments.remove(pathSegments.size() - 2);
			}
		}

		// insert requested ImageVariant into second to last position in the path
		pathSegments.add(pathSegments.size() - 1, imageVariant.toPathSegment());

		// rebuild Uri with new segments list
		for (String segment : pathSegments) {
			builder.appendPath(segment);
		}

		return builder.build();
	}

	/**
	 * Neither stream is closed, so the caller owns both. Returns the number of bytes copied.
	 */
	public static long copyStream(InputStream from, OutputStream to) throws IOException {
		byte[] buf = new byte[0x1000]; // 4K
		long total = 0;
		while (true) {
			int r = from.read(buf);
			if (r == -1) {
				break;
			}
			to.write(buf, 0, r);
			total += r;
		}
		return total;
	}

	public static String toHexString(byte[] bytes) {
		final StringBuilder builder = new StringBuilder(2 * bytes.length);
		for (byte b : bytes) {
			// Masking gives 0..255, so each byte is two digits, e.g. -1 → "ff".
			builder.append(String.format("%02x", b & 0xff));
		}
		return builder.toString();
	}

	public static Uri createPhotoUri(Context ctx) {
		// createTempFile adds random digits after this prefix, so names stay unique within the
		// same second.
		String timeStamp = "JPEG_" + MiscUtils.currentTimestamp() + "_";
		File outFolder;
		if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			outFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		} else {
			// getExternalCacheDir can return null; createTempFile then uses the default temporary
			// directory.
			outFolder = ctx.getExternalCacheDir();
		}
		File photo = null;
		try {
			photo = File.createTempFile(timeStamp, ".jpg", outFolder);

		} catch (IOException e) {
			e.printStackTrace();
		}
		if (photo != null) {
			// The authority must match the FileProvider declared in the manifest.
			return FileProvider.getUriForFile(ctx, "com.pridetix.geocaching.intro.fileprovider", photo);
		}
		return null;
	}

	public static float dpToPx(float dp) {
		// densityDpi / 160 is the scale, e.g. 480 dpi → 3, so 16 dp → 48 px.
		float density = Resources.getSystem().getDisplayMetrics().densityDpi / 160f;
		return Math.round(dp * density);
	}
}
