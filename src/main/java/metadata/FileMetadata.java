package metadata;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.Metadata;
import kotlin.a0_2;
import kotlin.h_2;

import o2.c0_2;

import p2.c_2;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
@c0_2(
   version = "1.3"
)
@c_2
@Metadata(
   bv = {1, 0, 3},
   k = 1,
   d1 = {"\u0000\n\n\u0002\u0018\u0002\n\u0002\u0010\u001b\n\u0000\b\u0087\u0002\u0018\u00002\u00020\u0001B\u0000¨\u0006\u0002"},
   d2 = {"Ly2/b;", "", "kotlin-stdlib"},
   mv = {1, 5, 1}
)
@p2.e_2(p2.a_2.BINARY)
@p2.f_2(
   allowedTargets = {p2.b_2.ANNOTATION_CLASS}
)
@h_2(
   level = h_2.a_2.ERROR
)
@a0_2(
   level = a0_2.a_2.ERROR
)
public @interface FileMetadata {
}
