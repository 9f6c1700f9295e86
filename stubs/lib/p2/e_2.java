// Stand-in for an obfuscated kotlin-stdlib meta-annotation, p2.e_2 (decompiled reference): the Kotlin
// retention of the annotated annotation (like kotlin.annotation.Retention). Used by
// view.annotations.*, app.annotation.VersionedApi and metadata.FileMetadata.
package p2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
public @interface e_2 {

    a_2 value();
}
