/*
 * Stores a java.util.Date in an INTEGER column as epoch milliseconds and rebuilds it with new
 * Date(long); null stays SQL NULL, and values round-trip to the millisecond.
 */
package app.db.converter;

import android.database.Cursor;

import org.xutils.db.sqlite.ColumnDbType;

import java.util.Date;

public class DateColumnConverter implements ColumnConverter<Date> {

    @Override public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }

    @Override public Object toDbValue(Date fieldValue) {
        if (fieldValue == null) return null;
        return fieldValue.getTime();
    }

    @Override public Date getFieldValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : new Date(cursor.getLong(index));
    }
}
