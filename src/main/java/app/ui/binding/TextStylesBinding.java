/*
 * Binds a layout of twenty text views, one title view and one lorem view for each of the page
 * title, headline, subheadline, body and footnote styles, each with and without emphasis, plus
 * caption. inflate builds the ConstraintLayout and passes its root to bind. bind looks up every
 * view in a fixed sequence and returns the binding only when all twenty are found. The first
 * absent id ends the sequence and is named in the thrown error.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.pridetix.geocaching.intro.R;

public final class TextStylesBinding implements ViewBinding {
  /**
   * getRoot returns this; the ConstraintLayout type is why bind casts the passed view.
   */
  private final ConstraintLayout rootView;

  public final TextView bodyEmphasisLorem;

  public final TextView bodyEmphasisTitle;

  public final TextView bodyTitle;

  public final TextView bodyTitleLorem;

  public final TextView captionLorem;

  public final TextView captionTitle;

  public final TextView footnoteEmphasisLorem;

  public final TextView footnoteEmphasisTitle;

  public final TextView footnoteLorem;

  public final TextView footnoteTitle;

  public final TextView headlineEmphasisLorem;

  public final TextView headlineEmphasisTitle;

  public final TextView headlineLorem;

  public final TextView headlineTitle;

  public final TextView pageTitle;

  public final TextView pageTitleLorem;

  public final TextView subheadlineEmphasisLorem;

  public final TextView subheadlineEmphasisTitle;

  public final TextView subheadlineLorem;

  public final TextView subheadlineTitle;

  /**
   * Every view parameter has type TextView, so two swapped arguments still compile and silently
   * bind the wrong views to fields; keep the order in step with the call in bind.
   */
  private TextStylesBinding(ConstraintLayout rootView,
      TextView bodyEmphasisLorem, TextView bodyEmphasisTitle,
      TextView bodyTitle, TextView bodyTitleLorem, TextView captionLorem,
      TextView captionTitle, TextView footnoteEmphasisLorem,
      TextView footnoteEmphasisTitle, TextView footnoteLorem,
      TextView footnoteTitle, TextView headlineEmphasisLorem,
      TextView headlineEmphasisTitle, TextView headlineLorem,
      TextView headlineTitle, TextView pageTitle,
      TextView pageTitleLorem, TextView subheadlineEmphasisLorem,
      TextView subheadlineEmphasisTitle, TextView subheadlineLorem,
      TextView subheadlineTitle) {
    this.rootView = rootView;
    this.bodyEmphasisLorem = bodyEmphasisLorem;
    this.bodyEmphasisTitle = bodyEmphasisTitle;
    this.bodyTitle = bodyTitle;
    this.bodyTitleLorem = bodyTitleLorem;
    this.captionLorem = captionLorem;
    this.captionTitle = captionTitle;
    this.footnoteEmphasisLorem = footnoteEmphasisLorem;
    this.footnoteEmphasisTitle = footnoteEmphasisTitle;
    this.footnoteLorem = footnoteLorem;
    this.footnoteTitle = footnoteTitle;
    this.headlineEmphasisLorem = headlineEmphasisLorem;
    this.headlineEmphasisTitle = headlineEmphasisTitle;
    this.headlineLorem = headlineLorem;
    this.headlineTitle = headlineTitle;
    this.pageTitle = pageTitle;
    this.pageTitleLorem = pageTitleLorem;
    this.subheadlineEmphasisLorem = subheadlineEmphasisLorem;
    this.subheadlineEmphasisTitle = subheadlineEmphasisTitle;
    this.subheadlineLorem = subheadlineLorem;
    this.subheadlineTitle = subheadlineTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TextStylesBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView does that only on request, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_text_styles_xml, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TextStylesBinding bind(View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    // The ids are checked in the same order as the fields, from body_emphasis_lorem down to
    // subheadline_title; later ids are not examined once one fails.
    missingId: {
      id = R.id.body_emphasis_lorem;
      TextView bodyEmphasisLorem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bodyEmphasisLorem == null) {
        break missingId;
      }

      id = R.id.body_emphasis_title;
      TextView bodyEmphasisTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bodyEmphasisTitle == null) {
        break missingId;
      }

      id = R.id.body_title;
      TextView bodyTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bodyTitle == null) {
        break missingId;
      }

      id = R.id.body_title_lorem;
      TextView bodyTitleLorem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bodyTitleLorem == null) {
        break missingId;
      }

      id = R.id.caption_lorem;
      TextView captionLorem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (captionLorem == null) {
        break missingId;
      }

      id = R.id.caption_title;
      TextView captionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (captionTitle == null) {
        break missingId;
      }

      id = R.id.footnote_emphasis_lorem;
      TextView footnoteEmphasisLorem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footnoteEmphasisLorem == null) {
        break missingId;
      }

      id = R.id.footnote_emphasis_title;
      TextView footnoteEmphasisTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footnoteEmphasisTitle == null) {
        break missingId;
      }

      id = R.id.footnote_lorem;
      TextView footnoteLorem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footnoteLorem == null) {
        break missingId;
      }

      id = R.id.footnote_title;
      TextView footnoteTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footnoteTitle == null) {
        break missingId;
      }

      id = R.id.headline_emphasis_lorem;
      TextView headlineEmphasisLorem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headlineEmphasisLorem == null) {
        break missingId;
      }

      id = R.id.headline_emphasis_title;
      TextView headlineEmphasisTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headlineEmphasisTitle == null) {
        break missingId;
      }

      id = R.id.headline_lorem;
      TextView headlineLorem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headlineLorem == null) {
        break missingId;
      }

      id = R.id.headline_title;
      TextView headlineTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headlineTitle == null) {
        break missingId;
      }

      id = R.id.page_title;
      TextView pageTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.page_title_lorem;
      TextView pageTitleLorem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pageTitleLorem == null) {
        break missingId;
      }

      id = R.id.subheadline_emphasis_lorem;
      TextView subheadlineEmphasisLorem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subheadlineEmphasisLorem == null) {
        break missingId;
      }

      id = R.id.subheadline_emphasis_title;
      TextView subheadlineEmphasisTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subheadlineEmphasisTitle == null) {
        break missingId;
      }

      id = R.id.subheadline_lorem;
      TextView subheadlineLorem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subheadlineLorem == null) {
        break missingId;
      }

      id = R.id.subheadline_title;
      TextView subheadlineTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subheadlineTitle == null) {
        break missingId;
      }

      // Argument order mirrors the constructor parameters exactly; since all are TextView, the
      // compiler cannot catch a mismatch.
      return new TextStylesBinding((ConstraintLayout) rootView, bodyEmphasisLorem,
          bodyEmphasisTitle, bodyTitle, bodyTitleLorem, captionLorem, captionTitle,
          footnoteEmphasisLorem, footnoteEmphasisTitle, footnoteLorem, footnoteTitle,
          headlineEmphasisLorem, headlineEmphasisTitle, headlineLorem, headlineTitle, pageTitle,
          pageTitleLorem, subheadlineEmphasisLorem, subheadlineEmphasisTitle, subheadlineLorem,
          subheadlineTitle);
    }
    // If the first nineteen views exist but subheadline_title does not, id holds
    // R.id.subheadline_title and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
