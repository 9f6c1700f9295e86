/*
 * Stores Long in an INTEGER column; writes pass the boxed value through, and a SQL NULL reads back
 * as null rather than 0L.
 */
package app.db.converter;

import android.database.Cursor;

import org.xutils.db.sqlite.ColumnDbType;

public class LongColumnConverter implements ColumnConverter<Long> {

    @Override public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }

    @Override public Long getFieldValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    @Override public Object toDbValue(Long fieldValue) {
        return fieldValue;
    }
}
