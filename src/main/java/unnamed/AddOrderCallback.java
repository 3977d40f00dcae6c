package unnamed;

import android.content.Context;

import com.ixlara.ecat.activity.OrderActivity;
import com.ixlara.ecat.core.data.domainentities.Table;

/**
 * Location picker result of the configuration hub's "add order": a new order is opened for the
 * chosen location (null for none).
 */
public class AddOrderCallback implements BitmapOptionsFactory.Callback<Table> {
    public final Context context;

    public AddOrderCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(Table table) {
        context.startActivity(OrderActivity.createIntentWithTable(context, null, table));
    }
}
