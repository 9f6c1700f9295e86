// Stand-in for an obfuscated kotlin-stdlib annotation, o2.c0_2 (decompiled reference): the Kotlin
// version since which the annotated declaration exists (like kotlin.SinceKotlin). Used by
// app.annotation.VersionedApi and metadata.FileMetadata.
package o2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface c0_2 {

    String version();
}
