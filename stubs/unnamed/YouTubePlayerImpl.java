package unnamed;

import android.os.RemoteException;

/**
 * Stand-in for the player implementation of the YouTube Android Player API (a jar from Google that no
 * registry here serves; the player service is not rebuilt): a player that commands the player service.
 * The stand-in fragment never initialises a player, so none is ever made.
 */
public final class YouTubePlayerImpl implements YouTubePlayer {

    /** The remote player service. */
    public interface Service {

        /** Loads the video, ready to play from startMillis. */
        void cueVideo(String videoId, int startMillis) throws RemoteException;
    }

    public final Service service;

    public YouTubePlayerImpl(Service service) {
        this.service = service;
    }
}
