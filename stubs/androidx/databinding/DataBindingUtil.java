/*
 * Binds with a component that stays null, since this stub has no setDefaultComponent, which the
 * library offers for changing the component every bind gets.
 */
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the androidx.databinding runtime, which no registry serves: only what this app's
 * binding classes call. Inflates a layout and hands its root to the app's
 * app.gallery.DataBinderMapperImpl, which makes the layout's binding.
 */
public class DataBindingUtil {
    private static final DataBinderMapper sMapper = new app.gallery.DataBinderMapperImpl();

    private static DataBindingComponent sDefaultComponent = null;

    private DataBindingUtil() {
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        final boolean useChildren = parent != null && attachToParent;
        final int startChildren = useChildren ? parent.getChildCount() : 0;
        final View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            return bindToAddedViews(sDefaultComponent, parent, startChildren, layoutId);
        }
        return bind(sDefaultComponent, view, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        View decorView = activity.getWindow().getDecorView();
        ViewGroup contentView = decorView.findViewById(android.R.id.content);
        return bindToAddedViews(sDefaultComponent, contentView, 0, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root,
            int layoutId) {
        ViewDataBinding binding = sMapper.getDataBinder(bindingComponent, root, layoutId);
        // Only the app mapper's direct dependencies are tried, and the first non-null binding
        // wins; the library's merged mapper also adds each dependency's own dependencies.
        for (DataBinderMapper mapper : sMapper.collectDependencies()) {
            if (binding == null) {
                binding = mapper.getDataBinder(bindingComponent, root, layoutId);
            }
        }
        return (T) binding;
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent,
            View[] roots, int layoutId) {
        ViewDataBinding binding = sMapper.getDataBinder(bindingComponent, roots, layoutId);
        for (DataBinderMapper mapper : sMapper.collectDependencies()) {
            if (binding == null) {
                binding = mapper.getDataBinder(bindingComponent, roots, layoutId);
            }
        }
        return (T) binding;
    }

    private static <T extends ViewDataBinding> T bindToAddedViews(DataBindingComponent component,
            ViewGroup parent, int startChildren, int layoutId) {
        final int endChildren = parent.getChildCount();
        final int childrenAdded = endChildren - startChildren;
        if (childrenAdded == 1) {
            final View childView = parent.getChildAt(endChildren - 1);
            return bind(component, childView, layoutId);
        }
        final View[] children = new View[childrenAdded];
        for (int i = 0; i < childrenAdded; i++) {
            children[i] = parent.getChildAt(i + startChildren);
        }
        return bind(component, children, layoutId);
    }
}
