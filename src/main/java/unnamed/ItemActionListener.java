/*
 * Callbacks to start an action mode and hear when it starts and finishes.
 */
package unnamed;

public interface ItemActionListener {
	ActionModeHandle startActionMode(final ActionModeHandle.Listener actionModeListener);

	void onActionModeStarted(final ActionModeHandle actionMode);

	void onActionModeFinished(final ActionModeHandle actionMode);
}
