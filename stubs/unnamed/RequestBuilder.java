package unnamed;

/**
 * Stand-in for the request builder of the network-time library (Tempo), which no registry here
 * serves: a timed request and the time source it is for.
 */
public final class RequestBuilder {

    public final RequestFactory factory;
    public final TimedRequest request;

    public RequestBuilder(RequestFactory factory, TimedRequest request) {
        this.factory = factory;
        this.request = request;
    }
}
