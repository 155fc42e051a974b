// Stand-in for the Play Billing library's BillingClientImpl (shrunk name); no Play Store here.
package c.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class d_2 extends c_2 {
    public int a;
    public String b = "6.0.1";
    public Context e;
    public w h;
    public int[] f;

    public d_2(h params, Context context, Object purchasesListener) {
        e = context;
    }

    public boolean b() {
        return a == 2;
    }

    public void a() {
        e.unbindService(h);
        a = 3;
    }

    public void a(int[] event) {
        f = event;
    }

    /**
     * Ignores timeout and onTimeout here, so no timeout callback fires; the Play Billing library
     * schedules one.
     */
    public Future<?> a(Callable<?> task, long timeout, Runnable onTimeout, Handler handler) {
        if (!b()) {
            return null;
        }
        FutureTask<?> future = new FutureTask<>(task);
        handler.post(future);
        return future;
    }

    public Handler c() {
        return new Handler(Looper.getMainLooper());
    }

    public g d() {
        return b() ? z.k : z.l;
    }

    public void a(m listener) {
        listener.a(new g(-3), null);
    }
}
