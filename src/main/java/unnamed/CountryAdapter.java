package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Drop-down suggestions for the country fields of the account screens: one line per country,
 * filtered by what has been typed (ArrayAdapter's own filter).
 */
public class CountryAdapter<T> extends ArrayAdapter<T> {

    public CountryAdapter(Context context, T[] countries) {
        super(context, android.R.layout.simple_dropdown_item_1line, countries);
    }
}
