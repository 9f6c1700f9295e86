/*
 * Holds fixed sample values, one per boxed type, each paired with a two-element array that repeats
 * the same value; numeric ones use their type's largest value.
 */
package app.config;

// Sample values for each boxed type and its array.
public class DefaultValues {
    public static final String STRING_NAME = "String";

    /**
     * Both elements refer to the same String instance.
     */
    public  static final  String[]  STRING_ARRAY = {STRING_NAME,STRING_NAME};

    public  static final  Boolean   TRUE_VALUE = Boolean.TRUE;

    public static final  Boolean[]   TRUE_VALUES = {TRUE_VALUE,TRUE_VALUE};

    /**
     * Adding 1 to this value after unboxing wraps around to Integer.MIN_VALUE.
     */
    public static final  Integer   INTEGER_MAX = Integer.MAX_VALUE;

    public static final  Integer[]   INTEGER_MAX_ARRAY = {INTEGER_MAX,INTEGER_MAX};

    public static final  Long   LONG_MAX = Long.MAX_VALUE;

    public static final  Long[]   LONG_MAX_ARRAY = {LONG_MAX,LONG_MAX};

    public static final  Double   DOUBLE_MAX = Double.MAX_VALUE;

    public static final  Double[]   DOUBLE_MAX_ARRAY = {DOUBLE_MAX,DOUBLE_MAX};

    public static final  Float  FLOAT_MAX = Float.MAX_VALUE;

    public static final  Float[]   FLOAT_MAX_ARRAY = {FLOAT_MAX,FLOAT_MAX};
}
