package catchup;

/**
 * The ids of a tapped list item, handed to VideoNavigator: a video, a program, or both.
 */
public class WatchlistSelection {
    public String videoId;
    public String programId;
    public String contentId;
    public String posterUrl;
}
