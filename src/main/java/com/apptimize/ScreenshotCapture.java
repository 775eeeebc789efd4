/*
 * Captures the foreground activity as a bitmap, encodes it with ImageProcessor and sends it
 * through EventTracker along with the view hierarchy and device info. Drawing happens on the
 * calling thread after ActivityRunner.checkAttached, while encoding and upload run in SerialTask
 * subclasses enqueued on that runner. The fields captureIndex, serverIndex, captured, pending and
 * enabled are shared by these paths and gate maybeFlush. maybeFlush asks the throttle debouncer
 * for a new capture once the server's index matches the last one sent. JSON or encoding failures
 * retry through throttle or backoff after 200.
 */
package com.apptimize;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import java.io.IOException;
import java.net.URI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenshotCapture {
	private static final String[] strings;
	final static String tag = ScreenshotCapture.class.getSimpleName();

	// Decodes the obfuscated string table
	static {
		final String[] encoded = {
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", ""
		};
		final String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			final char[] chars = encoded[index].toCharArray();
			int position = 0;
			do {
				final int slot = position % 5;
				chars[position] = (char) (chars[position] ^ (slot == 0 ? 63 : slot == 1 ? 90 : slot == 2 ? 9 : slot == 3 ? 69 : 77));
				position++;
			} while (position < chars.length);
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
	
	/**
	 * viewFinder supplies fragments and the hierarchy JSON, and uploader sends events and decides
	 * through canCapture whether anything is sent.
	 */
	private final SessionManager viewFinder;
	private final EventTracker uploader;
	private final ActivityRunner scheduler;
	final ImageProcessor imageEncoder;
	/**
	 * throttle runs SchedulerTask and backoff runs SchedulerStartTask, and both are created
	 * through the Engine in the constructor.
	 */
	final Debouncer throttle;
	private final Debouncer backoff;
	
	String pageName = null;
	
    /**
     * Set by arm and cleared once a capture has been taken.
     */
    private boolean pending;
	/**
	 * Index of the last payload sent; the next payload carries captureIndex + 1.
	 */
	int captureIndex;
	/**
	 * Last index reported by the server; the starting value of -1 never matches captureIndex, so
	 * no flush happens before the first report.
	 */
	private int serverIndex;
	/**
	 * Changed only by applySettings; when false, captureAndPost takes no screenshot.
	 */
	private boolean enabled;

	
	/**
	 * Every send path checks this, so payloads are dropped without error when there is no uploader
	 * or no connection.
	 */
	public boolean canCapture() {
		if (uploader == null) {
			return false;
		}
		
		if (uploader.isConnected() == false) {
			return false;
		}
		
		return true;
	}

	public ScreenshotCapture(SessionManager viewFinder, EventTracker uploader, Engine engine, ActivityRunner scheduler) {
		final int flow = SessionManager.branch;
		this.viewFinder = viewFinder;
		this.uploader = uploader;
		this.scheduler = scheduler;
		
		pending = false;
		captureIndex = 0;
		serverIndex = -1;
		captured = false;
		enabled = true;
		imageEncoder = new ImageProcessor();
		throttle = engine.createDebouncer(new SchedulerTask(this, scheduler));
		backoff = engine.createDebouncer(new SchedulerStartTask(this, scheduler));
		// SessionManager.branch, which captureDecorView and captureAndPost read, is advanced only
		// when FlowSwitch.enabled is set.
		if (FlowSwitch.enabled) {
			SessionManager.branch = flow + 1;
		}
	}
	
	public void setPageName(String page) {
		scheduler.checkAttached();
		pageName = page;
	}
	
	/**
	 * Restores the capture state set in the constructor, leaving pending and pageName as they are.
	 */
	public void reset() {
		captureIndex = 0;
		serverIndex = -1;
		captured = false;
		enabled = true;
	}

	private Bitmap captureDecorView(final Activity activity) {
		final int flow = SessionManager.branch;
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(new DisplayMetrics());
		
		Point screenSize = new Point();
		display.getSize(screenSize);

		// The bitmap spans the full display size, so fragment views drawn later land at screen
		// coordinates.
		final Bitmap bitmap = BitmapUtil.createBitmap(displayMetrics, screenSize.x, screenSize.y, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		View rootView = null;
		try {
			rootView = ViewUtil.getRootView2(activity);
			rootView.draw(canvas);
		} catch (Exception ex) {
			Logger.warningThrown(tag, strings[5], ex);
			// If drawing the root fails, the bitmap is returned as drawn so far and the fragments
			// are skipped.
			return bitmap;
		}

		// Fragment roots are drawn over the activity root; when branch is nonzero on entry, only
		// the first one is drawn.
		for (Object fragment : viewFinder.getFragments()) {
			drawView(canvas, fragment);
			if (flow != 0) {
				break;
			}
		}

		return bitmap;
	}

	/**
	 * Renders one fragment root into its own bitmap and pastes it at the view's origin. For
	 * example, a 300×200 view at (0, 100) covers rows 100 to 299 of the screenshot. Null or hidden
	 * roots are skipped.
	 */
	private void drawView(Canvas canvas, Object fragment) {
		final View rootView = ViewUtil.findRootView(fragment);
		if (rootView != null) {
			if (!ViewUtil.isHidden(rootView)) {
				final Point viewOrigin = ViewUtil.getViewOrigin(rootView);
				final Point viewSize = new Point(rootView.getWidth(), rootView.getHeight());
				final Bitmap dialogViewBitmap = Bitmap.createBitmap(viewSize.x, viewSize.y, Bitmap.Config.ARGB_8888);
				final Canvas dialogViewCanvas = new Canvas(dialogViewBitmap);
				try {
					rootView.draw(dialogViewCanvas);
					canvas.drawBitmap(dialogViewBitmap, viewOrigin.x, viewOrigin.y, new Paint());
				} catch (Exception ex) {
					Logger.warningThrown(tag, strings[27], ex);
				}
			}
		}
	}
	
    /**
     * Records that a capture is wanted and flushes right away if the server is in step.
     */
    public void arm() {
    	pending = true;
    	maybeFlush();
    }

    public void scheduleRefresh() {
    	scheduler.dispatch(new ActivityListener2(this));
    }

	/**
	 * A response without the expected integer is logged and leaves serverIndex unchanged.
	 */
	public void onIndexReceived(JSONObject response) {
		try {
			serverIndex = response.getInt(strings[6]);
			maybeFlush();
		} catch (JSONException ex) {
			Logger.warningPlain(tag, strings[7], ex);
		}
	}

	/**
	 * Sends device info only; a JSON failure retries through throttle after 200.
	 */
	private void uploadActivity(final Activity activity){
		try {
			final JSONObject json1 = ExternalDirs.buildDeviceInfo(activity, false);
			sendPayload(json1);
		} catch (JSONException ex) {
			Logger.infoThrown(tag, strings[0], ex);
			throttle.scheduleReplacing(200);
		}
		
	}
	
	private void captureActivity(Activity activity) {
	
		scheduler.checkAttached();

		if (canCapture() == false) {
			return;
		}

		try {
			final Bitmap bitmap = captureDecorView(activity);
			final JSONArray activitiesJson = viewFinder.getActivitiesJson(activity);
			
			// An empty hierarchy is reported as a status message, but the screenshot is still
			// queued.
			if (activitiesJson.length() == 0) {
				sendStatus(strings[1]);
			}

			//We will have a screenshot so can clear that.
			pending = false;
			
			// Encoding and sending run later on the runner, not in this call.
			scheduler.enqueue(new CaptureTask(bitmap, activitiesJson));
			
		} catch (JSONException ex) {
			Logger.infoThrown(tag, strings[2], ex);
			throttle.scheduleReplacing(200);
		}
		
	}

	private class CaptureTask extends SerialTask {

		private final Bitmap bitmap;
		private final JSONArray activitiesJson;
		
		public CaptureTask(Bitmap bitmap, JSONArray activitiesJson) {
			super(scheduler);
			this.bitmap = bitmap;
			this.activitiesJson = activitiesJson;
		}

		@Override
		protected void background() {
			try {
				// captureIndex is read when the task runs, not when it was queued, and this task
				// does not advance it.
				final JSONObject payload = doProcess(bitmap, imageEncoder, captureIndex + 1, activitiesJson);
				// A null payload, meaning ImageProcessor gave no result, sends nothing.
				if (payload != null) {
					sendPayload(payload);
				}
			} catch (PayloadException ex) {
				throttle.scheduleReplacing(200);
			}
		}
		
	}

	private class ScreenshotTask extends SerialTask {
		private final Activity activity;
		private final Bitmap bitmap;
		
		public ScreenshotTask(Activity androidActivity, Bitmap bitmap) {
			super(scheduler);
			this.activity = androidActivity;
			this.bitmap = bitmap;
		}

		@Override
		protected void background() {
			uploadActivity(activity);
		}
	}

	
	private class HierarchyUploadTask extends SerialTask {

		private final JSONArray activitiesJson;
		private final Activity activity;
		private final Bitmap bitmap;
	
		HierarchyUploadTask(JSONArray activities, Activity activity, Bitmap bitmap) {
			super(scheduler);
			activitiesJson = activities;
			this.activity = activity;
			this.bitmap = bitmap;
		}

		@Override
		protected void background() {

			try {
				final JSONObject json1 = ExternalDirs.buildDeviceInfo(activity, false);
				// The hierarchy goes under an "activity" key next to the device info.
				json1.put("activity", activitiesJson);
				sendPayload(json1);
			} catch (JSONException ex) {
				Logger.infoThrown(tag, "Failed to create device info JSON", ex);
				// Unlike the screenshot paths, a failure here retries through backoff.
				backoff.scheduleReplacing(200);
			}
		
		}
		
	}
	
    private class ScreenshotCaptureTask extends SerialTask {

    	private final Activity activity;
    	private final Bitmap bitmap;
		private final JSONArray activitiesJson;
		
    	public ScreenshotCaptureTask(Activity activity, Bitmap bitmap, JSONArray activitiesJson) {
    		super(scheduler);
    		this.activity = activity;
    		this.bitmap = bitmap;
			this.activitiesJson = activitiesJson;
    	}

    	@Override
    	protected void background() {
    		// Only a capture that runs while captureIndex is still 0, which is the first one, is
    		// encoded at high quality.
    		final boolean highQuality = (captureIndex == 0);
    		doProcess(activity, bitmap, activitiesJson, highQuality);
    	}


    }

    private void captureAndPost(final Activity activity) {

		scheduler.checkAttached();

		if (canCapture() == false) {
    		return;
    	}
    	
    	try {
    		
			final JSONArray activitiesJson = viewFinder.getActivitiesJson(activity);
			
			if (activitiesJson.length() == 0) {
				sendStatus(strings[4]);
			}
			
			pending = false;
			
    		if (enabled) {
    			
    			final Bitmap bitmap = captureDecorView(activity);
    			
    			// Only for the first capture
    			if (captureIndex == 0) {
    				scheduler.enqueue(new ScreenshotTask(activity, bitmap));
    				scheduler.enqueue(new HierarchyUploadTask(activitiesJson, activity, bitmap));
    			}
    			scheduler.enqueue(new ScreenshotCaptureTask(activity, bitmap, activitiesJson));
    			// When branch is zero the call ends here; otherwise, and whenever enabled is
    			// false, an ActivityTask is queued too.
    			if (SessionManager.branch == 0) {
    				return;
    			}
    		}
    		scheduler.enqueue(new ActivityTask(this, activity));
		} catch (JSONException ex) {
			Logger.infoThrown(tag, strings[3], ex);
			backoff.scheduleWithin(200);
		}
		
    }



	/**
	 * Reporting to a service URI runs as a queued UriReportTask.
	 */
	public void postToUri(URI serviceUri){
		final UriReportTask uriReportTask = new UriReportTask(this, serviceUri);
		scheduler.enqueue(uriReportTask);
	}
	
	/**
	 * Sends a screen event; exceptions from the uploader are logged and never reach the caller.
	 */
	private void sendStatus(String message) {
		if (canCapture() == false) {
    		return;
    	}

		try {
			uploader.trackScreen(message);
		} catch (Exception ex) {
			Logger.infoWithThrowable(tag, strings[26], ex);
		}
	}

	private void sendPayload(JSONObject data) {
		if (canCapture() == false) {
    		return;
    	}
		
		try {
			uploader.sendEvent(data);
		} catch (Exception ex) { 
			Logger.infoWithThrowable(tag, strings[28], ex);
		}
	}

	private class PayloadException extends Exception {
	}

	/**
	 * Builds the event with a fixed type field, the index and the page name at top level, and puts
	 * the hierarchy in a nested object when one is given. The screenshot object holds the base64
	 * image, its four bounds, scale, quality and a fixed format field. JSON or I/O errors are
	 * logged and turned into PayloadException.
	 */
	private JSONObject buildPayload(ImageProcessor.Result result, int index, JSONArray activity) throws PayloadException {
		
		final String base64Image;
		try {
			base64Image = Base64Encoder.encode(result.encodedImage.toByteArray(), 0);
			final JSONObject payload = new JSONObject();
			payload.put(strings[20], strings[19]);
			payload.put(strings[22], index);
			// org.json removes the key when pageName is null.
			payload.put(strings[14], pageName);
			if (activity != null) {
				final JSONObject extraFields = new JSONObject();
				extraFields.put(strings[10], activity);
				payload.put(strings[13], extraFields);
			}
			
			
			final JSONObject screenshot = new JSONObject();
			screenshot.put(strings[24], base64Image);
			
			screenshot.put(strings[23], result.bounds.left);
			screenshot.put(strings[18], result.bounds.right);
			screenshot.put(strings[16], result.bounds.top);
			screenshot.put(strings[15], result.bounds.bottom);
			
			screenshot.put(strings[12], result.scale);
			screenshot.put(strings[9], result.quality);
			screenshot.put(strings[17], strings[8]);
			payload.put(strings[11], screenshot);
			
			return payload;
		} catch (JSONException ex) {
			Logger.warningThrown(tag, strings[21], ex);
			throw new PayloadException();
		} catch (IOException ex) {
			Logger.warningThrown(tag, strings[25], ex);
			throw new PayloadException();
		}
	}

	private void doProcess(Activity activity, Bitmap bitmap, JSONArray activitiesJson, boolean highQuality) {
		final JSONObject payload;
		try {
			// For example, when captureIndex is 2 the payload carries 3, and processCapture then
			// stores 3.
			final int index = captureIndex + 1;
			payload = encodeWithOptions(bitmap, highQuality, imageEncoder, index, activitiesJson);
			processCapture(activity, index, payload);
			
		} catch (PayloadException ex) {
			throttle.scheduleReplacing(200);
			return;
		}		
}

	private JSONObject doProcess(Bitmap bitmap, ImageProcessor processor, final int index, JSONArray activity) throws PayloadException {

		final ImageProcessor.Result result = processor.processImage(bitmap);
		if (result == null) {
			return null;
		}

		return buildPayload(result, index, activity);
	}

	private void processCapture(final Activity activity, final int index,
			final JSONObject payload) {
		sendPayload(payload);
		uploadActivity(activity);
		// captureIndex and captured change only after the send call, so maybeFlush sees the new
		// index once the server reports it.
		captureIndex = index;
		captured = true;
	}


	/**
	 * The high-quality flag also picks the scale passed to processWithQuality.
	 */
	private JSONObject encodeWithOptions(Bitmap bitmap, boolean highQuality, ImageProcessor processor, final int index, JSONArray activity) throws PayloadException {
		final boolean highScale = highQuality;
		final ImageProcessor.Result result = processor.processWithQuality(bitmap, highScale);
		
		return buildPayload(result, index, activity);
	}

	private boolean captured;
	
	private void maybeFlush() {
		// For example, after capture 3 is sent and the server reports 3, an armed request
		// schedules throttle within 250. If any condition is unmet, nothing happens until arm or
		// onIndexReceived calls again.
		if (captured && pending && canCapture() && serverIndex == captureIndex && enabled) {

			throttle.scheduleWithin(250);

		}
	}

	/**
	 * Reads the nested settings object; a missing or malformed entry is logged with the full
	 * settings, and enabled keeps its value.
	 */
	public void applySettings(JSONObject settings) {
		
		if (canCapture() == false) {
    		return;
    	}
		
		try {
			JSONObject enhance = settings.getJSONObject(strings[29]);

			if (enhance.has(strings[32])) {
				enabled = enhance.getBoolean(strings[31]);
			}
		} catch (Exception ex) {
			Logger.warningPlain(tag, strings[30] + settings.toString(), ex);
		}
	}

}
