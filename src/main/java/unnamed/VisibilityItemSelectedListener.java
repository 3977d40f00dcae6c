/*
 * Switches which of the owner's views are shown according to the selected spinner position. Hidden
 * views are set to GONE, so they take no layout space, and each case sets all seven views so no
 * earlier state remains.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public class VisibilityItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final VisibilityHost owner;

    public VisibilityItemSelectedListener(VisibilityHost owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (position) {
            // The first position shows only the first-mode view.
            case 0:
                owner.views.firstModeView.setVisibility(View.VISIBLE);
                owner.views.secondModeView1.setVisibility(View.GONE);
                owner.views.secondModeView2.setVisibility(View.GONE);
                owner.views.secondModeView3.setVisibility(View.GONE);
                owner.views.secondModeView4.setVisibility(View.GONE);
                owner.views.secondModeView5.setVisibility(View.GONE);
                owner.views.thirdModeView.setVisibility(View.GONE);
                break;
            // The second position shows the five second-mode views together.
            case 1:
                owner.views.firstModeView.setVisibility(View.GONE);
                owner.views.secondModeView1.setVisibility(View.VISIBLE);
                owner.views.secondModeView2.setVisibility(View.VISIBLE);
                owner.views.secondModeView3.setVisibility(View.VISIBLE);
                owner.views.secondModeView4.setVisibility(View.VISIBLE);
                owner.views.secondModeView5.setVisibility(View.VISIBLE);
                owner.views.thirdModeView.setVisibility(View.GONE);
                break;
            // The third position shows only the third-mode view.
            case 2:
                owner.views.firstModeView.setVisibility(View.GONE);
                owner.views.secondModeView1.setVisibility(View.GONE);
                owner.views.secondModeView2.setVisibility(View.GONE);
                owner.views.secondModeView3.setVisibility(View.GONE);
                owner.views.secondModeView4.setVisibility(View.GONE);
                owner.views.secondModeView5.setVisibility(View.GONE);
                owner.views.thirdModeView.setVisibility(View.VISIBLE);
                break;
            // Any other position falls back to the same layout as the first.
            default:
                owner.views.firstModeView.setVisibility(View.VISIBLE);
                owner.views.secondModeView1.setVisibility(View.GONE);
                owner.views.secondModeView2.setVisibility(View.GONE);
                owner.views.secondModeView3.setVisibility(View.GONE);
                owner.views.secondModeView4.setVisibility(View.GONE);
                owner.views.secondModeView5.setVisibility(View.GONE);
                owner.views.thirdModeView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
