/*
 * Stores Boolean and boolean fields in an INTEGER column as 1 or 0, and keeps null as SQL NULL.
 */
package app.db.converter;

import android.database.Cursor;

import org.xutils.db.sqlite.ColumnDbType;

public class BooleanColumnConverter implements ColumnConverter<Boolean> {

    @Override public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }

    @Override public Object toDbValue(Boolean fieldValue) {
        if (fieldValue == null) return null;
        return fieldValue ? 1 : 0;
    }

    @Override public Boolean getFieldValue(Cursor cursor, int index) {
        // Only a stored 1 reads as true; any other integer, such as 2 or -1, reads as false.
        return cursor.isNull(index) ? null : cursor.getInt(index) == 1;
    }
}
