/*
 * Application subclass that publishes itself in the static context, then lets the attribution
 * plugins and then the channel adapter do their application-level setup.
 */
package fly.fish.asdk;

import android.app.Application;
import android.content.Context;

import fly.fish.aidl.OutFace;
import fly.fish.open.platform.AttributionHelper;

public class MyApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: the channel adapter reads it when it is constructed.
        context = this;
        AttributionHelper.applicationOnCreate(this);
        OutFace.getInstance(this).outApplicationOnCreate(this);
    }
}
