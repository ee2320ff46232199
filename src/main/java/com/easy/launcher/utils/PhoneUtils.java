/*
 * Static helpers that a launcher's commands call to act on the phone. Most methods build an Intent
 * with FLAG_ACTIVITY_NEW_TASK, start it from the given Context, and turn a caught exception into a
 * false return, so callers only check a boolean. The contact, phone-number and SMS helpers query
 * content providers through the Context's ContentResolver and read rows by the column positions
 * fixed in the projection arrays. Call control reaches the telephony object returned by
 * TelephonyManager's getITelephony() through reflection; on newer platform levels, answering
 * instead broadcasts a headset key. Brightness, Wi-Fi and Bluetooth helpers write system state
 * directly, while static fields hold a contact-photo cache and a wallpaper-intent table built once
 * at class load.
 */
package com.easy.launcher.utils;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.MediaStore;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.telephony.TelephonyManager;
import android.telephony.gsm.SmsManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.easy.launcher.R;
import com.easy.launcher.commands.model.PhoneInfo;
import com.easy.launcher.receivers.SendSMSReceiver;
import com.easy.launcher.utils.sms.SqliteWrapper;
import com.easy.launcher.utils.sms.Telephony;

import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhoneUtils {

	public static String TAG = PhoneUtils.class.getSimpleName();

	/**
	 * Column positions in CONTACTS_PROJECTION. Each INDEX_CONTACTS_ value must match the order of
	 * that array, so reordering one means reordering the other.
	 */
	private static final int INDEX_CONTACTS_ID = 0;
	private static final int INDEX_CONTACTS_DISPLAY_NAME = 1;
	private static final int INDEX_CONTACTS_STATUS = 2;
	private static final int INDEX_CONTACTS_PRESENCE = 3;
	private static final int INDEX_CONTACTS_PHOTO_ID = 4;
	private static final int INDEX_CONTACTS_LOOKUP_KEY = 5;
	private static final int INDEX_CONTACTS_HAS_PHONE_NUMBER = 6;

	/**
	 * searchContactIds reads position 0 (_ID) and openContactDetail reads position 5 (LOOKUP_KEY);
	 * the remaining columns are fetched but not read in this class.
	 */
	private static final String[] CONTACTS_PROJECTION = new String[] {
		Contacts._ID, Contacts.DISPLAY_NAME, Contacts.CONTACT_STATUS, Contacts.CONTACT_PRESENCE, Contacts.PHOTO_ID,
		Contacts.LOOKUP_KEY, Contacts.HAS_PHONE_NUMBER
	};

	/**
	 * Positions in PHONE_PROJECTION, kept in the same order as that array;
	 * findPhoneNumberWithContactId reads only INDEX_PHONE_NUMBER.
	 */
	private static final int INDEX_PHONE_ID = 0;
	private static final int INDEX_PHONE_NUMBER = 1;
	private static final int INDEX_PHONE_TYPE = 2;
	private static final int INDEX_PHONE_LABEL = 3;

	private static String[] PHONE_PROJECTION = new String[] {
		Phone._ID, Phone.NUMBER, Phone.TYPE, Phone.LABEL
	};

	public static final Uri SMS_URI = Uri.parse("content://sms");

	/**
	 * Contact ids whose photo lookup returned no bitmap. getContactIcon skips these ids, so a
	 * contact without a photo is queried once; nothing here ever removes an entry, and contains()
	 * scans the list.
	 */
	private static final List<Long> noBitmapList = new ArrayList<Long>();

	/**
	 * Photo cache keyed by contact id. SoftReference lets the garbage collector drop a bitmap
	 * under memory pressure, after which getContactIcon loads it again.
	 */
	private static final HashMap<Long, SoftReference<Bitmap>> mIconMap = new HashMap<Long, SoftReference<Bitmap>>();

	/**
	 * Ends the current call by invoking endCall() on the object from getTelephonyObject. Returns
	 * false when that object is null or any reflective step throws. The invoked method's own
	 * return value is ignored, so true only means the invoke completed without an exception.
	 */
	public static boolean endCall(Context context) {
		boolean result;
		try {
			Object telObj = getTelephonyObject(context);
			if (telObj != null) {
				Class<?> telClass = telObj.getClass();
				// getMethod finds only public methods, including inherited ones; if no public
				// no-argument endCall exists, NoSuchMethodException is thrown and the result is
				// false.
				Method endCallMethod = telClass.getMethod("endCall");
				endCallMethod.setAccessible(true);
				endCallMethod.invoke(telObj);
			}
			// Without the telephony object no call was ended.
			result = telObj != null;
		} catch (SecurityException e) {
			e.printStackTrace();
			result = false;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			result = false;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			result = false;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			result = false;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Appends keyword as given to the as_q query parameter and returns openBrowser's result.
	 */
	public static boolean searchOnGoogle(Context context, String keyword) {
		String url = "https://www.google.com/search?as_q=" + keyword;
		return openBrowser(context, url);
	}

	/**
	 * Returns false only on ActivityNotFoundException, when no activity handles the URI. Other
	 * exceptions from startActivity are not caught here and reach the caller.
	 */
	public static boolean openBrowser(Context context, String link) {
		boolean result;
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(link));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			result = true;
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Returns package names of launchable activities whose lower-cased label contains the
	 * lower-cased query, or any one of its space-separated words. Example: "cam mail" splits into
	 * ["cam", "mail"], so the labels "Camera" and "Gmail" both match. An empty query returns an
	 * empty list, and queryAppName must not be null because toLowerCase is called on it. A package
	 * with two matching launcher activities is added twice.
	 */
	public static ArrayList<String> searchAppPackages(Context context, String queryAppName) {
		ArrayList<String> apps = new ArrayList<String>();
		PackageManager pm = context.getPackageManager();
		Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
		launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// All activities that handle ACTION_MAIN with CATEGORY_LAUNCHER, with no filter flags.
		List<ResolveInfo> lri = pm.queryIntentActivities(launcherIntent, 0);
		int length = lri.size();
		queryAppName = queryAppName.toLowerCase();
		if (!TextUtils.isEmpty(queryAppName)) {
			// split records whether the query contains a space; without one, the whole query is
			// matched as a single substring.
			boolean split = false;
			String[] nameArray = null;
			if (queryAppName.indexOf(" ") != -1) {
				nameArray = queryAppName.split(" ");
				split = true;
			}
			for (int index = 0; index < length; index++) {
				ResolveInfo info = lri.get(index);
				// The package name comes from activityInfo, so entries without it cannot be
				// reported.
				if (info.activityInfo == null) {
					continue;
				}
				// loadLabel gives the activity's label, which may differ from the application's
				// label.
				String appName = info.loadLabel(pm).toString();
				appName = appName.toLowerCase();
				if (!TextUtils.isEmpty(appName)) {
					if (!split || nameArray == null) {
						if (appName.contains(queryAppName)) {
							apps.add(info.activityInfo.packageName);
						}
					} else {
						// any word of the query is enough for a match
						for (int i = 0; i < nameArray.length; i++) {
							// a doubled or leading space gives an empty word, which is no match
							if (!nameArray[i].isEmpty() && appName.contains(nameArray[i])) {
								apps.add(info.activityInfo.packageName);
								break;
							}
						}
					}
				}
			}
		}
		return apps;
	}

	/**
	 * A null or empty name gives the unfiltered contacts URI, so callers receive every contact.
	 * Otherwise the name is URI-encoded and appended to the filter URI, so spaces or '/' stay
	 * inside one path segment.
	 */
	public static Uri getContactFilterUri(String name) {
		Uri uri;
		if (!TextUtils.isEmpty(name)) {
			uri = Uri.withAppendedPath(Contacts.CONTENT_FILTER_URI, Uri.encode(name));
		} else {
			uri = Contacts.CONTENT_URI;
		}
		return uri;
	}


	/**
	 * Returns contact ids matching peopleName, ordered by display name. With queryOnlyPhone set,
	 * only contacts flagged HAS_PHONE_NUMBER=1 are returned. An empty name matches all contacts,
	 * and an empty list comes back when nothing matches or the query returns null.
	 */
	public static ArrayList<Integer> searchContactIds(Context context, String peopleName, boolean queryOnlyPhone) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		Uri queryUri = getContactFilterUri(peopleName);
		ContentResolver resolver = context.getContentResolver();
		String selection = null;
		if (queryOnlyPhone) {
			selection = Contacts.HAS_PHONE_NUMBER + "=1";
		}
		Cursor cr = resolver.query(queryUri, PhoneUtils.CONTACTS_PROJECTION, selection, null, Contacts.DISPLAY_NAME + " ASC");
		if (cr != null) {
			while (cr.moveToNext()) {
				// The id is read as an int from column 0, the _ID position of CONTACTS_PROJECTION.
				int id = cr.getInt(PhoneUtils.INDEX_CONTACTS_ID);
				ids.add(id);
			}
			cr.close();
		}
		return ids;
	}

	/**
	 * Collects the distinct phone numbers of one contact in provider order. Duplicates are found
	 * by exact string comparison, so two spellings of the same number that differ only in spaces
	 * stay as separate entries.
	 */
	public static ArrayList<String> findPhoneNumberWithContactId(Context context, int contactId) {
		ArrayList<String> tpList = new ArrayList<String>();
		ContentResolver resolver = context.getContentResolver();
		// Both conditions are bound as selection arguments: the contact id and the phone item MIME
		// type.
		Cursor cursor = resolver.query(Phone.CONTENT_URI, PHONE_PROJECTION, Phone.CONTACT_ID + "=? AND " + Phone.MIMETYPE + "=?", new String[] { String.valueOf(contactId), Phone.CONTENT_ITEM_TYPE }, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String numberSrt = cursor.getString(INDEX_PHONE_NUMBER);
				if (!tpList.contains(numberSrt)) {
					tpList.add(numberSrt);
				}
			}
			cursor.close();
		}
		return tpList;
	}

	/**
	 * Returns the display name for a contact id, or an empty string when no row matches or the
	 * cursor is null.
	 */
	public static String findContactName(Context context, long id) {
		String oName = "";
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(Contacts.CONTENT_URI, new String[] { Contacts.DISPLAY_NAME }, Contacts._ID + "=?", new String[] { String.valueOf(id) }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				oName = cursor.getString(0);
			}
			cursor.close();
		}
		return oName;
	}
	/**
	 * Reads the package of the top activity in the first task from getRunningTasks(1).
	 */
	public static String getForegroundApp(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName information = am.getRunningTasks(1).get(0).topActivity;
		String pkgName = information.getPackageName();
		return pkgName;
	}

	/**
	 * Looks up getITelephony() on the runtime class of the TelephonyManager and invokes it.
	 * getDeclaredMethod searches only that class, not its superclasses, and setAccessible allows a
	 * non-public method to be invoked. Any reflective failure is printed and yields null, which
	 * endCall and answerRingingCallWithReflect treat as failure.
	 */
	private static Object getTelephonyObject(Context context) {
		Object telObj = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			Class<?> telManagerClass = telephonyManager.getClass();
			Method getITelephonyMethod = telManagerClass.getDeclaredMethod("getITelephony");
			getITelephonyMethod.setAccessible(true);
			telObj = getITelephonyMethod.invoke(telephonyManager);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return telObj;
	}

	/**
	 * Follows the same reflection route as endCall but invokes answerRingingCall(). True means the
	 * invoke returned without throwing; false means there was no telephony object or a reflective
	 * step threw.
	 */
	private static boolean answerRingingCallWithReflect(Context context) {
		boolean result;
		try {
			Object telephonyObj = getTelephonyObject(context);
			if (telephonyObj != null) {
				Class<?> telClass = telephonyObj.getClass();
				Method answerMethod = telClass.getMethod("answerRingingCall");
				answerMethod.setAccessible(true);
				answerMethod.invoke(telephonyObj);
				result = true;
			} else {
				result = false;
			}

		} catch (SecurityException e) {
			e.printStackTrace();
			result = false;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			result = false;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			result = false;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			result = false;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Answers by sending a headset hook key event. Without a wired headset, a fake
	 * HEADSET_PLUG broadcast {state=1, microphone=0} is sent before the key event
	 * and a HEADSET_PLUG {state=0, microphone=0} after it.
	 */
	private static boolean answerRingingCallWithBroadcast(Context ctx) {
		AudioManager localAudioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		boolean isHeadSetOn = localAudioManager.isWiredHeadsetOn(); // check is earphone on ?
		// The unplug broadcast is sent last, so the headset state that receivers see ends as it
		// began: no headset.
		if (!isHeadSetOn) {
			Intent headsetPluggedIntent = new Intent(Intent.ACTION_HEADSET_PLUG);
			headsetPluggedIntent.putExtra("state", 1);
			headsetPluggedIntent.putExtra("microphone", 0);
			headsetPluggedIntent.putExtra("name", "");
			ctx.sendBroadcast(headsetPluggedIntent);
			Intent meidaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			// Only an ACTION_UP event is sent; no matching ACTION_DOWN is sent.
			KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
			meidaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
			// An ordered broadcast reaches receivers one at a time by priority, and any of them
			// may abort it.
			ctx.sendOrderedBroadcast(meidaButtonIntent, null);
			Intent headsetUnpluggedIntent = new Intent(Intent.ACTION_HEADSET_PLUG);
			headsetUnpluggedIntent.putExtra("state", 0);
			headsetUnpluggedIntent.putExtra("microphone", 0);
			headsetUnpluggedIntent.putExtra("name", "");
			ctx.sendBroadcast(headsetUnpluggedIntent);
		} else {
			Intent meidaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
			meidaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
			ctx.sendOrderedBroadcast(meidaButtonIntent, null);
		}
		// The result is true in every case, because sending broadcasts gives no signal about
		// whether the call was answered.
		return true;
	}

	/**
	 * Picks the route by platform level: the broadcast variant when
	 * SystemUtils.isGingerbreadOrlater() returns true, otherwise the reflection variant.
	 */
	public static boolean answerRingingCall(Context context) {
		boolean result;
		if (SystemUtils.isGingerbreadOrlater()) {
			result = answerRingingCallWithBroadcast(context);
		} else {
			result = answerRingingCallWithReflect(context);
		}
		return result;
	}

	/**
	 * Send the phone command, call the phone interface
	 */
	public static boolean callPhone(Context context, String number) {
		boolean result;
		// A null or empty number returns false without starting anything. ACTION_CALL places the
		// call at once, unlike dialPhone's ACTION_DIAL. The catch also covers the
		// SecurityException thrown when the app lacks permission to place calls.
		if (!TextUtils.isEmpty(number)) {
			try {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Send the command to the phone, open the phone interface, and the interface input number, waiting for the user will click the phone button
	 */
	public static boolean dialPhone(Context context, String number) {
		boolean result = false;
		// Starts nothing and returns false for a null or empty number; result stays false unless
		// startActivity returns normally.
		if (!TextUtils.isEmpty(number)) {
			try {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Write the command to open the email client
	 */
	public static boolean sendEmail(Context context, String email) {
		boolean result;
		try {
			// There is no empty check here; a null email becomes "mailto:null" through string
			// concatenation.
			Uri uri = Uri.parse("mailto:" + email);
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Open the camera interface commands
	 */
	public static boolean openCamera(Context context) {
		boolean result = false;
		try {
			Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Open the phone's own sms writing interface
	 */
	public static boolean openSysSMSAppWithNumber(Context context, String number, String subject) {
		// The subject is passed as the "sms_body" extra, which the messaging app uses as prefilled
		// text; number is placed after "smsto:" as given.
		boolean result = false;
		try {
			Uri uri = Uri.parse("smsto:" + number);
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			intent.putExtra("sms_body", subject);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Open the phone's own sms writing interface
	 */
	public static boolean openSysSMSAppWithoutNumber(Context context, String subject) {
		boolean result = false;
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("sms_body", subject);
			// No number is given; the vnd.android-dir/mms-sms type selects the messaging app's
			// compose screen.
			intent.setType("vnd.android-dir/mms-sms");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Sending text messages
	 */
	public static void sendSMS(Context context, String address, String contents) {
		SmsManager smsManager = SmsManager.getDefault();
		Intent actionSend = new Intent(SendSMSReceiver.ACTION_SEND_SMS);
		actionSend.putExtra(SendSMSReceiver.EXTRA_SMS_CONTENT, contents);
		actionSend.putExtra(SendSMSReceiver.EXTRA_ADDRESS, address);
		// Both PendingIntents use request code 0 with FLAG_UPDATE_CURRENT, so a new send replaces
		// the extras of a still-pending intent with the same action. Every part of a multipart
		// message shares one sent intent and one delivery intent.
		PendingIntent actionSendPI = PendingIntent.getBroadcast(context, 0, actionSend, PendingIntent.FLAG_UPDATE_CURRENT);
		Intent actionDelivery = new Intent(SendSMSReceiver.ACTION_DELIVERED_SMS);
		actionDelivery.putExtra(SendSMSReceiver.EXTRA_SMS_CONTENT, contents);
		actionDelivery.putExtra(SendSMSReceiver.EXTRA_ADDRESS, address);
		PendingIntent actionDeliveryPI = PendingIntent.getBroadcast(context, 0, actionDelivery, PendingIntent.FLAG_UPDATE_CURRENT);
		try {
			// divideMessage splits text longer than one SMS into parts, and each part is sent as
			// its own text message with the same callbacks.
			ArrayList<String> messages = smsManager.divideMessage(contents);
			if (messages != null) {
				for (String message : messages) {
					smsManager.sendTextMessage(address, null, message, actionSendPI, actionDeliveryPI);
				}
			}
		} catch (Exception e) {
			// Exceptions from splitting or sending only show a toast; the caller gets no return
			// value to check.
			ToastUtil.showToast(context, R.string.send_sms_fail, true);
		}
	}

	/**
	 * Opens the system message list
	 */
	public static boolean openSMSList(Context context) {
		boolean result;
		try {
			Intent actionMain = new Intent(Intent.ACTION_MAIN);
			actionMain.setData(Uri.parse("content://mms-sms/"));
			actionMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(actionMain);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Returns unread messages (read=0), newest first, as parsed by Telephony.Sms.parseCursor. The
	 * list is empty when the query returns null.
	 */
	public static List<Telephony.Sms> getUnreadSMSDesc(Context context) {
		List<Telephony.Sms> slist = new ArrayList<Telephony.Sms>();
		ContentResolver resolver = context.getContentResolver();
		String selection = "read=0";
		Cursor cursor = SqliteWrapper.query(context, resolver, Telephony.Sms.CONTENT_URI, null, selection, null, "date DESC");
		if (cursor != null) {
			slist = Telephony.Sms.parseCursor(cursor);
			cursor.close();
		}
		return slist;
	}

	/**
	 * Same as getUnreadSMSDesc, but ordered oldest first.
	 */
	public static List<Telephony.Sms> getUnreadSMSAsc(Context context) {
		List<Telephony.Sms> slist = new ArrayList<Telephony.Sms>();
		ContentResolver resolver = context.getContentResolver();
		String where = "read=0";
		Cursor cursor = SqliteWrapper.query(context, resolver, Telephony.Sms.CONTENT_URI, null, where, null, "date ASC");
		if (cursor != null) {
			slist = Telephony.Sms.parseCursor(cursor);
			cursor.close();
		}
		return slist;
	}

	/**
	 * The first row of a date-descending query of unread messages is the newest unread message, so
	 * that is the one deleted. Returns false when there are no unread messages, the cursor is
	 * null, or the delete removes no row.
	 */
	public static boolean deleteFirstUnreadSMS(Context context) {
		boolean result = false;
		ContentResolver resolver = context.getContentResolver();
		String where = "read=0";
		Cursor cursor = SqliteWrapper.query(context, resolver, Telephony.Sms.CONTENT_URI, null, where, null, "date DESC");
		if (cursor != null) {
			int index = cursor.getColumnIndex("_id");
			if (cursor.moveToFirst()) {
				int id = cursor.getInt(index);
				result = deleteSMSById(context, id);
			}
			cursor.close();
		}
		return result;
	}

	public static boolean deleteSMSById(Context context, long id) {
		boolean result = false;
		ContentResolver resolver = context.getContentResolver();
		// Matching by _id bound as an argument; true when the provider reports at least one
		// deleted row.
		int count = resolver.delete(Telephony.Sms.CONTENT_URI, "_id=?", new String[] { String.valueOf(id) });
		if (count > 0) {
			result = true;
		}
		return result;
	}

	/**
	 * Inserts the message into the inbox with its address, body, subject, date and read flag, and
	 * returns the URI given by Telephony.Sms.Inbox.addMessage.
	 */
	public static Uri saveSMS(Context context, Telephony.Sms sms) {
		Uri uri = null;
		ContentResolver resolver = context.getContentResolver();
		uri = Telephony.Sms.Inbox.addMessage(resolver, sms.address, sms.body, sms.subject, sms.date, sms.read);
		return uri;
	}

	/**
	 * Writes read as 1 or 0 to the inbox row with sms.id. Returns true only when exactly one row
	 * changed, so a missing id gives false.
	 */
	public static boolean updateSMSReadState(Context context, Telephony.Sms sms) {
		boolean result = false;
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("read", sms.read ? 1 : 0);
		int count = resolver.update(Telephony.Sms.Inbox.CONTENT_URI, values, "_id=?", new String[] { String.valueOf(sms.id) });
		if (count == 1) {
			result = true;
		}
		return result;
	}

	/**
	 * The returned PhoneInfo always carries the number. The display name, photo id, type and
	 * contact id come from the first PhoneLookup match; when there is no match they stay as
	 * PhoneInfo was constructed.
	 */
	public static PhoneInfo lookupPhoneInfo(Context context, String number) {
		PhoneInfo lookupinfo = new PhoneInfo();
		lookupinfo.setNumber(number);
		// The number is URI-encoded so symbols such as '+' or '#' stay part of the filter segment.
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		String[] projection = new String[] { PhoneLookup.DISPLAY_NAME, PhoneLookup.TYPE, PhoneLookup.PHOTO_ID, PhoneLookup._ID };
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(uri, projection, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				lookupinfo.setDisplayName(cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME)));
				lookupinfo.setPhotoId(cursor.getLong(cursor.getColumnIndex(PhoneLookup.PHOTO_ID)));
				lookupinfo.setType(cursor.getInt(cursor.getColumnIndex(PhoneLookup.TYPE)));
				lookupinfo.setContactId(cursor.getLong(cursor.getColumnIndex(PhoneLookup._ID)));
			}
			cursor.close();
		}
		return lookupinfo;
	}

	/**
	 * load contact photo, cached in soft references
	 */
	public Bitmap getContactIcon(Context context, long id) {
		// This is an instance method over static caches. A cleared soft reference gives null here
		// and triggers a reload, while an id in noBitmapList is never queried again. Example: for
		// id 7 with no photo, the first call queries, gets null and adds 7; later calls return
		// null without querying.
		SoftReference<Bitmap> bitmapReference = mIconMap.get(id);
		Bitmap bitmap = null;
		if (bitmapReference != null) {
			bitmap = bitmapReference.get();
		}
		if (bitmap == null && !noBitmapList.contains(id)) {
			bitmap = this.loadContactIcon(context, id);
			if (bitmap != null) {
				bitmapReference = new SoftReference<Bitmap>(bitmap);
				mIconMap.put(id, bitmapReference);
			} else {
				noBitmapList.add(id);
			}
		}
		return bitmap;
	}

	/**
	 * Reads the blob in column data15 of the contact's "photo" sub-directory and decodes it.
	 * Returns null when there is no row, no blob, or the bytes do not decode.
	 */
	private Bitmap loadContactIcon(Context context, long id) {
		Uri contacturi = ContentUris.withAppendedId(Contacts.CONTENT_URI, id);
		Cursor cursor = null;
		Bitmap bm = null;
		try {
			Uri photouri = Uri.withAppendedPath(contacturi, "photo");
			cursor = context.getContentResolver().query(photouri, new String[] { "data15" }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				byte[] photoData = cursor.getBlob(0);
				if (photoData != null) {
					bm = BitmapFactory.decodeByteArray(photoData, 0, photoData.length);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return bm;
	}

	/**
	 * open the market details page of a package
	 */
	public static boolean openMarketDetails(Context context, String pkg) {
		// Only ActivityNotFoundException is caught, so false means no app handles market URIs.
		boolean result;
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			String market = "market://details?id=" + pkg;
			Uri uri = Uri.parse(market);
			intent.setData(uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			result = true;
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * for search on android market(search app by btn)
	 */
	public static boolean searchOnMarket(Context context, String query) {
		boolean result = false;
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The query is URI-encoded, so spaces and '&' stay inside the q parameter.
			Uri uri = Uri.parse("market://search?q=" + Uri.encode(query));
			intent.setData(uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			result = true;
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	/**
	 * open phone gallery
	 */
	public static boolean launchGallery(Context context) {
		boolean result = false;
		try {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * open email, trying the known mail apps in order
	 */
	public static boolean readEmail(Context context) {
		boolean result = false;
		String[] emailPackageNames = new String[] {
			"com.google.android.gm",
			"com.google.android.email",
			"com.android.email",
			"com.motorola.blur.email"
		};
		// Tries each package in array order through launchApp and stops at the first that starts.
		// Returns false only when none of the four packages starts.
		for (int i = 0; i < emailPackageNames.length; i++) {
			result = launchApp(context, emailPackageNames[i]);
			if (result) {
				break;
			}
		}
		return result;
	}
	/**
	 * open the contact picker
	 */
	public static boolean openContactList(Context context) {
		boolean result = false;
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// Asks for a phone item from the contacts content, which opens the contact phone
			// picker.
			intent.setType("vnd.android.cursor.item/phone");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * open contact dialog and writ contact info
	 */
	public static void addContact(Context context, String name, String phone, String email) {
		// Unlike most helpers here, this catches no exception, so a missing handler throws to the
		// caller. Both type extras are set to 2.
		Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		intent.setType("vnd.android.cursor.item/person");
		intent.putExtra("name", name);
		intent.putExtra("phone", phone);
		intent.putExtra("phone_type", 2);
		intent.putExtra("email", email);
		intent.putExtra("email_type", 2);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * for open app
	 */
	public static boolean launchApp(Context context, String packageName) {
		// Starts the package's launch intent from PackageManager. Returns false when
		// getLaunchIntentForPackage returns null (package not installed or without a launcher
		// activity) or when starting throws.
		boolean result = true;
		try {
			PackageManager packageManager = context.getPackageManager();
			Intent intentApp = packageManager.getLaunchIntentForPackage(packageName);
			if (intentApp != null) {
				intentApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentApp);
			} else {
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * jump to the app detail settings page
	 */
	public static boolean showAppDetail(Context context, String packageName) {
		boolean result = false;
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The settings component and the way the package is passed both depend on platform
			// level: a package: URI for the newest branch, a "pkg" extra for the middle one, and
			// an ApplicationPkgName extra for the oldest.
			if (SystemUtils.isGingerbreadOrlater()) {
				intent.setClassName("com.android.settings", "com.android.settings.applications.InstalledAppDetails");
				Uri uri = Uri.fromParts("package", packageName, null);
				intent.setData(uri);
			} else if (SystemUtils.isFroyoOrLater()) {
				intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
				intent.putExtra("pkg", packageName);
			} else {
				final ComponentName comp = ComponentName.unflattenFromString("com.android.settings/.InstalledAppDetails");
				intent.setComponent(comp);
				intent.putExtra("com.android.settings.ApplicationPkgName", packageName);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Any exception, including a missing settings component, is caught and gives false.
			context.startActivity(intent);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * open maps at the given coordinates
	 */
	public static boolean openMaps(Context context, float latitude, float longitude) {
		boolean result = false;
		try {
			// Float values are concatenated directly; for example 48.85f and 2.35f give
			// "geo:48.85,2.35".
			String uri = "geo:" + latitude + "," + longitude;
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean openMusicPlayer(Context context) {
		boolean result;
		try {
			Intent intent = new Intent("android.intent.action.MUSIC_PLAYER");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public static boolean openVideoPlayer(Context context) {
		boolean result;
		try {
			// MediaStore.ACTION_VIDEO_CAPTURE asks a camera app to record video.
			Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public static boolean openSoundSettings(Context context) {
		boolean result;
		try {
			Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public static boolean openSystemSettings(Context context) {
		boolean result;
		try {
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public static boolean uninstallApp(Context context, String packageName) {
		boolean result;
		try {
			// ACTION_DELETE with a package: URI opens the system uninstall confirmation. True
			// means that screen started, not that the app was removed.
			Uri uri = Uri.fromParts("package", packageName, null);
			Intent uninstallPackageIntent = new Intent(Intent.ACTION_DELETE, uri);
			uninstallPackageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(uninstallPackageIntent);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Wallpaper-picker candidates in order of preference, filled once by the static block below.
	 */
	private static Intent[] wallpaperIntents = null;

	static {
		Intent gallery = new Intent(Intent.ACTION_SET_WALLPAPER);
		ComponentName galleryCN = new ComponentName("com.google.android.gallery3d", "com.cooliris.media.Photographs");
		gallery.setComponent(galleryCN);
		Intent launcherIntent = new Intent(Intent.ACTION_SET_WALLPAPER);
		ComponentName launcherCN = new ComponentName("com.android.launcher", "com.android.launcher2.WallpaperChooser");
		launcherIntent.setComponent(launcherCN);
		Intent defaultIntent = new Intent(Intent.ACTION_SET_WALLPAPER);
		// The last candidate has no component, so any activity that handles ACTION_SET_WALLPAPER
		// matches it.
		wallpaperIntents = new Intent[] { gallery, launcherIntent, defaultIntent };
	}

	/**
	 * Starts the first candidate that isIntentAvailable reports as resolvable. setFlags changes
	 * the shared static Intent in place, but it writes the same flag every time, so repeated calls
	 * leave it unchanged.
	 */
	public static boolean showWallpaperChoser(Context context) {
		boolean result;
		try {
			Intent intent = null;
			for (int i = 0; i < wallpaperIntents.length; i++) {
				if (isIntentAvailable(context, wallpaperIntents[i])) {
					intent = wallpaperIntents[i];
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					break;
				}
			}
			context.startActivity(intent);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Returns true when PackageManager finds at least one activity for the intent, with no filter
	 * flags.
	 */
	private static boolean isIntentAvailable(Context context, Intent intent) {
		boolean result = false;
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
		int i = list.size();
		if (i > 0) {
			result = true;
		}
		return result;
	}

	/**
	 * Returns the result of WifiManager.setWifiEnabled, or false when the service is unavailable.
	 */
	public static boolean setWifiEnable(Context context, boolean enable) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		boolean result = false;
		if (wifiManager != null) {
			result = wifiManager.setWifiEnabled(enable);
		}
		return result;
	}

	public static boolean showBatteryUsage(Context context) {
		boolean result;
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_POWER_USAGE_SUMMARY);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Synchronized on the class. Returns false when the device has no adapter or the check throws.
	 */
	public static synchronized boolean isBluetoothEnable() {
		boolean result = false;
		try {
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter != null) {
				result = bluetoothAdapter.isEnabled();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Acts only when SystemUtils.isEclairOrLater() is true and returns false otherwise. True means
	 * the adapter accepted the request; the adapter switches off asynchronously.
	 */
	public static boolean disableBluetooth() {
		boolean result = false;
		if (SystemUtils.isEclairOrLater()) {
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter != null) {
				result = bluetoothAdapter.disable();
			}
		}
		return result;
	}

	/**
	 * Mirrors disableBluetooth with the same level and null-adapter checks; true means the enable
	 * request was accepted.
	 */
	public static boolean enableBluetooth() {
		boolean result = false;
		if (SystemUtils.isEclairOrLater()) {
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter != null) {
				result = bluetoothAdapter.enable();
			}
		}
		return result;
	}

	/**
	 * Writes the brightness mode, then notifies observers of the SCREEN_BRIGHTNESS URI rather than
	 * the mode URI.
	 */
	public static void setAutoBrightness(Context context, boolean auto) {
		ContentResolver contentResolver = context.getContentResolver();
		if (auto) {
			Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		} else {
			Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		}
		final Uri BRIGHTNESS_URI = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
		contentResolver.notifyChange(BRIGHTNESS_URI, null);
	}

	/**
	 * Returns false when the mode setting is missing. The finally block requests a garbage
	 * collection on every call.
	 */
	public static synchronized boolean isAutoBrightness(Context context) {
		boolean result = false;
		try {
			ContentResolver contentResolver = context.getContentResolver();
			int autoBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
			if (autoBrightness == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				result = true;
			} else {
				result = false;
			}
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
		} finally {
			System.gc();
		}
		return result;
	}

	/**
	 * Takes brightness on the 0–255 scale of the system setting and converts it to the 0–1 window
	 * value; 128 becomes about 0.502. Values outside 0–255 are passed on without clamping.
	 */
	public static void applyBrightnessOnWindow(Context context, int brightness) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.width = 0;
		layoutParams.height = 0;
		// 1 / 255.0f is float division; the integer expression 1 / 255 would be 0 and turn every
		// brightness into 0.
		layoutParams.screenBrightness = brightness * (1 / 255.0f);
		// A zero-size TYPE_TOAST window carries the brightness without showing anything.
		layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		// adding and removing an invisible view makes the window manager apply the brightness
		View brightnessView = new View(context);
		windowManager.addView(brightnessView, layoutParams);
		windowManager.removeView(brightnessView);
	}

	/**
	 * Persists the 0–255 value in system settings, then applies the same value to a window.
	 */
	public static void setBrightness(Context context, int brightness) {
		writeBrightnessValue(context, brightness);
		applyBrightnessOnWindow(context, brightness);
	}

	/**
	 * Stores the value and notifies observers of the brightness URI so they re-read it.
	 */
	public static void writeBrightnessValue(Context context, int brightness) {
		ContentResolver contentResolver = context.getContentResolver();
		Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
		final Uri BRIGHTNESS_URI = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
		contentResolver.notifyChange(BRIGHTNESS_URI, null);
	}

	/**
	 * Returns 0 when the setting is missing.
	 */
	public static int getBrightnessValue(Context context) {
		int brightness = 0;
		ContentResolver contentResolver = context.getContentResolver();
		try {
			brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
		}
		return brightness;
	}

	public static boolean startManageApps(Context context) {
		boolean result;
		try {
			Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			result = true;
		} catch (Throwable e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Action of the contacts app's list of all contacts.
	 */
	private static final String ACTION_LIST_ALL_CONTACTS_TABLET = "com.android.contacts.action.LIST_ALL_CONTACTS";

	public static boolean openContactListUI(Context context) {
		boolean result;
		try {
			Intent intent = new Intent(ACTION_LIST_ALL_CONTACTS_TABLET);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Action of the contacts app's filtered list; openContactSearchUI passes its text in a
	 * "com.android.contacts.extra.FILTER_TEXT" extra.
	 */
	private static final String ACTION_FILTER_CONTACTS_TABLET = "com.android.contacts.action.FILTER_CONTACTS";

	public static boolean openContactSearchUI(Context context, String key) {
		boolean result = false;
		try {
			Intent intent = new Intent(ACTION_FILTER_CONTACTS_TABLET);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Contacts.CONTENT_URI);
			intent.putExtra("com.android.contacts.extra.FILTER_TEXT", key);
			context.startActivity(intent);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Queries the contact row to obtain its lookup key, then views the lookup URI built from the
	 * id and that key. Returns false when the contact does not exist, the cursor is null, or
	 * startActivity throws. The cursor is closed after the start attempt in every case.
	 */
	public static boolean openContactDetail(Context context, int contactId) {
		boolean result = false;
		ContentResolver resolver = context.getContentResolver();
		Uri uri = Uri.withAppendedPath(Contacts.CONTENT_URI, String.valueOf(contactId));
		Cursor cursor = resolver.query(uri, CONTACTS_PROJECTION, null, null, Contacts.DISPLAY_NAME + " ASC");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				try {
					// getLookupUri combines the id with the lookup key, so the contacts app can
					// still locate the contact if its row id changes.
					Uri contactUri = Contacts.getLookupUri(contactId, cursor.getString(INDEX_CONTACTS_LOOKUP_KEY));
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(contactUri);
					context.startActivity(intent);
					result = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			cursor.close();
		}
		return result;
	}

	public static void startGloableSearch(Context context, String query) {
		SearchManager mSearchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
		// Opens the search UI prefilled with query, without selecting that text and without a
		// component or app data; the final true requests global search.
		mSearchManager.startSearch(query, false, null, null, true);
	}
}
