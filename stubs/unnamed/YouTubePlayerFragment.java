package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the player fragment of the YouTube Android Player API (a jar from Google that no
 * registry here serves; the player service is not rebuilt): an empty fragment whose initialize()
 * reports to the listener that the player could not be initialised, so the caller's fallback runs.
 */
public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    public String developerKey;
    public YouTubePlayer.OnInitializedListener listener;

    public void initialize() {
        listener.onYouTubeInitFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
    }
}
