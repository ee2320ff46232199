/*
 * Contact helpers that share no state: load a contact's photo as a bitmap from the Contacts
 * provider, format a seconds count as clock text, and look up the localized label for a phone
 * type.
 */
package com.easy.launcher.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactUtils {
    
    private static final int HOUR_SECONDS = 3600;
    private static final int MINUTE_SECONDS = 60;

    /**
     * Returns null when the query yields no cursor, no row or a null photo blob, or when the bytes
     * cannot be decoded.
     */
    public static Bitmap loadContactIcon(Context context, long contactId) {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        Cursor cursor = null;
        Bitmap bm = null;
        try {
            Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
            cursor = context.getContentResolver().query(photoUri, new String[] {
                ContactsContract.CommonDataKinds.Photo.PHOTO
            }, null, null, null);
            if (cursor == null) {
                // This early return still runs the finally block, which has nothing to close here.
                return bm;
            }
            if (cursor.moveToFirst()) {
                byte[] data = cursor.getBlob(0);
                if (data != null) {
                    bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            }

        } finally {
            // Closing in finally releases the cursor even if reading the blob or decoding throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return bm;
    }
    
    /**
     * Takes seconds. Hours appear only when nonzero; minutes and seconds always appear, padded to
     * two digits. Example: 3725 gives hour 1 and 125 left, so "01:", then minute 2 gives "02:" and
     * 5 seconds gives "05", making "01:02:05"; 59 gives "00:59".
     */
    public static String formatDurationString(long duration) {
        final StringBuffer durationBuffer = new StringBuffer();
        
        final long hour = duration / HOUR_SECONDS;
        long lestSeconds = duration % HOUR_SECONDS;
        if (hour >= 10) {
            durationBuffer.append(hour + ":");
        } else if (hour > 0) {
            durationBuffer.append("0" + hour + ":");
        }
        
        final long minute = lestSeconds / MINUTE_SECONDS;
        lestSeconds = lestSeconds % MINUTE_SECONDS;
        if (minute >= 10) {
            durationBuffer.append(minute + ":");
        } else if (minute >= 0) {
            durationBuffer.append("0" + minute + ":");
        }
        
        final long seconds = lestSeconds;
        if (seconds >= 10) {
            durationBuffer.append(seconds);
        } else if (seconds >= 0) {
            durationBuffer.append("0" + seconds);
        }
        
        return durationBuffer.toString();
    }
    
    public static String getPhoneTypeText(Context context, int phoneType) {
        String phoneTypeString = "";
        // Any lookup failure is caught and leaves the empty string as the result.
        try {
            phoneTypeString = context.getResources().getString(
                    ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(phoneType));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneTypeString;
    }

}
