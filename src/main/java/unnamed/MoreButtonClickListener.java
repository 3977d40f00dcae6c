/*
 * Click listener whose handler ignores the clicked view.
 */
package unnamed;

import android.view.View;

public final class MoreButtonClickListener implements View.OnClickListener{
    @Override
    public void onClick(View view)
    {
    }
}
