/*
 * Abstract fragment base joining resource loading callbacks with activity awareness, adding no
 * members.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements ResourceLoader.LoadListener, ActivityAware
{
}
