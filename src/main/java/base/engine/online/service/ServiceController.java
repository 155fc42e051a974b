package base.engine.online.service;

import android.app.Activity;

import base.engine.online.Controller;

public class ServiceController extends Controller {
    public class StatsStore {
        public void reset() {
        }
    }

    public final StatsStore statsStore = new StatsStore();

    public ServiceController(Activity activity) {
        super(activity);
    }
}
