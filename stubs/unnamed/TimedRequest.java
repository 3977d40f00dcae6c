package unnamed;

/**
 * Stand-in for the timed request of the network-time library (Tempo), which no registry here serves:
 * a time server's answer together with the device's clocks when it was asked.
 */
public final class TimedRequest {

    public final String serverId;
    /** Wall-clock time at boot, as the device had it. */
    public final long bootWallClockMillis;
    /** SystemClock.elapsedRealtime() when the server was asked. */
    public final long elapsedRealtimeMillis;
    /** The time the server answered. */
    public final long requestTimeMillis;

    public TimedRequest(String serverId, long bootWallClockMillis, long elapsedRealtimeMillis, long requestTimeMillis) {
        this.serverId = serverId;
        this.bootWallClockMillis = bootWallClockMillis;
        this.elapsedRealtimeMillis = elapsedRealtimeMillis;
        this.requestTimeMillis = requestTimeMillis;
    }
}
