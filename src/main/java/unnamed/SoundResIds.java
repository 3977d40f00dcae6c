/*
 * Holds raw resource ids as int constants that the rest of the code passes to resource lookups
 * such as openRawResource. Most of them are integer literals; only one is read from the generated
 * R class.
 */
package unnamed;

import com.ixlara.slideplayer.R;

/**
 * Raw resource ids
 */
public final class SoundResIds {
	public final static int open_order_sound = 2131689479;
	public final static int new_order_sound = 2131689478;
	public final static int modified_order_sound = 2131689477;
	public final static int close_order_sound = 2131689473;

	/**
	 * Unlike the literals beside it, this value comes from the generated R class.
	 */
	public static final int open_source_licenses = R.raw.open_source_licenses;
	public final static int request_order_item_sound = 2131689485;

	/**
	 * ContentFragment loads this resource as its server-unreachable page.
	 */
	public final static int server_unreachable = 2131689487;

	public final static int plus_sound = 2131689483;
	public final static int minus_sound = 2131689476;
	public final static int delete_sound = 2131689474;
	public final static int return_sound = 2131689486;

}
