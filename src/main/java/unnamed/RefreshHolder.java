package unnamed;

/**
 * Row action handler of the catalog list: it carries the adapter, whose browser reloads the list
 * once an action is done.
 */
public class RefreshHolder implements CatalogListHelper.CatalogActionHandler, CatalogListHelper.ActionHandler {
    public final CatalogAdapter owner;

    public RefreshHolder(CatalogAdapter owner) {
        this.owner = owner;
    }
}
