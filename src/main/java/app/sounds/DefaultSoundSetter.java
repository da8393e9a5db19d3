/*
 * Registers an audio file with the external media store and points one RingtoneManager default at
 * it. setDefault picks the store flag from the type and looks the file up by absolute path. It
 * then updates the row it found, or inserts a new one with path, title, MIME type and size. Last,
 * it sets that row's URI as the system default.
 */
package app.sounds;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Makes a sound file the default sound of a RingtoneManager type.
 */
public final class DefaultSoundSetter {
    private DefaultSoundSetter() {
    }

    /**
     * The file's media store entry (added when it has none) is flagged for the type, and its URI
     * becomes that type's default.
     */
    public static void setDefault(Context context, int type, File file) {
        // Ringtone and notification each have their own flag; any other type, alarm included, gets
        // IS_ALARM.
        String flag = type == RingtoneManager.TYPE_RINGTONE ? MediaStore.Audio.Media.IS_RINGTONE
                : type == RingtoneManager.TYPE_NOTIFICATION ? MediaStore.Audio.Media.IS_NOTIFICATION
                : MediaStore.Audio.Media.IS_ALARM;
        ContentValues values = new ContentValues();
        values.put(flag, true);

        ContentResolver resolver = context.getContentResolver();
        Uri table = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String path = file.getAbsolutePath();
        Uri uri = null;
        // Matching DATA on the absolute path reuses a row from an earlier call, so repeated calls
        // for one file keep a single row.
        Cursor cursor = resolver.query(table, new String[]{MediaStore.Audio.Media._ID},
                MediaStore.MediaColumns.DATA + " = ?", new String[]{path}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    uri = ContentUris.withAppendedId(table, cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        if (uri != null) {
            resolver.update(uri, values, null, null);
        } else {
            values.put(MediaStore.MediaColumns.DATA, path);
            // Drops only the last extension, so Grand.Finale.mp3 gives Grand.Finale; a name
            // without a dot stays whole.
            values.put(MediaStore.MediaColumns.TITLE, file.getName().replaceFirst("\\.[^.]*$", ""));
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            uri = resolver.insert(table, values);
        }
        RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
    }
}
