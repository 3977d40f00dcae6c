package unnamed;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.lang.annotation.Annotation;

public class AnnotationFilter implements ExclusionStrategy {
   public final Class<? extends Annotation> annotationType;

   
   public AnnotationFilter(Class<? extends Annotation> annotationType) {
      this.annotationType = annotationType;
   }

   @Override
   public boolean shouldSkipClass(Class<?> type) {
      // Matches only this exact annotation class, by equals.
      return annotationType.equals(type);
   }

   @Override
   public boolean shouldSkipField(FieldAttributes candidate) {
      // A member matches when it does not carry the annotation, so only annotated members are
      // written.
      return candidate.getAnnotation(annotationType) == null;
   }
}
