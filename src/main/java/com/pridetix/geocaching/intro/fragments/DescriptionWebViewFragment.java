/*
 * Shows a geocache description as HTML in a WebView. Content comes from fragment arguments set by
 * newInstanceWithHtml, or from builtHtml filled by combineDescriptions before the view is created;
 * arguments take precedence. Before loading, wrapHtml prepends a stylesheet and, on newer Android
 * versions, rewrites plain-http resource prefixes to https.
 */
package com.pridetix.geocaching.intro.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridetix.geocaching.intro.R;

public class DescriptionWebViewFragment extends BaseFragment {
    @BindView(R.id.webview_description)
    WebView mWebView;

    private static final String EXTRA_GEOCACHE_FULL_DESCRIPTION_TEXT = "com.pridetix.geocaching.intro.fragments.DescriptionWebViewFragment.html_full_text";

    private String builtHtml = "";

    public DescriptionWebViewFragment() {

    }

    public static DescriptionWebViewFragment newInstance() {
        DescriptionWebViewFragment fragment = new DescriptionWebViewFragment();
        return fragment;
    }

    public static DescriptionWebViewFragment newInstanceWithHtml(String fullText) {
        DescriptionWebViewFragment f = new DescriptionWebViewFragment();
        Bundle b = new Bundle();
        b.putString(EXTRA_GEOCACHE_FULL_DESCRIPTION_TEXT, fullText);
        f.setArguments(b);
        return f;
    }

    public String getTitle(Context context) {
        return context.getString(R.string.page_title_web_view);
    }

    @SuppressWarnings("NewApi")
    private String wrapHtml(String content) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String formattedString = String.format(
                    "<style type=\"text/css\">img{max-width:100%%;} ::selection{background: #D8E4F3;}</style>%s",
                    content);
            formattedString = formattedString.replace("src=\"http:", "src=\"https:");
            formattedString = formattedString.replace("url(\"http:", "url(\"https:");
            return formattedString;
        } else {
            return String.format(
                    "<style type=\"text/css\">img{max-width:100%%;} ::selection{background: #D8E4F3;}</style>%s",
                    content);
        }
    }

    /**
     * Works on raw HTML with no trimming or conversion. The long part is skipped only when it
     * matches shortDesc character for character. Both inputs must be non-null.
     */
    public void combineDescriptions(String shortDesc, String longDesc) {
        StringBuilder finalText = new StringBuilder();
        if (!shortDesc.isEmpty()) {
            finalText.append(shortDesc);
        }

        if (!longDesc.isEmpty()) {

            if (!longDesc.equals(shortDesc)) {
                finalText.append("\n\n");
                finalText.append(longDesc);
            }
        }
        builtHtml = finalText.toString();
    }


    @SuppressWarnings("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_cache_desc_webview, container, false);

        ButterKnife.bind(this, v);
        if (getArguments() != null) {
            String fullText = getArguments().getString(EXTRA_GEOCACHE_FULL_DESCRIPTION_TEXT);
            // Zoom is enabled only if the argument held text, and the on-screen zoom buttons stay
            // off. The builtHtml branch below leaves both settings untouched.
            mWebView.getSettings().setSupportZoom(fullText != null);
            mWebView.getSettings().setBuiltInZoomControls(false);
            if (fullText != null) {
                mWebView.loadDataWithBaseURL(null, wrapHtml(fullText), "text/html", "UTF-8", null);
            }
        } else {
            if (builtHtml != null) {
                mWebView.loadDataWithBaseURL(null, wrapHtml(builtHtml), "text/html", "UTF-8", null);
            }
        }

        return v;
    }

}
