// Stand-in for the phone's own contacts provider (authority com.android.contacts), which Robolectric
// lacks: SQLite tables answering only the URIs and columns the app queries. The start and the tests
// register it and add contacts with addContact.
package providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.List;

public class ContactsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.android.contacts";
    private static final String PHOTO_TYPE = "vnd.android.cursor.item/photo";

    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, contact_status TEXT,"
                + " contact_presence INTEGER, photo_id INTEGER, lookup TEXT, has_phone_number INTEGER)");
        mDb.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT,"
                + " data1 TEXT, data2 INTEGER, data3 TEXT, data15 BLOB)");
        return true;
    }

    /**
     * Adds a contact with mobile numbers; returns its id.
     */
    public long addContact(String name, String... numbers) {
        ContentValues contact = new ContentValues();
        contact.put("display_name", name);
        contact.put("lookup", name.toLowerCase().replace(' ', '_'));
        contact.put("has_phone_number", numbers.length > 0 ? 1 : 0);
        long id = mDb.insert("contacts", null, contact);
        for (String number : numbers) {
            ContentValues phone = new ContentValues();
            phone.put("contact_id", id);
            phone.put("mimetype", Phone.CONTENT_ITEM_TYPE);
            phone.put("data1", number);
            phone.put("data2", Phone.TYPE_MOBILE);
            mDb.insert("data", null, phone);
        }
        return id;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        String first = path.get(0);
        if ("contacts".equals(first) && path.size() == 1) {
            builder.setTables("contacts");
        } else if ("contacts".equals(first) && "filter".equals(path.get(1))) {
            builder.setTables("contacts");
            builder.appendWhere("display_name LIKE ");
            builder.appendWhereEscapeString("%" + (path.size() > 2 ? path.get(2) : "") + "%");
        } else if ("contacts".equals(first) && path.size() == 3 && "photo".equals(path.get(2))) {
            builder.setTables("data");
            builder.appendWhere("mimetype = '" + PHOTO_TYPE + "' AND contact_id = " + Long.parseLong(path.get(1)));
        } else if ("contacts".equals(first)) {
            builder.setTables("contacts");
            builder.appendWhere("_id = " + Long.parseLong(path.get(1)));
        } else if ("data".equals(first) && path.size() == 2 && "phones".equals(path.get(1))) {
            builder.setTables("data");
            builder.appendWhere("mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
        } else if ("phone_lookup".equals(first)) {
            // Matches the number only by exact text in data1; the platform phone lookup also
            // matches the same number written in other formats.
            builder.setTables("contacts JOIN data ON data.contact_id = contacts._id");
            builder.appendWhere("data1 = ");
            builder.appendWhereEscapeString(path.get(1));
            projection = new String[] {"contacts._id AS _id", "display_name", "data2 AS type", "photo_id"};
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return builder.query(mDb, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every URI, while the platform contacts provider returns a MIME type for
        // its contacts and data URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Every write throws here, while the platform contacts provider accepts inserts, updates
        // and deletes from callers that hold the write permission.
        throw new UnsupportedOperationException("read-only: " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only: " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only: " + uri);
    }
}
