package com.example.mostafa.afarin.View.Initial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;

import com.example.mostafa.afarin.Utils.Global;

/**
 * Takes the verification code out of an incoming SMS and hands it to VerifyActivity through the
 * local "otp" broadcast (extra "message").
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Without "pdus" there is nothing to parse, and the loop below would fail on a null array.
        if (bundle == null || bundle.get("pdus") == null) {
            return;
        }
        Object[] pdus = (Object[]) bundle.get("pdus");
        String format = bundle.getString("format");

        // A long SMS arrives as several parts; their bodies are joined before the code is read.
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            SmsMessage smsMessage;
            // The two-argument createFromPdu takes the "format" extra and exists only from API 23.
            // Older devices use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                smsMessage = SmsMessage.createFromPdu((byte[]) pdu, format);
            } else {
                smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
            }
            // A part that cannot be parsed, or that has no body, is skipped. It is not appended as
            // the text "null".
            if (smsMessage != null && smsMessage.getMessageBody() != null) {
                body.append(smsMessage.getMessageBody());
            }
        }

        String code = Global.extractDigits(body.toString());
        // Nothing is broadcast when the extracted code is empty, so the "otp" listener never gets
        // a blank code.
        if (!code.matches("")) {
            Intent otpIntent = new Intent("otp");
            otpIntent.putExtra("message", code);
            LocalBroadcastManager.getInstance(context).sendBroadcast(otpIntent);
        }
    }
}
