/*
 * Runs the action chosen in a single-choice dialog by invoking the Function0 stored as the second
 * element of the pair at the selected position.
 */
package com.pridetix.geocaching.intro.fragments;

import java.util.List;

import com.pridetix.geocaching.intro.fragments.dialogs.SingleChoiceListItemDialogFragment2;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

final class ActionCallback implements SingleChoiceListItemDialogFragment2.Callback {
   final List actions;

   /**
    * Position must index actions in the same order as the titles shown, as showListMenu builds
    * both from one list; item and requestCode are ignored.
    */
   @Override
   public final void onItemSelected(String item, int position, int requestCode) {
      ((Function0)((Pair)this.actions.get(position)).getSecond()).invoke();
   }

   ActionCallback(List actions) {
      this.actions = actions;
   }
}
