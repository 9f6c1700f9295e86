/*
 * Stores Integer in an INTEGER column; writes pass the boxed value through, and a SQL NULL reads
 * back as null rather than 0.
 */
package app.db.converter;

import android.database.Cursor;

import org.xutils.db.sqlite.ColumnDbType;

public class IntegerColumnConverter implements ColumnConverter<Integer> {

    @Override public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }

    @Override public Integer getFieldValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }

    @Override public Object toDbValue(Integer fieldValue) {
        return fieldValue;
    }
}
