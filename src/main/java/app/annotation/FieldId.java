package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * Field and id mapping.
 */
@Target(ElementType.FIELD)	//use on field
@Retention(RetentionPolicy.RUNTIME)		//read at runtime
public @interface FieldId {
	
	int value();

	int parentId() default 0;
}
