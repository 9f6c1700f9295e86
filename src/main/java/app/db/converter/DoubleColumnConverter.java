/*
 * Maps a Double field to a REAL column: a SQL NULL cell reads back as null, otherwise as the
 * cursor's double, and writing passes the value unchanged.
 */
package app.db.converter;

import android.database.Cursor;

import org.xutils.db.sqlite.ColumnDbType;

public class DoubleColumnConverter implements ColumnConverter<Double> {

    @Override public ColumnDbType getColumnDbType() {
        return ColumnDbType.REAL;
    }

    @Override public Double getFieldValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getDouble(index);
    }

    @Override public Object toDbValue(Double fieldValue) {
        return fieldValue;
    }
}
