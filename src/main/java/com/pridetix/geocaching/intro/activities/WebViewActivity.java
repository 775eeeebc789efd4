/*
 * Shows HTML in a full-screen WebView built in code. The source comes from Intent extras in this
 * order: a raw resource id, then an HTML string, then a URL. start supplies only HTML and a title,
 * and getDescriptionPage assembles such HTML from a geocache's short and long descriptions. Inline
 * content is wrapped with a selection style and loaded with no base URL.
 */
package com.pridetix.geocaching.intro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;

import com.pridetix.geocaching.intro.types.LegacyGeocache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WebViewActivity extends Activity {
    /**
     * Shows the HTML page under the given title; the cache code is not shown.
     */
    public static void start(android.app.Activity activity, String html, String title, String code) {
        activity.startActivity(new Intent(activity, WebViewActivity.class)
            .putExtra("com.pridetix.geocaching.into.activities.WebViewActivity.HTML", html)
            .putExtra("com.pridetix.geocaching.into.activities.WebViewActivity.TITLE", title));
    }

    /**
     * The short description above the long one; a missing one is left out.
     */
    public static String getDescriptionPage(LegacyGeocache geocache) {
        // Example: short "A" and long "B" give "A<br/><br/>B"; when both are null the result is an
        // empty string.
        StringBuilder page = new StringBuilder();
        if (geocache.shortDescription != null) {
            page.append(geocache.shortDescription).append("<br/><br/>");
        }
        if (geocache.longDescription != null) {
            page.append(geocache.longDescription);
        }
        return page.toString();
    }

    /**
     * Copies the resource into memory one byte at a time, then converts it with the platform
     * default charset. On IOException it returns whatever bytes were read so far.
     */
    private String readRawResource(int resId) {
        InputStream inputStream = getResources().openRawResource(resId);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            int i = inputStream.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return byteArrayOutputStream.toString();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // -1 means no raw resource. Only positive ids are read, so a raw resource wins over any
        // HTML extra.
        int rawHtmlRes = getIntent().getIntExtra("com.pridetix.geocaching.into.activities.WebViewActivity.RAW_FILE", -1);
        String html = getIntent().getStringExtra("com.pridetix.geocaching.into.activities.WebViewActivity.HTML");
        String url = getIntent().getStringExtra("com.pridetix.geocaching.into.activities.WebViewActivity.URL");

        WebView view = new WebView(this);
        // Zoom depends only on the HTML extra, so a page from a raw resource or a URL gets no
        // zoom.
        view.getSettings().setSupportZoom(html != null);
        view.getSettings().setBuiltInZoomControls(html != null);
        // The on-screen zoom buttons stay hidden even when pinch zoom is on.
        view.getSettings().setDisplayZoomControls(false);
        String content = null;
        if (rawHtmlRes > 0) {
            content = readRawResource(rawHtmlRes);
        } else {
            content = html;
        }

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(view);

        String title = getIntent().getStringExtra("com.pridetix.geocaching.into.activities.WebViewActivity.TITLE");
        // Any non-null content, even an empty string, is loaded inline. The URL extra is used only
        // when both the raw id and the HTML are missing.
        if (content != null) {
            view.loadDataWithBaseURL(null,
                String.format("<style type=\"text/css\">::selection{background: #D8E4F3;}</style>%s", content),
                "text/html", "UTF-8", null);
        } else {
            view.loadUrl(url);
        }
        // Without a title extra, the activity keeps its default title.
        if (title != null) {
            setTitle(title);
        }
    }
}
