package app.db.converter;

import android.database.Cursor;

import org.xutils.db.sqlite.ColumnDbType;

public class ByteColumnConverter implements ColumnConverter<Byte> {

    @Override public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }

    @Override public Byte getFieldValue(Cursor cursor, int index) {
        // Stored as an INTEGER; reading narrows it back to a byte.
        return cursor.isNull(index) ? null : (byte) cursor.getInt(index);
    }

    @Override public Object toDbValue(Byte fieldValue) {
        return fieldValue;
    }
}
