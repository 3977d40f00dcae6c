package unnamed;

/**
 * Stand-in for YouTubePlayer of the YouTube Android Player API (a jar from Google that no registry
 * here serves; the player service is not rebuilt): the player that an initialisation hands out.
 */
public interface YouTubePlayer {

    /** Something that can initialise a player, such as YouTubePlayerFragment. */
    interface Provider {
    }

    /** Told whether a player could be initialised. */
    interface OnInitializedListener {

        void onYouTubeInitSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onYouTubeInitFailure(Provider provider, YouTubeInitializationResult result);
    }
}
