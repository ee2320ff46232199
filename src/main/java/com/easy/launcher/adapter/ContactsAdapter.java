/*
 * Backs a list of contact suggestions with a contacts cursor, showing one display-name text per
 * row. The index constants follow the order of CONTACTS_PROJECTION. For example, the display name
 * sits at column 1 only if the cursor was queried with that projection or one with the same column
 * order.
 */
package com.easy.launcher.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.Contacts;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easy.launcher.R;

/**
 * ContactsAdapter for displaying contacts
 */
public class ContactsAdapter extends CursorAdapter {

    /**
     * Created once from the constructor's context and reused by every newView call.
     */
    private final LayoutInflater mInflater;

    /**
     * the projection for contacts
     */
    public static final String[] CONTACTS_PROJECTION = {Contacts._ID,
        Contacts.DISPLAY_NAME, Contacts.CONTACT_STATUS, Contacts.CONTACT_PRESENCE,
        Contacts.PHOTO_ID, Contacts.LOOKUP_KEY, Contacts.HAS_PHONE_NUMBER,
    };

    /**
     * Each index must stay equal to its column's position in CONTACTS_PROJECTION; reordering the
     * array without these breaks bindView.
     */
    public static final int INDEX_CONTACTS_ID = 0;
    public static final int INDEX_CONTACTS_DISPLAY_NAME = 1;
    public static final int INDEX_CONTACTS_STATUS = 2;
    public static final int INDEX_CONTACTS_PRESENCE = 3;
    public static final int INDEX_CONTACTS_PHOTO_ID = 4;
    public static final int INDEX_CONTACTS_LOOKUP_KEY = 5;
    public static final int INDEX_CONTACTS_HAS_PHONE_NUMBER = 6;

    public ContactsAdapter(Context context, Cursor c) {
        super(context, c);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView nameView = (TextView) view.findViewById(R.id.suggestion);
        // Reads the display name by fixed column index, not by name lookup.
        nameView.setText(cursor.getString(INDEX_CONTACTS_DISPLAY_NAME));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Inflated with a null parent, so the row has no parent and the root attributes of
        // suggestion_item are not applied against the list.
        final View itemLayout =
                mInflater.inflate(R.layout.suggestion_item, null);
        return itemLayout;
    }

}
