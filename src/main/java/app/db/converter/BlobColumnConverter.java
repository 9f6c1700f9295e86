/*
 * Maps byte[] fields to a BLOB column: a SQL NULL reads back as null, and a write passes on the
 * same array reference it was given.
 */
package app.db.converter;

import android.database.Cursor;

import org.xutils.db.sqlite.ColumnDbType;

public class BlobColumnConverter implements ColumnConverter<byte[]> {

    @Override public ColumnDbType getColumnDbType() {
        return ColumnDbType.BLOB;
    }

    @Override public byte[] getFieldValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getBlob(index);
    }

    @Override public Object toDbValue(byte[] fieldValue) {
        return fieldValue;
    }
}
