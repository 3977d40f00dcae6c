package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter that shows each item through its toString (an entity's name).
 */
public class EntityArrayAdapter extends ArrayAdapter<Object> {

    public EntityArrayAdapter(Context context, List<?> items) {
        this(context, items.toArray());
    }

    public EntityArrayAdapter(Context context, Object[] items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
