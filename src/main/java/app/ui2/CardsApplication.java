/*
 * Application base that publishes itself as a static instance, creates the remove-ads purchase
 * model and starts the ads SDK during onCreate. Subclasses supply the home and game fragments, the
 * game controller and the launch of the game activity. The static gameManager, dataStore and
 * gameRules are read across the app but are not assigned here. Code that needs them, or
 * getAppContext, must run after onCreate.
 */
package app.ui2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.RemoteException;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.quavonia.R;

import app.billing.RemoveAdsViewModel;
import app.stats.StatisticsStore;
import app.spades.GameOptions;
import app.spades.OptionsFactory;

import java.util.Objects;

import com.google.gson.Gson;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ads.di.hm;
import ads.di.i20;
import ads.di.il;
import ads.di.jl;
import ads.di.mm;
import ads.di.ot;
import ads.di.vu;
import ads.di.yi;

public abstract class CardsApplication extends Application {
  /**
   * Assigned in onCreate, so it is null until the application has been created.
   */
  public static CardsApplication instance;
  public static final Logger LOG;
  public static AppPreferences gameManager;
  public static Gson dataStore;
  public static OptionsFactory gameRules;
  public RemoveAdsViewModel ads;

  public abstract androidx.fragment.app.Fragment createGameFragment();

  public abstract StatisticsStore createGameController(GameOptions gameOptions);

  public abstract androidx.fragment.app.Fragment createHomeFragment();

  public abstract void startGameActivity(Activity activity);

  static {
    LOG = LoggerFactory.getLogger(CardsApplication.class);
  }

  /**
   * Dereferences instance, so a call made before onCreate throws a NullPointerException.
   */
  public static Context getAppContext() {
    return instance.getApplicationContext();
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Assigned before any other setup, so code run later in this method can already reach the
    // application through getAppContext.
    instance = this;
    this.ads = new RemoveAdsViewModel(this);
    String appId = getString(R.string.google_ad_app_id);
    LOG.debug("setting up ads: {}", appId);
    Context applicationContext = getApplicationContext();
    AdInitListener listener = AdInitListener.INSTANCE;
    jl adsManager = jl.a();
    // Under the manager's lock, the listener goes one of three ways. It is added to the manager's
    // list, or called at once with the manager's status, or, when neither flag is set, added while
    // this call runs the full setup.
    synchronized (adsManager.b) {
      if (adsManager.d) {
        jl.a().a.add(listener);
      } else if (adsManager.e) {
        listener.a(adsManager.c());
      } else {
        adsManager.d = true;
        jl.a().a.add(listener);
        // Reached only on the first setup path, after the flag has been set and the listener
        // added.
        if (applicationContext == null) {
          throw new IllegalArgumentException("Context cannot be null.");
        }
        try {
          // Keeps the RemoteException handler valid for the compiler
          if (false) {
            throw (RemoteException) null;
          }
          // The shared object is created only the first time it is needed and reused after that.
          if (ot.p == null) {
            ot.p = new ot(7, null);
          }
          ot.p.i(applicationContext, null);
          adsManager.d(applicationContext);
          adsManager.c.B0(new il(adsManager));
          adsManager.c.r0(new vu());
          adsManager.c.b();
          adsManager.c.I2(null, new f5.b_2<>(null));
          Objects.requireNonNull(adsManager.f);
          Objects.requireNonNull(adsManager.f);
          mm.a(applicationContext);
          hm<Boolean> flag = mm.c3;
          if (!yi.d.c.a(flag).booleanValue() && !adsManager.b().endsWith("0")) {
            z.f_2.d(6);
            adsManager.g = new l8.d_2(adsManager);
            i20.b.post(new l3.w_2(adsManager, listener));
          }
        } catch (RemoteException e) {
          // A RemoteException during setup is not rethrown, so onCreate goes on to its last step.
          z.f_2.d(5);
        }
      }
    }
    // Loads the AsyncTask class while the application starts. Any Throwable is swallowed so
    // startup is never stopped here.
    try {
      Class.forName("android.os.AsyncTask");
    } catch (Throwable th) {
    }
  }
}
