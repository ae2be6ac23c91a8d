/*
 * Loads the excluded-albums list from DatabaseManager on a background thread, using the Context
 * given to the constructor. The raw List is then passed to the ItemsCallback on the main thread.
 */
package app.storage.tasks;

import android.content.Context;
import android.os.AsyncTask;

import f.a.callbacks.ItemsCallback;
import app.db.DatabaseManager;

import java.util.List;

public class ListLoadTask extends AsyncTask<Void, Void, List> {

    public ItemsCallback listener;
    public Context appContext;

    @Override
    public List doInBackground(Void... voids) {

        return DatabaseManager.getInstance(appContext).getExcludedAlbums(appContext);
    }

    public ListLoadTask(ItemsCallback itemsCallback, Context appContext) {
        this.listener = itemsCallback;
        this.appContext = appContext;
    }

    @Override
    public void onPostExecute(List result) {
        super.onPostExecute(result);
        listener.onItemsLoaded(result);
    }
}
