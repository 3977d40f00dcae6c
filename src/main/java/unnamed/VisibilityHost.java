package unnamed;

import android.view.View;

/**
 * Holds the views of the three modes that VisibilityItemSelectedListener shows or hides.
 */
public class VisibilityHost {
    public Views views;

    public static class Views {
        public View firstModeView;
        public View secondModeView1;
        public View secondModeView2;
        public View secondModeView3;
        public View secondModeView4;
        public View secondModeView5;
        public View thirdModeView;
    }
}
