/*
 * Receiver of a stream: a subscription, then items, then an error or completion.
 */
package unnamed;

public interface Observer2<T> {

    void onSubscribe(SubscriptionHandle s);

    void onNext(T t);

    void onError(Throwable t);

    void onComplete();
}
