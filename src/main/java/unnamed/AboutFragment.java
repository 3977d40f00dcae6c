package unnamed;

import android.os.Bundle;

import com.ixlara.slideplayer.R;

/**
 * The About screen's content: the app's about page, shown like any other local content page
 * unless the arguments name another page or URL.
 */
public class AboutFragment extends ContentFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args == null) {
			// the information screen's about tab gives no arguments
			setArguments(args = new Bundle());
		}
		if (!args.containsKey("CONTENT_URL") && !args.containsKey("LOCAL_RES_ID")) {
			args.putInt("LOCAL_RES_ID", R.raw.about_sample);
		}
		super.onCreate(savedInstanceState);
	}
}
