/*
 * Stores a Character in an INTEGER column as its UTF-16 code unit, so 'A' becomes 65; null stays
 * SQL NULL.
 */
package app.db.converter;

import android.database.Cursor;

import org.xutils.db.sqlite.ColumnDbType;

public class CharacterColumnConverter implements ColumnConverter<Character> {

    @Override public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }

    @Override public Object toDbValue(Character fieldValue) {
        if (fieldValue == null) return null;
        return (int) fieldValue;
    }

    @Override public Character getFieldValue(Cursor cursor, int index) {
        // The cast keeps the low 16 bits, so a stored 65 reads back as 'A'.
        return cursor.isNull(index) ? null : (char) cursor.getInt(index);
    }
}
