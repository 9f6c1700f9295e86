// Stand-in for an obfuscated kotlin-stdlib enum, p2.a_2 (decompiled reference): how long an
// annotation is kept (like kotlin.annotation.AnnotationRetention); the value of p2.e_2.
package p2;

public enum a_2 {
    /** Only in the source. */
    SOURCE,
    /** Also in the compiled class file, not visible to reflection. */
    BINARY
}
