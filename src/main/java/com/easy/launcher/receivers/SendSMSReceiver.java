package com.easy.launcher.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.easy.launcher.R;
import com.easy.launcher.utils.ToastUtil;
import com.easy.launcher.utils.sms.Telephony;

/**
 * Receives two results for an SMS the app sent: the send result and the later delivery report.
 * Message text and address are read from the intent extras. A send result records the message in
 * the sent folder through Telephony.Sms.Sent.addMessage whether it succeeded or not, then toasts
 * the outcome. A delivery report only shows a toast.
 */
public class SendSMSReceiver extends BroadcastReceiver {

	/**
	 * Action of the send-result broadcast; ACTION_DELIVERED_SMS marks the delivery report.
	 */
	public static final String ACTION_SEND_SMS = "com.easy.launcher.sendSMS";
	public static final String ACTION_DELIVERED_SMS = "com.easy.launcher.deliverySMS";

	public static final String EXTRA_SMS_CONTENT = "sms_content";
	public static final String EXTRA_ADDRESS = "address";

	@Override
	public void onReceive(Context ctx, Intent intent) {
		String action = intent.getAction();
		String smsContent = intent.getStringExtra(SendSMSReceiver.EXTRA_SMS_CONTENT);
		String address = intent.getStringExtra(SendSMSReceiver.EXTRA_ADDRESS);
		if (ACTION_SEND_SMS.equals(action)) {
			// send sms
			if (getResultCode() == Activity.RESULT_OK) {
				sendSMSsuccess(ctx, smsContent, address);
			} else {
				sendSMSfaild(ctx, smsContent, address);
			}
		} else if (ACTION_DELIVERED_SMS.equals(action)) {
			deliverSMSSuccess(ctx);
		}
	}

	private void sendSMSfaild(Context ctx, String smsContent, String address) {
		// A failed send is still stored as sent, exactly as on success; only the toast differs.
		Telephony.Sms.Sent.addMessage(ctx.getContentResolver(), address, smsContent, "", System.currentTimeMillis());
		int textId = R.string.send_sms_fail;
		ToastUtil.showToast(ctx, textId, false);
	}

	private void sendSMSsuccess(Context ctx, String smsContent, String address) {
		Telephony.Sms.Sent.addMessage(ctx.getContentResolver(), address, smsContent, "", System.currentTimeMillis());
		int textId = R.string.send_sms_success;
		ToastUtil.showToast(ctx, textId, false);
	}

	private void deliverSMSSuccess(Context ctx) {
		Toast.makeText(ctx, R.string.deliver_sms_success, Toast.LENGTH_SHORT).show();
	}

}
