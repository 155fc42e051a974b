/*
 * Wraps the consent SDK. The constructor fetches ConsentInformation for an activity through
 * UserMessagingPlatform, and showPrivacyOptions asks the same platform to show its privacy options
 * form.
 */
package base.services.monetization.core;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentManager {
    public static ConsentManager instance;

    public ConsentInformation consentInformation;

    public ConsentManager(Activity activity) {
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
    }

    public void showPrivacyOptions(Activity activity) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity);
    }
}
