/*
 * Finds the ColumnConverter for a field's Java type through one static, thread-safe map keyed by
 * class name. A static block fills the map when the class loads; primitive and boxed forms share
 * one converter instance. A type that is missing from the map but itself implements
 * ColumnConverter is created through its no-arg constructor and cached under its own name, so
 * later lookups skip reflection. getColumnDbType and isConverterSupported use the same lookup, and
 * registerColumnConverter adds or replaces an entry at run time.
 */
package app.db.converter;

import java.util.concurrent.ConcurrentHashMap;

import log.LogUtil;

import org.xutils.db.sqlite.ColumnDbType;

public final class ColumnConverterFactory {
    private ColumnConverterFactory() {
    }

    /**
     * Keyed by Class.getName(), so int.class maps under "int" and Integer.class under
     * "java.lang.Integer"; both keys point to one shared converter.
     */
    private static final ConcurrentHashMap<String, ColumnConverter> columnConverters = new ConcurrentHashMap<String, ColumnConverter>();

    static {
        // One variable is reused for each converter, so each pair of puts below registers the same
        // instance under two names.
        ColumnConverter converter;

        converter = new BooleanColumnConverter();
        columnConverters.put(boolean.class.getName(), converter);
        columnConverters.put(Boolean.class.getName(), converter);

        converter = new BlobColumnConverter();
        columnConverters.put(byte[].class.getName(), converter);

        converter = new ByteColumnConverter();
        columnConverters.put(byte.class.getName(), converter);
        columnConverters.put(Byte.class.getName(), converter);

        converter = new CharacterColumnConverter();
        columnConverters.put(char.class.getName(), converter);
        columnConverters.put(Character.class.getName(), converter);

        converter = new DateColumnConverter();
        columnConverters.put(java.util.Date.class.getName(), converter);

        converter = new DoubleColumnConverter();
        columnConverters.put(double.class.getName(), converter);
        columnConverters.put(Double.class.getName(), converter);

        converter = new FloatColumnConverter();
        columnConverters.put(float.class.getName(), converter);
        columnConverters.put(Float.class.getName(), converter);

        converter = new IntegerColumnConverter();
        columnConverters.put(int.class.getName(), converter);
        columnConverters.put(Integer.class.getName(), converter);

        converter = new LongColumnConverter();
        columnConverters.put(long.class.getName(), converter);
        columnConverters.put(Long.class.getName(), converter);

        converter = new ShortColumnConverter();
        columnConverters.put(short.class.getName(), converter);
        columnConverters.put(Short.class.getName(), converter);

        converter = new SqlDateColumnConverter();
        columnConverters.put(java.sql.Date.class.getName(), converter);

        converter = new StringColumnConverter();
        columnConverters.put(String.class.getName(), converter);
    }

    /**
     * Returns a cached converter, or builds one when columnType implements ColumnConverter; every
     * other type throws. A null columnType fails on getName().
     */
    public static ColumnConverter getColumnConverter(Class<?> columnType) {

        ColumnConverter columnConverter = null;
        if (columnConverters.containsKey(columnType.getName())) {
            columnConverter = columnConverters.get(columnType.getName());
        } else if (ColumnConverter.class.isAssignableFrom(columnType)) {
            try {
                // Needs a public no-arg constructor; any failure here is logged, columnConverter
                // stays null, and the call ends in the exception below.
                columnConverter = (ColumnConverter) columnType.newInstance();
                if (columnConverter != null) {
                    columnConverters.put(columnType.getName(), columnConverter);
                }
            } catch (Throwable ex) {
                LogUtil.error(ex.getMessage(), ex);
            }
        }
        if (columnConverter != null) {
            return columnConverter;
        } else {
            // Reached for an unregistered type that is not a converter, or when building the
            // converter failed.
            throw new RuntimeException("Database Column Not Support: " + columnType.getName()
                    + ", please impl ColumnConverter or use ColumnConverterFactory#registerColumnConverter(...)");
        }
    }

    /**
     * For example, int.class finds the IntegerColumnConverter under "int" and returns INTEGER; an
     * unsupported type throws the same RuntimeException as getColumnConverter.
     */
    public static ColumnDbType getColumnDbType(Class<?> columnType) {
        return getColumnConverter(columnType).getColumnDbType();
    }

    /**
     * Same lookup as getColumnConverter, but it reports failure as false instead of throwing, and
     * it caches a converter it manages to build.
     */
    public static boolean isConverterSupported(Class<?> columnType) {
        if (columnConverters.containsKey(columnType.getName())) {
            return true;
        } else if (ColumnConverter.class.isAssignableFrom(columnType)) {
            ColumnConverter converter;
            try {
                converter = (ColumnConverter) columnType.newInstance();
                if (converter != null) {
                    columnConverters.put(columnType.getName(), converter);
                }
            } catch (Throwable ex) {
                // A failed instantiation means the type is unsupported; nothing is cached.
                return false;
            }
            return converter != null;
        }
        return false;
    }

    /**
     * Adds or replaces the entry for colType's name; ConcurrentHashMap rejects a null converter
     * with NullPointerException.
     */
    public static void registerColumnConverter(Class<?> colType, ColumnConverter converter) {
        columnConverters.put(colType.getName(), converter);
    }
}
