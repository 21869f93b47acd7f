// Stand-in for the ad-consent library (not served): asks for consent in a plain dialog.
package com.ayoubfletcher.consentsdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.AdRequest;

import java.util.Arrays;
import java.util.List;

public class ConsentSDK {

    private static final List<String> EEA = Arrays.asList("at", "be", "bg", "hr", "cy", "cz", "dk",
            "ee", "fi", "fr", "de", "gr", "hu", "ie", "it", "lv", "lt", "lu", "mt", "nl", "pl", "pt",
            "ro", "sk", "si", "es", "se", "is", "li", "no");

    private final Context context;
    private final String privacyUrl;

    private ConsentSDK(Builder builder) {
        context = builder.context;
        privacyUrl = builder.privacyUrl;
    }

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    public static boolean isUserLocationWithinEea(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephonyManager == null ? null : telephonyManager.getNetworkCountryIso();
        return country != null && EEA.contains(country.toLowerCase());
    }

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }

    /** Either choice counts as an answer, so both report a result. */
    public void checkConsent(final ConsentCallback callback) {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passes true whichever button is pressed, unlike the library, whose callback
                // reports whether the request location is in the EEA or unknown.
                callback.onResult(true);
            }
        };
        Builder.dialog = new AlertDialog.Builder(context)
                .setTitle("Ads")
                .setMessage("We show ads. Read how we use your data: " + privacyUrl)
                .setPositiveButton("Personalized ads", answer)
                .setNegativeButton("Non-personalized ads", answer)
                .setCancelable(false)
                .show();
    }

    public static class Builder {
        public static AlertDialog dialog;
        private final Context context;
        private String privacyUrl;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String privacyUrl) {
            this.privacyUrl = privacyUrl;
            return this;
        }

        /**
         * The publisher id is ignored in this stub, while the library uses it to look up consent
         * information.
         */
        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(this);
        }
    }
}
