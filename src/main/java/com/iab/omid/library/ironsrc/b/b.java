package com.iab.omid.library.ironsrc.b;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

/**
 * The {@code b} class is responsible for monitoring the state of the screen and update the publishers accordingly.
 *
 */
public class b {
	/**
	 * The static instance keeps the application context from a(Context), never an activity
	 * context, so holding it statically does not pin a screen.
	 */
	@SuppressLint("StaticFieldLeak")
	private static b instance = new b();
	boolean d;
	boolean e;
	a f;
	private Context appContext;
	private BroadcastReceiver receiver;

	/**
	 * Starts monitoring the state of the screen.
	 */
	public void b() {

		receiver = new BroadcastReceiver() {

			@Override
			public final void onReceive(final Context context, final Intent intent) {
				if (intent == null) {
					return;
				}

				if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
					// The flag is only flipped on a real transition, so repeated screen-off
					// broadcasts do not republish the same state.
					if (!e) {
						e = true;
						if (d) {
							e();
							if (f != null) {
								f.a(d());
							}
						}
					}
				} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
					if (e) {
						e = false;
						if (d) {
							e();
							if (f != null) {
								f.a(d());
							}
						}
					}
				} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
					// Screen-on alone is not enough while the keyguard is showing; the device
					// counts as on only once input is unrestricted, otherwise USER_PRESENT will
					// clear the flag later.
					KeyguardManager kgMgr = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
					if (kgMgr != null && !kgMgr.inKeyguardRestrictedInputMode()) {
						if (e) {
							e = false;
							if (d) {
								e();
								if (f != null) {
									f.a(d());
								}
							}
						}
					}
				}
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		// a(Context) must run before this, or appContext is null and registration throws.
		appContext.registerReceiver(receiver, filter);
		// Set after registration so publishers get the current state right away through e().
		d = true;
		e();
	}

	/**
	 * Stops monitoring the state of the screen.
	 */
	public void c() {
		// The receiver is only unregistered if one was registered, so calling this twice or before
		// b() does not throw.
		if (appContext != null && receiver != null) {
			appContext.unregisterReceiver(receiver);
			receiver = null;
		}
		d = false;
		e = false;
		f = null;
	}

	private b() {
	}

	/**
	 * Gets the shared instance of this class.
	 *
	 * @return the shared instance of {@link b}
	 */
	public static b a() {
		return instance;
	}

	final void e() {
		// The published value is the inverse of the screen-off flag: true means the screen is on
		// and unlocked.
		boolean isOn = !e;
		for (com.iab.omid.library.ironsrc.adsession.a adSession : com.iab.omid.library.ironsrc.b.a.a().b()) {
			adSession.getAdSessionStatePublisher().a(isOn);
		}
	}

	public void a(@NonNull Context context) {
		this.appContext = context.getApplicationContext();
	}

	public void a(a f){
		this.f = f;
	}

	public boolean d() {
		return !e;
	}

	public interface a{
		void a(boolean in);
	}

}
