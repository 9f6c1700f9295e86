// Stand-in for an obfuscated kotlin-stdlib meta-annotation, p2.f_2 (decompiled reference): the
// Kotlin elements the annotated annotation may be put on (like kotlin.annotation.Target). Used by
// view.annotations.* and metadata.FileMetadata.
package p2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
public @interface f_2 {

    b_2[] allowedTargets();
}
