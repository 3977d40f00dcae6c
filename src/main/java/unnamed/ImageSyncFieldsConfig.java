package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the DTO fields that are written when deletions are sent in a sync (see
 * {@link AnnotationFilter}). It is kept at runtime so reflection can see it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ImageSyncFieldsConfig {

}
