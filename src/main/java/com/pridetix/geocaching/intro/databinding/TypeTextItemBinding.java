/*
 * Concrete binding whose root LinearLayout becomes the superclass's container field, with a title
 * and a type text found by id. There are no includes and no variables, so the methods only set and
 * clear one dirty bit.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public class TypeTextItemBinding extends FilterCollectionHolderBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIdMap;
  static {
    // The root takes slot 0 implicitly, while the title and the type text are mapped by id into
    // slots 1 and 2.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.title, 1);
    viewIdMap.put(R.id.type_text, 2);
  }

  public TypeTextItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
  }
  private TypeTextItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 0 local fields. Slot 0, the root, doubles as the container field, so no private root
    // reference is kept.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    // Clears the root's mapped tag through the inherited public field.
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // With no local fields the only bit is bit 0, so the value is 0x1.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  @Override
  protected void executeBindings() {
    // No view values are bound, so the pass only clears the pending flag.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
