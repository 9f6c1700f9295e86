package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The version since which the annotated declaration is available.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface SinceVersion {

    String version();
}
