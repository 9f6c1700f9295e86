package view.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.Metadata;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
@p2.d_2
@Metadata(
   bv = {1, 0, 3},
   k = 1,
   d1 = {"\u0000\u0012\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u001b\n\u0000\b\u0087\u0002\u0018\u0000*\u0004\b\u0000\u0010\u0001*\u0010\b\u0001\u0010\u0003*\n\u0012\u0006\b\u0000\u0012\u00028\u00000\u00022\u00020\u0004B\u0000¨\u0006\u0005"},
   d2 = {"Ly3/e;", "T", "Ly3/b;", "P", "", "kotlin-android-extensions-runtime"},
   mv = {1, 5, 1}
)
@p2.e_2(p2.a_2.SOURCE)
@p2.f_2(
   allowedTargets = {p2.b_2.CLASS, p2.b_2.PROPERTY}
)

public @interface ParameterizedClassAnnotation {
}
