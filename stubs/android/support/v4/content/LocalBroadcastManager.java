/*
 * Stand-in for the support library's LocalBroadcastManager: one instance per process that hands an
 * Intent to each receiver registered with a matching IntentFilter, on the main thread.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one manager per process, holding each receiver with its filter. sendBroadcast matches the
 * intent against every filter while locked, then posts each match's onReceive to the main looper,
 * so receivers run only once that looper is idled.
 */
public final class LocalBroadcastManager {
    private static LocalBroadcastManager sInstance;

    private final Context mAppContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> mRegistrations = new ArrayList<>();

    private static final class Registration {
        final BroadcastReceiver receiver;
        final IntentFilter filter;

        Registration(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }

    private LocalBroadcastManager(Context context) {
        mAppContext = context.getApplicationContext();
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocalBroadcastManager(context);
        }
        return sInstance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        mRegistrations.add(new Registration(receiver, filter));
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        mRegistrations.removeIf(registration -> registration.receiver == receiver);
    }

    /** Returns whether any receiver matched; they get the intent on the main thread. */
    public synchronized boolean sendBroadcast(Intent intent) {
        List<BroadcastReceiver> receivers = new ArrayList<>();
        for (Registration registration : mRegistrations) {
            if (registration.filter.match(mAppContext.getContentResolver(), intent, false,
                    "LocalBroadcastManager") >= 0) {
                receivers.add(registration.receiver);
            }
        }
        for (BroadcastReceiver receiver : receivers) {
            mMainHandler.post(() -> receiver.onReceive(mAppContext, intent));
        }
        return !receivers.isEmpty();
    }
}
