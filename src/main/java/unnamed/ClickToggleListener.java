/*
 * Toggles the owner's expandable section between VISIBLE and GONE on each click. When opening it,
 * the listener scrolls the lyt_body ScrollView inside view to the bottom 100 ms later. The delay
 * gives the newly shown section time to be laid out, so the scroll reaches the new end.
 */
package unnamed;

import android.view.View;
import android.widget.ScrollView;

public class ClickToggleListener implements View.OnClickListener
{
  public final ProductEditor owner;
  public final View view;

  public ClickToggleListener(ProductEditor owner, View view)
  {
    this.owner = owner;
    this.view = view;
  }

  @Override public void onClick(View v)
  {
    if (owner.viewHolder.expandableSection.getVisibility() == View.VISIBLE)
    {
      owner.viewHolder.expandableSection.setVisibility(View.GONE);
    }
    else
    {
      owner.viewHolder.expandableSection.setVisibility(View.VISIBLE);

      final ScrollView scrollView = (ScrollView) view.findViewById(ViewIds2.lyt_body);

      scrollView.postDelayed(new Runnable()
      {
        @Override public void run()
        {
          scrollView.fullScroll(View.FOCUS_DOWN);
        }
      }, 100L);
    }
  }
}
