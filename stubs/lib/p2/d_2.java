// Stand-in for an obfuscated kotlin meta-annotation, p2.d_2 (decompiled reference), a plain marker on
// view.annotations.ParameterizedClassAnnotation; nothing reads it.
package p2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
public @interface d_2 {
}
