package elmelio.dama;

import static elmelio.dama.DamaAppActivityTest.launch;
import static elmelio.dama.MenuTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import base.services.monetization.core.AdsManager;
import base.services.monetization.core.InAppBilling;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MonetisationTest {
    @Test
    public void adsAttachLoadAndHide() {
        DamaAppActivity activity = launch();
        AdsManager ads = c.b.b.b.e.p.e_2.c();
        assertSame(activity, ads.activity);
        assertEquals("YOUR_INTERSTITIAL_AD_UNIT_ID", ads.adUnitId);
        assertSame(activity.getMainBanner().getParent(), ads.bannerContainer);
        activity.unlockApp();
        assertEquals(View.GONE, ads.bannerContainer.getVisibility());
    }

    @Test
    public void billingStaysUnavailableAndLocked() {
        DamaAppActivity activity = launch();
        assertNull(InAppBilling.getInstance().billingClient);
        item(menu(activity), R.string.term_menu_vip).performClick();
        assertFalse(activity.settings.isFullVersion());
        assertNotNull(item(menu(activity), R.string.term_menu_vip));
    }

    @Test
    public void privacyOptionsWhenRequired() {
        UserMessagingPlatform.status = ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
        DamaAppActivity activity = launch();
        item(menu(activity), R.string.term_button_privacy_options).performClick();
        UserMessagingPlatform.status = ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        assertEquals("Privacy options", shadowOf(alert()).getTitle().toString());
    }

    @Test
    public void promotesAnotherApp() {
        assertEquals(launch().getString(R.string.term_toast_download_free_app), shadowOf(alert()).getTitle().toString());
    }
}
