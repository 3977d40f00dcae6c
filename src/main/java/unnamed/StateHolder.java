package unnamed;

/**
 * Holds a pager adapter State. The effect of reset is defined by each implementer.
 */
public interface StateHolder {
	public void setState(EntityFragmentPagerAdapter.State state);

	public EntityFragmentPagerAdapter.State getState();

	public void reset();
}
