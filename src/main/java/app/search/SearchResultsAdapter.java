/*
 * Search list adapter that filters albums by name and shows each match as a name and id row.
 * allItems is the source. Each filter pass rebuilds two lists in step: the rows shown in
 * filteredItems and the matching albums in matchedItems, so the same index points to the same
 * album in both. A tap looks up its album in matchedItems by index and passes it to the listener.
 * Publishing results swaps in the new rows and switches the activity's empty state.
 */
package app.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingUtil;

import app.model.PathEntry;
import app.media.model.Album;
import app.ui.binding.SelectableItemBaseBinding;

import java.util.ArrayList;
import java.util.List;

import ixderen.gallery.R;
import ixderen.gallery.search.SearchActivity;

public class SearchResultsAdapter extends RecyclerView.Adapter<SearchResultsAdapter.SearchViewHolder> implements Filterable {

    public LayoutInflater inflater;
    /**
     * These are the rows on screen, and the item count comes from this list; it starts empty, so
     * nothing shows until a query has been filtered.
     */
    public List<PathEntry> filteredItems;
    public List<Album> allItems;
    /**
     * The caller's list is cleared and refilled in place on every filter pass, so the caller sees
     * its contents change.
     */
    public List<Album> matchedItems;
    /**
     * The click and publish code casts this to SearchActivity.SearchActivityCallback, so any other
     * implementation would throw a ClassCastException.
     */
    public SearchCallback listener;

    public SearchResultsAdapter(Context context, SearchCallback listener, List<Album> items, List<Album> matchedItems) {
        this.listener=listener;
        inflater = LayoutInflater.from(context);
        filteredItems = new ArrayList<>();
        this.allItems = items;
        this.matchedItems = matchedItems;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SelectableItemBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.search_single_item, parent, false);
        return new SearchViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, final int position) {
        // Returns without binding when no rows are held or when the position is greater than the
        // row count.
        if (filteredItems.size() == 0 || !(filteredItems.size() >= position)) {
            return;
        }

        PathEntry entry = filteredItems.get(position);
        holder.binding.setItem(entry);

        // The click uses the position captured at bind time and reads matchedItems at that index,
        // which lines up with filteredItems.
        holder.root.setOnClickListener(v -> {
            if (filteredItems.size() > 0) {
                ((SearchActivity.SearchActivityCallback) listener).onAlbumSelected(matchedItems.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                SearchResultsAdapter.this.matchedItems.clear();
                // A null or empty query produces no rows, and matchedItems has already been
                // emptied.
                if (constraint == null || constraint.length() == 0) {
                    filterResults.values = new ArrayList<PathEntry>();
                    filterResults.count = 0;
                } else {
                    List<PathEntry> filteredList = new ArrayList<>();
                    for (Album eachItem : allItems) {
                        // Matching is a case-insensitive substring test on the album name: the
                        // query "sum" becomes "SUM", which is found in "SUMMER", so "Summer"
                        // matches.
                        if (eachItem.albumName.toUpperCase().contains(constraint.toString().toUpperCase())) {
                            // Each match is added to both lists at the same moment, which keeps
                            // their indexes aligned.
                            filteredList.add(new PathEntry(eachItem.albumName, eachItem.albumId));
                            SearchResultsAdapter.this.matchedItems.add(eachItem);
                        }
                    }

                    filterResults.values = filteredList;
                    filterResults.count = filteredList.size();
                }
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // When the query is empty this is a new empty list; otherwise it is the newly
                // built list.
                filteredItems = (ArrayList<PathEntry>) results.values;
                // A null value is replaced with an empty list, and in that case no change
                // notification is sent.
                if (filteredItems == null) {
                    filteredItems = new ArrayList<>();
                } else {
                    SearchResultsAdapter.this.notifyDataSetChanged();
                }
                // the empty state is shown only when a query matched nothing
                if (constraint == null || constraint.length() == 0) {
                    ((SearchActivity.SearchActivityCallback) SearchResultsAdapter.this.listener).activity.binding.includedBinding.setShowEmptyState(false);
                } else {
                    ((SearchActivity.SearchActivityCallback) SearchResultsAdapter.this.listener).activity.binding.includedBinding.setShowEmptyState(results.count == 0);
                }
            }
        };
    }

    /**
     * Holds the data binding for one row; the click listener goes on the binding's container view
     * rather than on the item root.
     */
    public static class SearchViewHolder extends RecyclerView.ViewHolder {
        public SelectableItemBaseBinding binding;
        public View root;

        public SearchViewHolder(SelectableItemBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.root = this.binding.container;
        }
    }
}
