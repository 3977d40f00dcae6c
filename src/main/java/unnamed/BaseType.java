/*
 * Abstract base for DataType implementations that adds no members of its own.
 */
package unnamed;

public abstract class BaseType implements DataType {
}
