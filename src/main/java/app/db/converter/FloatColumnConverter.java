/*
 * Stores Float in a REAL column; writes pass the boxed value through, and a SQL NULL reads back as
 * null rather than 0.
 */
package app.db.converter;

import android.database.Cursor;

import org.xutils.db.sqlite.ColumnDbType;

public class FloatColumnConverter implements ColumnConverter<Float> {

    @Override public ColumnDbType getColumnDbType() {
        return ColumnDbType.REAL;
    }

    @Override public Float getFieldValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getFloat(index);
    }

    @Override public Object toDbValue(Float fieldValue) {
        return fieldValue;
    }
}
