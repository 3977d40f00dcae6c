/*
 * Contract to get, set and reset a pager's view mode.
 */
package unnamed;

public interface StateHolder {
	public void setState(EntityFragmentPagerAdapter.ViewMode state);

	public EntityFragmentPagerAdapter.ViewMode getState();

	public void reset();
}
