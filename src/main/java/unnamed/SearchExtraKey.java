package unnamed;

/**
 * Key of the search mode (a ResultAction's search mode key) in the app data bundle of a search
 * request, read back by BaseSearchableActivity.
 */
public class SearchExtraKey {

    public static final String SEARCH_MODE_KEY = "SEARCH_MODE_KEY";
}
