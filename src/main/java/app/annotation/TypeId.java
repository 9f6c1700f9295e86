package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * Type and id mapping.
 */
@Target(ElementType.TYPE)	//use on class
@Retention(RetentionPolicy.RUNTIME)		//read at runtime
public @interface TypeId {
	
	int value();

}
