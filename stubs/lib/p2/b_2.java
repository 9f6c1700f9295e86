// Stand-in for an obfuscated kotlin-stdlib enum, p2.b_2 (decompiled reference): the kinds of element
// an annotation may be put on (like kotlin.annotation.AnnotationTarget); the values of p2.f_2. Only
// the kinds the callers name are given.
package p2;

public enum b_2 {
    CLASS,
    ANNOTATION_CLASS,
    PROPERTY,
    TYPE
}
