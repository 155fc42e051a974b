// Stand-in for the UMP consent SDK's UserMessagingPlatform; status NOT_REQUIRED unless a test sets it.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class UserMessagingPlatform {
    public static ConsentInformation.PrivacyOptionsRequirementStatus status = ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED;

    public static ConsentInformation getConsentInformation(Context context) {
        return () -> status;
    }

    public static void showPrivacyOptionsForm(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("Privacy options").setPositiveButton(android.R.string.ok, null).show();
    }
}
