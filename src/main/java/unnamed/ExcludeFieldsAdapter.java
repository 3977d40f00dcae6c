package unnamed;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.lang.annotation.Annotation;

/**
 * Leaves out of the JSON every field that carries the given annotation (such as {@link FieldOnly}).
 */
public class ExcludeFieldsAdapter implements ExclusionStrategy {
    public final Class<? extends Annotation> annotationType;

    public ExcludeFieldsAdapter(Class<? extends Annotation> annotationType) {
        this.annotationType = annotationType;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        return field.getAnnotation(annotationType) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> type) {
        return false;
    }
}
