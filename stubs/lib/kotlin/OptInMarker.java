// Stand-in for the renamed kotlin-stdlib annotation kotlin.OptInMarker (decompiled reference; the
// stdlib calls it RequiresOptIn): marks an annotation class whose uses require an explicit opt-in.
// Used by conditions.MetadataAnnotation.
package kotlin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
public @interface OptInMarker {
}
