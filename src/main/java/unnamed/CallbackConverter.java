/*
 * Joins Observer2 of T and Producer of R into one type that declares no members of its own.
 */
package unnamed;

public interface CallbackConverter<T, R> extends Observer2<T>, Producer<R> {
}
