// Stand-in for the phone's own SMS provider (authority sms), which Robolectric lacks: one SQLite table
// answering content://sms, content://sms/inbox and content://sms/sent as the app queries, inserts,
// updates and deletes them. The start and the tests register it.
package providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class SmsProvider extends ContentProvider {
    public static final String AUTHORITY = "sms";
    public static final int TYPE_INBOX = 1;
    public static final int TYPE_SENT = 2;

    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, type INTEGER, address TEXT, person INTEGER,"
                + " date INTEGER, read INTEGER DEFAULT 0, subject TEXT, body TEXT)");
        return true;
    }

    /**
     * The box a URI names, or 0 for all of them.
     */
    private static int boxOf(Uri uri) {
        String box = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        switch (box) {
            case "":
                return 0;
            case "inbox":
                return TYPE_INBOX;
            case "sent":
                return TYPE_SENT;
            default:
                // Only the root, inbox and sent paths are known here; the platform SMS provider
                // also answers other paths, such as draft and outbox.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static String inBox(Uri uri, String selection) {
        int type = boxOf(uri);
        return type == 0 ? selection : DatabaseUtils.concatenateWhere("type = " + type, selection);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mDb.query("sms", projection, inBox(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int type = boxOf(uri);
        ContentValues row = new ContentValues(values);
        row.put("type", type == 0 ? TYPE_INBOX : type);
        long id = mDb.insert("sms", null, row);
        return ContentUris.withAppendedId(Uri.parse("content://sms"), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mDb.update("sms", values, inBox(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mDb.delete("sms", inBox(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Returns null here, while the platform SMS provider returns an SMS MIME type.
        return null;
    }
}
