package unnamed;

import java.lang.annotation.Annotation;

public class AnnotationFilter implements Filter {
   public final Class<? extends Annotation> annotationType;

   
   public AnnotationFilter(Class<? extends Annotation> annotationType) {
      this.annotationType = annotationType;
   }

   @Override
   public boolean matchesType(Class<?> type) {
      // Matches only this exact annotation class, by equals.
      return annotationType.equals(type);
   }

   @Override
   public boolean matchesMember(Candidate candidate) {
      // A member matches when it does not carry the annotation, so annotated members are the ones
      // excluded.
      return candidate.element.getAnnotation(annotationType) == null;
   }
}
