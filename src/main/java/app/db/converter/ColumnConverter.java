/*
 * Contract for one field type: read it from a Cursor, convert it for writing, and declare its
 * column type.
 */
package app.db.converter;

import android.database.Cursor;

import org.xutils.db.sqlite.ColumnDbType;

public interface ColumnConverter<T> {

    T getFieldValue(Cursor cursor, int columnIndex);

    Object toDbValue(T fieldValue);

    ColumnDbType getColumnDbType();

}
