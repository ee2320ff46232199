/*
 * Holds the URIs of the SMS content provider and an Sms model with helpers around it. parseCursor
 * turns query rows into Sms objects, the Inbox and Sent helpers insert rows through a shared
 * private method, and Intents unpacks the PDUs of a received-SMS broadcast.
 */
package com.easy.launcher.utils.sms;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SmsMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The SMS provider's URIs and columns, and the SMS model the app reads from and writes into it.
 */
public final class Telephony {

    /**
     * Only the nested types are used; this class has no instances.
     */
    private Telephony() {
    }

    public static class Sms {
        public static final Uri CONTENT_URI = Uri.parse("content://sms");

        /**
         * Public fields filled from a cursor; displayName is not set by parseCursor.
         */
        public long id;
        public String address;
        public String body;
        public String subject;
        public long date;
        public boolean read;
        /**
         * Taken from the provider's person column, 0 when that column is absent.
         */
        public long contactId;
        public String displayName;

        /**
         * Reads every row from the cursor's current position; never returns null.
         */
        public static List<Sms> parseCursor(Cursor cursor) {
            List<Sms> list = new ArrayList<Sms>();
            // A null cursor yields an empty list instead of null.
            if (cursor == null) {
                return list;
            }
            // getColumnIndex gives -1 for a missing column; only subject and person are treated as
            // optional here.
            int indexId = cursor.getColumnIndex("_id");
            int indexAddress = cursor.getColumnIndex("address");
            int indexBody = cursor.getColumnIndex("body");
            int indexSubject = cursor.getColumnIndex("subject");
            int indexDate = cursor.getColumnIndex("date");
            int indexRead = cursor.getColumnIndex("read");
            int indexPerson = cursor.getColumnIndex("person");
            // moveToNext starts after the current position, so rows the caller already moved past
            // are skipped. The cursor is not closed here and stays the caller's to close.
            while (cursor.moveToNext()) {
                Sms sms = new Sms();
                sms.id = cursor.getLong(indexId);
                sms.address = cursor.getString(indexAddress);
                sms.body = cursor.getString(indexBody);
                sms.subject = indexSubject < 0 ? null : cursor.getString(indexSubject);
                sms.date = cursor.getLong(indexDate);
                // The provider stores read as an int, so any nonzero value counts as read.
                sms.read = cursor.getInt(indexRead) != 0;
                sms.contactId = indexPerson < 0 ? 0 : cursor.getLong(indexPerson);
                list.add(sms);
            }
            return list;
        }

        /**
         * Builds one row and inserts it at the given box URI.
         */
        private static Uri addMessageToUri(ContentResolver resolver, Uri uri, String address,
                String body, String subject, Long date, boolean read) {
            ContentValues values = new ContentValues();
            values.put("address", address);
            values.put("body", body);
            values.put("subject", subject);
            // A null date leaves the date column out of the row entirely.
            if (date != null) {
                values.put("date", date);
            }
            // Read is stored as 1 or 0.
            values.put("read", read ? 1 : 0);
            // Whatever SqliteWrapper.insert returns is passed on unchanged.
            return SqliteWrapper.insert(null, resolver, uri, values);
        }

        public static final class Inbox {
            public static final Uri CONTENT_URI = Uri.parse("content://sms/inbox");

            /**
             * Never returns null: when the provider refuses the row, the inbox URI comes back,
             * whose last segment is not an id.
             */
            public static Uri addMessage(ContentResolver resolver, String address, String body,
                    String subject, Long date, boolean read) {
                Uri uri = addMessageToUri(resolver, CONTENT_URI, address, body, subject, date, read);
                return uri == null ? CONTENT_URI : uri;
            }
        }

        public static final class Sent {
            public static final Uri CONTENT_URI = Uri.parse("content://sms/sent");

            public static Uri addMessage(ContentResolver resolver, String address, String body,
                    String subject, Long date) {
                // Sent messages are always stored as read, and the insert result is returned as
                // is, with no fallback URI.
                return addMessageToUri(resolver, CONTENT_URI, address, body, subject, date, true);
            }
        }

        public static final class Intents {

            /**
             * The messages of an SMS_RECEIVED intent, from its "pdus" and "format" extras.
             */
            public static SmsMessage[] getMessagesFromIntent(Intent intent) {
                // The pdus extra holds one byte array per PDU; without it there is nothing to
                // parse and null is returned.
                Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
                if (pdus == null) {
                    return null;
                }
                // With a format extra, the two-argument createFromPdu decodes each PDU in that
                // format; without one, the one-argument form is used.
                String format = intent.getStringExtra("format");
                // One SmsMessage per PDU, so a message sent in several parts yields several
                // entries.
                SmsMessage[] messages = new SmsMessage[pdus.length];
                for (int i = 0; i < pdus.length; i++) {
                    messages[i] = format == null ? SmsMessage.createFromPdu((byte[]) pdus[i])
                            : SmsMessage.createFromPdu((byte[]) pdus[i], format);
                }
                return messages;
            }
        }
    }
}
