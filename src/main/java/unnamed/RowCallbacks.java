package unnamed;

/**
 * The list whose rows a cell adapter fills (FolderListAdapter).
 */
public interface RowCallbacks {
}
