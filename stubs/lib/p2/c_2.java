// Stand-in for an obfuscated kotlin-stdlib meta-annotation, p2.c_2 (decompiled reference): the
// annotated annotation is part of the public API documentation (like
// kotlin.annotation.MustBeDocumented). Used by app.annotation.VersionedApi and metadata.FileMetadata.
package p2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
public @interface c_2 {
}
