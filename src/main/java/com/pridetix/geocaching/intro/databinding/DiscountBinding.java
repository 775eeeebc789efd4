/*
 * Finds and holds every view DiscountFragment uses in the go-premium discount layout. inflate
 * creates the layout and hands it to bind, which looks up each required view by ID in a fixed
 * order. Along the way bind builds nested ViewCheckBinding and DiscountActionsBinding objects for
 * the check rows and the included actions. The first lookup that finds nothing ends the search and
 * becomes a NullPointerException naming that ID, so a binding exists only when all views were
 * found. The nested bindings check their own single child and throw on their own.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridetix.geocaching.intro.R;

/**
 * View binding of fragment_discount_go_premium as DiscountFragment reads it: the nine check rows (view_check), the
 * discount plan with its button, badge, percent and savings texts, the included purchase actions and the failure
 * message.
 */
public final class DiscountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull public final ViewCheckBinding basicGeocacheGrayCheck;
  @NonNull public final ViewCheckBinding basicGeocacheGreenCheck;
  @NonNull public final ViewCheckBinding messagingGrayCheck;
  @NonNull public final ViewCheckBinding messagingGreenCheck;
  @NonNull public final ViewCheckBinding premiumGreenCheck;
  @NonNull public final ViewCheckBinding searchGreenCheck;
  @NonNull public final ViewCheckBinding offlineMapsGreenCheck;
  @NonNull public final ViewCheckBinding listsGreenCheck;
  @NonNull public final ViewCheckBinding mapTypesGreenCheck;
  @NonNull public final Group buttonActionsGroup;
  @NonNull public final ImageView closeButton;
  @NonNull public final View discountBadge;
  @NonNull public final Button discountButton;
  @NonNull public final View discountPlanContainer;
  @NonNull public final TextView failureMessage;
  @NonNull public final DiscountActionsBinding includedActions;
  @NonNull public final TextView percentOffText;
  @NonNull public final View planContainer;
  @NonNull public final TextView yearlySavingsText;

  private DiscountBinding(@NonNull ConstraintLayout rootView, @NonNull ViewCheckBinding[] checks,
      @NonNull Group buttonActionsGroup, @NonNull ImageView closeButton, @NonNull View discountBadge,
      @NonNull Button discountButton, @NonNull View discountPlanContainer, @NonNull TextView failureMessage,
      @NonNull DiscountActionsBinding includedActions, @NonNull TextView percentOffText,
      @NonNull View planContainer, @NonNull TextView yearlySavingsText) {
    this.rootView = rootView;
    // The array index decides which row lands in which field, so it must follow the order of
    // checkIds in bind. Index 0 is basicGeocacheGrayCheck and index 8 is mapTypesGreenCheck.
    this.basicGeocacheGrayCheck = checks[0];
    this.basicGeocacheGreenCheck = checks[1];
    this.messagingGrayCheck = checks[2];
    this.messagingGreenCheck = checks[3];
    this.premiumGreenCheck = checks[4];
    this.searchGreenCheck = checks[5];
    this.offlineMapsGreenCheck = checks[6];
    this.listsGreenCheck = checks[7];
    this.mapTypesGreenCheck = checks[8];
    this.buttonActionsGroup = buttonActionsGroup;
    this.closeButton = closeButton;
    this.discountBadge = discountBadge;
    this.discountButton = discountButton;
    this.discountPlanContainer = discountPlanContainer;
    this.failureMessage = failureMessage;
    this.includedActions = includedActions;
    this.percentOffText = percentOffText;
    this.planContainer = planContainer;
    this.yearlySavingsText = yearlySavingsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated unattached and added afterwards. attachToParent true therefore needs a
    // non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.fragment_discount_go_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscountBinding bind(@NonNull View rootView) {
    // Order matters here. The constructor assigns checks[i] to fields by position, so swapping two
    // IDs swaps which field receives which check row.
    int[] checkIds = {R.id.basicGeocacheGrayCheck, R.id.basicGeocacheGreenCheck, R.id.messagingGrayCheck,
        R.id.messagingGreenCheck, R.id.premiumGreenCheck, R.id.searchGreenCheck, R.id.offlineMapsGreenCheck,
        R.id.listsGreenCheck, R.id.mapTypesGreenCheck};
    // Filled in loop order. If a lookup fails partway, the array and its partly built bindings are
    // dropped.
    ViewCheckBinding[] checks = new ViewCheckBinding[checkIds.length];
    // id is set before every lookup, so when a lookup fails it still holds the missing ID. The
    // initial 0 only satisfies definite assignment, because the first loop pass overwrites it
    // before any break.
    int id = 0;
    // Any break out of this labelled block skips the return and lands on the error path below.
    // Reaching the return means every lookup succeeded.
    missingId: {
      for (int i = 0; i < checkIds.length; i++) {
        id = checkIds[i];
        View check = ViewBindings.findChildViewById(rootView, id);
        if (check == null) {
          break missingId;
        }
        // ViewCheckBinding.bind throws its own exception if the row lacks its check image, so that
        // failure never reaches the missingId path.
        checks[i] = ViewCheckBinding.bind(check);
      }
      id = R.id.buttonActionsGroup;
      Group buttonActionsGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonActionsGroup == null) {
        break missingId;
      }
      id = R.id.discountsCloseButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.discountBadge;
      View discountBadge = ViewBindings.findChildViewById(rootView, id);
      if (discountBadge == null) {
        break missingId;
      }
      id = R.id.buttonDiscount;
      Button discountButton = ViewBindings.findChildViewById(rootView, id);
      if (discountButton == null) {
        break missingId;
      }
      id = R.id.discountPlanContainer;
      View discountPlanContainer = ViewBindings.findChildViewById(rootView, id);
      if (discountPlanContainer == null) {
        break missingId;
      }
      id = R.id.discountErrorView;
      TextView failureMessage = ViewBindings.findChildViewById(rootView, id);
      if (failureMessage == null) {
        break missingId;
      }
      id = R.id.includedActions;
      View includedActions = ViewBindings.findChildViewById(rootView, id);
      if (includedActions == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups. A missing purchase button is
      // therefore reported ahead of a missing percentOffText.
      DiscountActionsBinding includedActionsBinding = DiscountActionsBinding.bind(includedActions);
      id = R.id.percentOffText;
      TextView percentOffText = ViewBindings.findChildViewById(rootView, id);
      if (percentOffText == null) {
        break missingId;
      }
      id = R.id.planContainer;
      View planContainer = ViewBindings.findChildViewById(rootView, id);
      if (planContainer == null) {
        break missingId;
      }
      id = R.id.textDiscountTagline;
      TextView yearlySavingsText = ViewBindings.findChildViewById(rootView, id);
      if (yearlySavingsText == null) {
        break missingId;
      }
      // The root is cast to ConstraintLayout, so a layout with another root type fails here with a
      // ClassCastException.
      return new DiscountBinding((ConstraintLayout) rootView, checks, buttonActionsGroup, closeButton,
          discountBadge, discountButton, discountPlanContainer, failureMessage, includedActionsBinding,
          percentOffText, planContainer, yearlySavingsText);
    }
    // getResourceName turns the numeric ID into its package:type/name form. If the close button is
    // missing, the message names discountsCloseButton, the layout ID, not the field closeButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** A check row (view_check): its check mark image. */
  public static final class ViewCheckBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final ImageView viewCheckImage;

    private ViewCheckBinding(@NonNull View rootView, @NonNull ImageView viewCheckImage) {
      this.rootView = rootView;
      this.viewCheckImage = viewCheckImage;
    }

    @Override
    @NonNull
    public View getRoot() {
      return rootView;
    }

    @NonNull
    public static ViewCheckBinding bind(@NonNull View rootView) {
      // Unlike the outer bind, this throws at once, since there is only one view to check.
      ImageView viewCheckImage = ViewBindings.findChildViewById(rootView, R.id.viewCheckImage);
      if (viewCheckImage == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(R.id.viewCheckImage)));
      }
      return new ViewCheckBinding(rootView, viewCheckImage);
    }
  }

  /** The included purchase actions: their purchase button. */
  public static final class DiscountActionsBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final Button buttonPurchase;

    private DiscountActionsBinding(@NonNull View rootView, @NonNull Button buttonPurchase) {
      this.rootView = rootView;
      this.buttonPurchase = buttonPurchase;
    }

    @Override
    @NonNull
    public View getRoot() {
      return rootView;
    }

    @NonNull
    public static DiscountActionsBinding bind(@NonNull View rootView) {
      // Looks up buttonPurchase only inside the included actions view, not the whole screen.
      Button buttonPurchase = ViewBindings.findChildViewById(rootView, R.id.buttonPurchase);
      if (buttonPurchase == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(R.id.buttonPurchase)));
      }
      return new DiscountActionsBinding(rootView, buttonPurchase);
    }
  }
}
