package f.a.callbacks;

import java.util.List;

/**
 * Gets the rows a list load produced.
 */
public interface ItemsCallback<T> {
    void onItemsLoaded(List<T> items);
}
