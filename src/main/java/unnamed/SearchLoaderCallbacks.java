/*
 * Loader callbacks for a search screen: they create a CursorLoader on the activity's data URI with
 * the query as its only selection argument, and they show the results or a no-results message when
 * the load finishes or resets.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.ixlara.ecat.commonui.activity.BaseSearchableActivity;

public class SearchLoaderCallbacks implements LoaderManager.LoaderCallbacks {

    public final BaseSearchableActivity activity;
	public final String query;
	
    public SearchLoaderCallbacks(BaseSearchableActivity activity, String text) {
		this.activity = activity;
		this.query = text;
	}

	
	/**
	 * A null cursor clears the list adapter and shows the no_results text; otherwise count selects
	 * the plural form (1 gives the singular) and is formatted with the query, and a new
	 * CursorAdapter is attached. The message is made visible in both cases.
	 */
	public final void showResults(Cursor cursor, String q) {
		if (cursor == null) {
			activity.views.resultList.setAdapter(null);
			activity.views.messageText.setText(activity.getString(
					StringResourceIds.no_results, q));
		} else {
			int count = cursor.getCount();
			String message = activity.getResources().getQuantityString(
					PluralIds.search_results,
					count,
					count,
					q);
			activity.views.messageText.setText(message);
			CursorAdapter a = activity.createAdapter(activity, cursor, false);
			activity.views.resultList.setAdapter(a);
			activity.views.resultList.setOnItemClickListener(activity.itemClickListener);
		}
		
		activity.views.messageText.setVisibility(View.VISIBLE);
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		// Selection is null, so the query reaches the provider only as a selection argument.
		return new CursorLoader(activity, 
				activity.getDataUri(), null,
				null, new String[]{query}, null);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		Cursor cursor = (Cursor) data;
		showResults(cursor, query);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// On reset the null path drops the adapter that still holds the old cursor.
		showResults(null, query);
	}

}
