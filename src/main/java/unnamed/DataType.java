package unnamed;

/**
 * Type that BaseType implements; its implementations bring their own members.
 */
public interface DataType {
}
