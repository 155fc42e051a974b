// Stand-in for the Play Billing library's billing service connection (shrunk name); no Play Store here.
package c.a.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import base.services.monetization.core.BillingStateListener;

public class w implements ServiceConnection {
    d_2 a;
    BillingStateListener b;

    public w(d_2 client, BillingStateListener listener) {
        a = client;
        b = listener;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        a.a = 2;
        b.a(z.k);
    }

    public void onServiceDisconnected(ComponentName name) {
        a.a = 0;
    }
}
