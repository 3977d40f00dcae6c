/*
 * Collects Gson settings in one builder and turns them into a JsonMapper; register and build are
 * aliases of addExclusionStrategy and create.
 */
package unnamed;

import com.google.gson.ExclusionStrategy;
import com.google.gson.GsonBuilder;

/**
 * Builds a {@link JsonMapper} that leaves out the fields the exclusion strategy names.
 */
public class JsonSerializerBuilder {
    public final GsonBuilder builder = new GsonBuilder();

    public JsonSerializerBuilder addExclusionStrategy(ExclusionStrategy strategy) {
        // The strategy applies to both writing and reading, and each call adds to the strategies
        // already set.
        builder.setExclusionStrategies(strategy);
        return this;
    }

    public JsonSerializerBuilder register(ExclusionStrategy strategy) {
        return addExclusionStrategy(strategy);
    }

    public JsonMapper create() {
        return new JsonMapper(builder.create());
    }

    public JsonMapper build() {
        return create();
    }
}
