package unnamed;

/**
 * Stand-in for the request factory of the network-time library (Tempo), which no registry here
 * serves: one time source, named by its metadata.
 */
public final class RequestFactory {

    public static final class Metadata {

        public final String serverId;

        public Metadata(String serverId) {
            this.serverId = serverId;
        }
    }

    private final Metadata metadata;

    public RequestFactory(String serverId) {
        metadata = new Metadata(serverId);
    }

    public Metadata getMetadata() {
        return metadata;
    }
}
