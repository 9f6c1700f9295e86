package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.a0_2;
import kotlin.h_2;

import o2.c0_2;

import p2.c_2;
import p2.e_2;

/**
 * Marker annotation for APIs whose usages are reported as warnings.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@c_2
@e_2(p2.a_2.BINARY)
@h_2(level = h_2.a_2.WARNING)
@a0_2(level = a0_2.a_2.WARNING)
@c0_2(version = "1.4")
public @interface VersionedApi {

}
