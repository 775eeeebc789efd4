/*
 * Keeps a disk cache of images, one file per URI, under the app's files directory, and loads
 * images on the executor for delivery to an ImageCallbackForwarder. The constructor submits a
 * UxRunTask at once, while loadAsync and prefetch submit BatchUploadTask and PrefetchTask, each
 * holding this instance. loadAndDeliver first tries a cached file for URIs that isRemoteUri
 * accepts, then falls back to fetchBitmap, which consults CacheIndex, downloads, caches via
 * writeToDisk and decodes. CacheIndex is the shared state: fetchBitmap marks cache hits fresh and
 * loadAndDeliver marks each attempted URI used. Every disk access loosens the thread's StrictMode
 * policy and restores the previous one in a finally block.
 */
package com.apptimize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.StrictMode;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * Maintains the image cache and downloads and caches images in the background.
 */
public class ContextUtils
{

    private static final String tag = ContextUtils.class.getSimpleName();

    /**
     * Filled once by the static block; call sites use fixed indexes, so reordering the entries
     * changes which text each one gets.
     */
    private static final String[] strings;

    // Decodes the obfuscated message strings
    static
    {
        // The code below indexes up to 8, so this array needs at least nine entries; its length
        // sets the length of strings.
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "" };
        // The key cycles every five chars, e.g. position 7 uses key[7 % 5] = key[2] = 3.
        int[] key = { 23, 27, 3, 23, 11 };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++)
            {
                chars[position] = (char) (chars[position] ^ key[position % key.length]);
            }
            strings[index] = new String(chars).intern();
        }
    }

    private ImageCallbackForwarder mApptimizeImageRender;
    private final NetworkState connectivity;
    /**
     * Used in this class only to locate the cache directory through cacheDirectory.
     */
    Context mApptimizePausedActivity;
    private final CacheIndex mCacheIndex;
    private ExecutorService mExecutorService;

    public ContextUtils(final ImageCallbackForwarder apptimizeImageRender, final Context apptimizePausedActivity, final ExecutorService executorService, final NetworkState connectivity, final CacheIndex cacheIndex)
    {
        mApptimizeImageRender = apptimizeImageRender;
        mApptimizePausedActivity = apptimizePausedActivity;
        mExecutorService = executorService;
        this.connectivity = connectivity;
        mCacheIndex = cacheIndex;
        // Submitted after every field is assigned, because the task receives this and may run at
        // once.
        mExecutorService.submit(new UxRunTask(this));
    }

    /**
     * Only builds the File for a fixed subdirectory of getFilesDir and never creates it;
     * createCacheDirectory does that.
     */
    public static File cacheDirectory(Context context)
    {
        // Enable disk writes on the current thread
        StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskWrites();
        try
	{
            return new File(context.getFilesDir().getPath(), strings[5]);
        }
	finally
	{
            // Set the previous thread policy after finished
            StrictMode.setThreadPolicy(threadPolicy);
        }
    }

    /**
     * Returns a decoded bitmap or null. When checkConnectivity() returns true it logs and returns
     * before any cache or network access. A URI already in CacheIndex is marked fresh and read
     * from disk only, so a missing file yields null, not a download. Otherwise the bytes are
     * downloaded, cached, then decoded, and any caught failure yields null.
     */
    private Bitmap fetchBitmap(final URI uri)
    {
	if (connectivity.checkConnectivity())
	{
	    Logger.debugPlain(tag, strings[4] + uri);
	    return null;
	}
	if (mCacheIndex.contains(uri))
	{
	    mCacheIndex.markFresh(uri);
	    return loadFromDisk(uri);
	}
        try
	{
	    ExternalDirs.tagThreadForStats();
	    final URLConnection urlConnection = uri.toURL().openConnection();
	    // 15000 ms applies both to connecting and to each read; exceeding either raises
	    // SocketTimeoutException.
	    urlConnection.setConnectTimeout(15000);
	    urlConnection.setReadTimeout(15000);
	    urlConnection.connect();
	    final byte[] bytes = CryptoUtil.readAll(new BufferedInputStream(urlConnection.getInputStream()));
	    // Bytes are cached before decoding, so data that decodeByteArray rejects, returning null,
	    // is still written to disk.
	    writeToDisk(uri, bytes);

	    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
	catch (MalformedURLException e)
	{
	    Logger.infoWithThrowable(tag, strings[2], e);
	}
        catch (SocketTimeoutException e)
	{
	    // Must precede the IOException handler because SocketTimeoutException is a subclass of it;
	    // a timeout logs the URI without the exception.
	    Logger.infoForced(tag, strings[3] + uri);
        }
	catch (IOException e)
	{
	    Logger.warningThrown(tag, strings[1], e);
        }
        return null;
    }

    /**
     * Exact, case-sensitive comparison of the scheme; getScheme() is null for a relative URI, so
     * such a URI throws NullPointerException here.
     */
    public boolean isRemoteUri(final URI uri)
    {
        String uriScalar = uri.getScheme();
        return uriScalar.equals(strings[7]) || uriScalar.equals(strings[6]);
    }

    /**
     * Returns null when the file is absent, when decoding throws, or when decodeStream returns
     * null; CacheIndex is not consulted.
     */
    public Bitmap loadFromDisk(final URI uri)
    {
	File cacheDir = cacheDirectory(mApptimizePausedActivity);
	File file = new File(cacheDir, toFileName(uri));
	// Enable disk access on the current thread
	StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskWrites();
	try
	{
	    if (file.exists())
	    {
	       InputStream inputStream = null;
               try
	       {
		inputStream = new BufferedInputStream(new FileInputStream(file));
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
		inputStream.close();
		return bitmap;
               }
	       catch (Exception e)
	       {
		Logger.infoWithThrowable(tag, strings[0] + uri, e);
                  // The stream stays null when FileInputStream itself throws, so there is nothing
                  // to close.
                  if (inputStream != null)
	          {
                      try
		      {
                          inputStream.close();
                      }
		      catch (Exception closeException)
		      {
			//ignore close exception; noop
                      }
                  }
              }
	    }
        }
	finally
	{
            // Set the previous thread policy after finished
            StrictMode.setThreadPolicy(threadPolicy);
        }
        return null;
    }

    /**
     * Returns at once; the uri and id travel with the task.
     */
    public void loadAsync(final URI uri, final int id)
    {
        mExecutorService.submit(new BatchUploadTask(this, uri, id));
    }

    /**
     * mkdir creates only the last path element and returns false when it already exists; the
     * result is ignored, so repeat calls have no effect.
     */
    final void createCacheDirectory()
    {
        // Enable disk writes on the current thread
        StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskWrites();
        try
	{
            cacheDirectory(mApptimizePausedActivity).mkdir();
        }
	finally
	{
            // Set the previous thread policy after finished
            StrictMode.setThreadPolicy(threadPolicy);
        }
    }

    private String toFileName(final URI uri)
    {
       return uri.toString().replace('/', '_');
    }

    public void prefetch(final Set<URI> imagesToDownload)
    {
        mExecutorService.submit(new PrefetchTask(this, imagesToDownload));
    }

    /**
     * Overwrites any existing file for the URI. The cache directory must already exist; otherwise
     * FileOutputStream throws, and the exception is logged and swallowed, so callers get no
     * signal.
     */
    public void writeToDisk(final URI uri, final byte[] bytesToWrite)
    {
        File cacheDir = cacheDirectory(mApptimizePausedActivity);
        File file = new File(cacheDir, toFileName(uri));
        try
	{
            // Enable disk writes on the current thread
            StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskWrites();
            try
	    {
                FileChannel channel = new FileOutputStream(file).getChannel();
                channel.write(ByteBuffer.wrap(bytesToWrite));
                channel.close();
            }
	    finally
	    {
                // Set the previous thread policy after finished
                StrictMode.setThreadPolicy(threadPolicy);
            }
        }
	catch (Exception e)
	{
	    Logger.infoWithThrowable(tag, strings[8] + uri, e);
        }
    }

    /**
     * A readable cached file for a remote URI is delivered with no network access. A cache miss or
     * another scheme goes through fetchBitmap, and the URI is marked used whether or not a bitmap
     * resulted; a null bitmap is not forwarded.
     */
    private void loadAndDeliver(final URI uri, final int id)
    {
	if (isRemoteUri(uri))
	{
	    Bitmap bitmap = loadFromDisk(uri);
                if (bitmap != null)
		{
                    mCacheIndex.markUsed(uri);
                    mApptimizeImageRender.forwardImage(uri, bitmap, id);
                    return;
                }
            }

        Bitmap bitmap = fetchBitmap(uri);
        mCacheIndex.markUsed(uri);
            if (bitmap != null)
	    {
            mApptimizeImageRender.forwardImage(uri, bitmap, id);
        }
    }

}
