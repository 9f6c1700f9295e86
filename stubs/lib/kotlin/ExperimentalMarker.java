// Stand-in for the renamed kotlin-stdlib annotation kotlin.ExperimentalMarker (decompiled reference;
// the stdlib calls it Experimental): marks an annotation class as an experimental-API marker. Used by
// conditions.MetadataAnnotation.
package kotlin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
public @interface ExperimentalMarker {
}
