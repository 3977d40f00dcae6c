package unnamed;

/**
 * A screen whose options menu follows the item shown.
 */
public interface ItemPagerHost {
    void refreshOptionsMenu();
}
