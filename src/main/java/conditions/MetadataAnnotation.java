package conditions;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.Metadata;
import kotlin.RequiresOptIn;

import kotlin.SinceKotlin;

@Documented
@Retention(RetentionPolicy.CLASS)
@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\n\n\u0002\u0018\u0002\n\u0002\u0010\u001b\n\u0000\b\u0087\u0002\u0018\u00002\u00020\u0001B\u0000\u00a8\u0006\u0002"}, d2 = {"Lu2/f;", "", "kotlin-stdlib"}, k = 1, mv = {1, 5, 1})
@kotlin.annotation.MustBeDocumented
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.BINARY)
@RequiresOptIn
@kotlin.Experimental
@SinceKotlin(version = "1.3")
public @interface MetadataAnnotation {
}
