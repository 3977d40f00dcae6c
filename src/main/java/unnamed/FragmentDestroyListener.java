package unnamed;

/**
 * An activity told when the guest order details fragment is destroyed.
 */
public interface FragmentDestroyListener {
    void onFragmentDestroyed();
}
