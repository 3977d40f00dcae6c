package unnamed;

/**
 * Key of the search mode (a ResultAction's search mode key) in the app data bundle of a search
 * request, read back by BaseSearchableActivity.
 */
public class SearchExtraKey {

    public static final String SEARCH_MODE_KEY = "SEARCH_MODE_KEY";
    public static final String MODE_KEY = SEARCH_MODE_KEY;
    public static final String QUERY = SEARCH_MODE_KEY;
    public static final String KEY = SEARCH_MODE_KEY;
    public static final String RESULT_ACTION = SEARCH_MODE_KEY;
    public static final String ACTION = SEARCH_MODE_KEY;
    public static final String EXTRA_ACTION = SEARCH_MODE_KEY;
}
