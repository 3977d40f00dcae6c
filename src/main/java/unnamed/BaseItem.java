package unnamed;

/**
 * Base of the list items (TextItem).
 */
public abstract class BaseItem {
}
