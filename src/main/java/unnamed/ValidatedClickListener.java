/*
 * On click, passes the owner's order to submitIfValid and reports the order to the owner's edit
 * listener only when that call returns true.
 */
package unnamed;

import android.view.View;

public class ValidatedClickListener implements View.OnClickListener
{
    public final OrderEditDetailsFragment owner;

    public ValidatedClickListener(OrderEditDetailsFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        if (OrderEditDetailsFragment.submitIfValid(owner, owner.order))
            owner.editListener.onOrderEdited(owner.order);
    }
}
