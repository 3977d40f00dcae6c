/*
 * Abstract DataBinder base that declares no members of its own.
 */
package unnamed;

public abstract class AbstractObservableSource
        implements DataBinder {

}
