// Stand-in for an obfuscated kotlin-stdlib annotation, kotlin.h_2 (decompiled reference): marks an
// annotation class as an experimental-API marker whose uses are reported at the given level (like
// kotlin.Experimental, whose nested enum is named Level there). Used by app.annotation.VersionedApi
// and metadata.FileMetadata.
package kotlin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
public @interface h_2 {

    a_2 level();

    /** How severely a use of the experimental API is reported. */
    enum a_2 {
        WARNING,
        ERROR
    }
}
