/*
 * Walks a view group's direct children and turns each one the delegate accepts into an item,
 * reading its id through a method found by reflection on the group's runtime class. The group is
 * held weakly, so once it is collected buildChildren returns an empty list. The reflected method
 * is resolved on first use and cached in childIdMethod for later children and calls. Lookup and
 * invocation failures are logged per child, and that child is skipped.
 */
package com.apptimize;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the child views of a view group that the delegate accepts, each with the id the group reports for it
 */
public class ViewCollector extends BaseViewAttribute {
	private final WeakReference<ViewGroup> groupRef;
	private final AttributeConfig delegate;

	public ViewCollector(final ViewGroup parent,
						 final ViewContext viewContext,
						 final Integer id,
						 final AttributeConfig delegate) {
		super(parent, viewContext, id, delegate);
		// The check runs after super, so the base constructor has already received the parent when
		// this throws.
		if (!ClassProbe.hasFlag(parent)) {
			throw new IllegalArgumentException(strings[0]);
		}
		this.groupRef = new WeakReference<>(parent);
		this.delegate = delegate;
	}

	/**
	 * Stays null until a lookup succeeds, so a failed lookup is retried for the next accepted
	 * child.
	 */
	private Method childIdMethod = null;

	@Override
	protected List<ViewItem> buildChildren() {
		boolean stop = AttributeConfig.flag;
		final List<ViewItem> result = new ArrayList<>();
		final ViewGroup group = groupRef.get();
		if (null == group) {
			return result;
		}

		// count is read once, so children added while the loop runs are not visited.
		for (int i = 0, count = group.getChildCount(); i < count; i++) {
			final View child = group.getChildAt(i);
			// When AttributeConfig.flag is set, the first child is taken even if the delegate
			// rejects it, and the loop ends after it.
			if (delegate.accepts(child) || stop) {
				try {
					// Look up the group's id accessor by reflection, trying a second name if the first is missing
					if (null == childIdMethod) {
						boolean continueOn = false;
						try {
							childIdMethod = group.getClass().getMethod(strings[5], View.class);
						} catch (NoSuchMethodException e) {
							continueOn = true;
						}
						if (true == continueOn) {
							// A NoSuchMethodException from this second lookup reaches the outer
							// catch, which logs a warning and leaves childIdMethod null, so the
							// next child tries both names again.
							childIdMethod = group.getClass().getMethod(strings[4], View.class);
						}
					}
					int id = (Integer) childIdMethod.invoke(group, child);
					// The item gets this collector as its parent along with the reflected id.
					result.add(delegate.createItem(child, this, id));
				} catch (NoSuchMethodException e) {
					Logger.warning(tag, strings[2]);
				} catch (IllegalAccessException e) {
					Logger.warningThrown(tag, strings[3], e);
				} catch (InvocationTargetException e) {
					Logger.warningThrown(tag, strings[1], e);
				}
			}
			if (stop) {
				break;
			}
		}
		return result;
	}

	private static final String tag = ViewCollector.class.getSimpleName();
	private static final String[] strings = new String[6];
	static {
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
	}

	// Reverses the XOR obfuscation of the string table
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int position = i % 5;
			chars[i] = (char) (chars[i] ^ (position == 0 ? 61 : position == 1 ? 74 : position == 2 ? 58 : position == 3 ? 57 : 42));
		}
		return new String(chars).intern();
	}
}
