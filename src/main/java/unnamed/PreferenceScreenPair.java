/*
 * Plain holder for two preference screens in public mutable fields, both null until assigned.
 */
package unnamed;

import android.preference.PreferenceScreen;

	public class PreferenceScreenPair
	{

		public PreferenceScreenPair()
		{
			super();
		}

		public PreferenceScreen primaryScreen;

		public PreferenceScreen secondaryScreen;

	}
