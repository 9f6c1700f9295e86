/*
 * Stores String in a TEXT column; writes pass the value through, and a SQL NULL reads back as
 * null, not an empty string.
 */
package app.db.converter;

import android.database.Cursor;

import org.xutils.db.sqlite.ColumnDbType;

public class StringColumnConverter implements ColumnConverter<String> {

    @Override public ColumnDbType getColumnDbType() {
        return ColumnDbType.TEXT;
    }

    @Override public String getFieldValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override public Object toDbValue(String fieldValue) {
        return fieldValue;
    }
}
