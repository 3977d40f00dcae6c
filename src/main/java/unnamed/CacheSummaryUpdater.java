/*
 * Runnable that writes image cache progress into the cache preference's summary: a fixed message
 * when every image is cached, otherwise the cached and total counts.
 */
package unnamed;

public class CacheSummaryUpdater implements Runnable {

    public final CacheStatusListener binding ;

    public CacheSummaryUpdater(CacheStatusListener binding){
        this.binding = binding;
    }
    @Override
    public void run() {

        String summary;
        // Equal counts, including 0 of 0, give the all-cached text; 3 cached of 10 gives the
        // caching text followed by "(3/10)".
        if(CacheStore.getInstance().getTotalCount() - CacheStore.getInstance().getCachedCount() == 0){
            summary = binding.context.getString(StringResources.all_images_are_cached);
        }
        else{
            summary = binding.context.getString(StringResources.caching_images) + " ("
                    + String.valueOf(CacheStore.getInstance().getCachedCount()) + "/"
                    + String.valueOf(CacheStore.getInstance().getTotalCount()) + ")";
        }

        binding.settingsFragment.cachePreference.setSummary(summary);
    }
}
