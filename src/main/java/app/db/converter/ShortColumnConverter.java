/*
 * Maps a Short field to an INTEGER column: a SQL NULL cell reads back as null, otherwise through
 * Cursor.getShort, and writing passes the value unchanged.
 */
package app.db.converter;

import android.database.Cursor;

import org.xutils.db.sqlite.ColumnDbType;

public class ShortColumnConverter implements ColumnConverter<Short> {

    @Override public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }

    @Override public Short getFieldValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getShort(index);
    }

    @Override public Object toDbValue(Short fieldValue) {
        return fieldValue;
    }
}
