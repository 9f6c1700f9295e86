// Stand-in for an obfuscated kotlin-stdlib annotation, kotlin.a0_2 (decompiled reference): marks an
// annotation class as an opt-in requirement whose uses are reported at the given level (like
// kotlin.RequiresOptIn, whose nested enum is named Level there). Used by app.annotation.VersionedApi
// and metadata.FileMetadata.
package kotlin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
public @interface a0_2 {

    a_2 level();

    /** How severely a use without opt-in is reported. */
    enum a_2 {
        WARNING,
        ERROR
    }
}
