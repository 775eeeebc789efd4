// Stands in for androidx.databinding:databinding-runtime (no registry here serves it): inflates a
// layout and binds it through the app's generated mapper (and the mappers it depends on).
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * With attachToParent, only the first view the layout added to parent is bound. The library
 * instead binds every view that a merge layout adds.
 */
public class DataBindingUtil {
    // The build generates the app's mapper under this name; it is looked up once, by name, as the
    // runtime's generated DataBinderMapperImpl does.
    private static final String APP_MAPPER = "com.pridetix.geocaching.intro.DataBinderMapperImpl";
    private static List<DataBinderMapper> mappers;
    private static DataBindingComponent defaultComponent;

    private DataBindingUtil() {
    }

    private static synchronized List<DataBinderMapper> mappers() {
        if (mappers == null) {
            mappers = new ArrayList<>();
            try {
                add((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                // no generated mapper: nothing can be bound
            }
        }
        return mappers;
    }

    private static void add(DataBinderMapper mapper) {
        if (mappers.contains(mapper)) return;
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) add(dependency);
    }

    public static DataBindingComponent getDefaultComponent() {
        return defaultComponent;
    }

    public static void setDefaultComponent(DataBindingComponent component) {
        defaultComponent = component;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(component, root, layoutId);
            if (binding != null) return (T) binding;
        }
        return null;
    }

    public static <T extends ViewDataBinding> T bind(View root, int layoutId) {
        return bind(defaultComponent, root, layoutId);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, DataBindingComponent component) {
        int before = parent == null ? 0 : parent.getChildCount();
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent && parent != null) view = parent.getChildAt(before);
        return bind(component, view, layoutId);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, defaultComponent);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the first child of the content frame is bound. The library instead binds all the
        // views a merge layout adds there.
        return bind(defaultComponent, content.getChildAt(0), layoutId);
    }

    public static <T extends ViewDataBinding> T getBinding(View view) {
        return ViewDataBinding.getBinding(view);
    }
}
