/*
 * Adapts one stored object to several callback interfaces and helper roles. Each constructor keeps
 * a different kind of object in target, and each instance method casts target back to the type it
 * needs, so calling a method that does not match the stored object throws ClassCastException. The
 * roles are forwarding events as JSON to a listener set by b, elapsed-time reports, a scheduler
 * config built from a clock provider, and card-cell formatting from suit labels. The rest are
 * reading a settings JSON file, locked updates to an l1_2 client, and a case-insensitive class
 * registry.
 */
package app.quavonia;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.c_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ads.di.ad1;
import ads.di.ay;
import ads.di.d60;
import ads.di.n71;
import ads.di.z60;

import app.cards.Card;
import app.cards.Rank;
import app.cards.Suit;
import app.cards.Trick;

import org.json.JSONException;
import org.json.JSONObject;

import w4.l1_2;
import w4.v0_2;

public class AppBridge implements za.a_2, z60, n71, ad1, v0_2,
		n7.b_2,
		o7.b_2 {
	public Object target;

	public AppBridge(Context target) {
		this.target = target;
	}

	public AppBridge(za.a_2 target) {
		this.target = target;
	}

	public AppBridge(String[] target) {
		this.target = target;
	}

	public AppBridge(l1_2 target) {
		this.target = target;
	}

	public AppBridge(Field target) {
		this.target = target;
	}

	public AppBridge(ay target) {
		this.target = target;
	}

	public AppBridge(i4.h_2 target) {
		this.target = target;
	}

	public AppBridge(j4.j_2 target) {
		this.target = target;
	}

	/**
	 * Code 2 gives a HashMap, 16 a ConcurrentHashMap, and 8 and 12 leave target null; any other
	 * value, such as 0, gets a HashSet. registerClass and findClass need one of the two map codes.
	 */
	public AppBridge(int dataTypeIndex) {
		switch (dataTypeIndex) {
		case 2: {
			this.target = new HashMap<>();
			break;
		}
		case 8: {
			break;
		}
		case 16: {
			this.target = new ConcurrentHashMap<>();
			break;
		}
		default: {
			this.target = new HashSet<>();
		}
		case 12: {
			break;
		}
		}
	}

	/**
	 * The flag is ignored; the q delegate, when present, receives J either way.
	 */
	@Override
	public void f(boolean enable) {
		d60 delegate = ((j4.j_2) target).q;
		if (delegate != null) {
			delegate.J();
		}
	}

	/**
	 * Puts every bundle entry under "parameters" beside "name", so event "open" with a bundle
	 * holding id=5 yields an object with name "open" and parameters {"id":5}. A JSONException from
	 * put reaches the caller.
	 */
	public static String buildEventJson(String name, Bundle data)
			throws JSONException {
		JSONObject json = new JSONObject();
		JSONObject parameters = new JSONObject();
		for (String key : data.keySet()) {
			parameters.put(key, data.get(key));
		}
		json.put("name", name);
		json.put("parameters", parameters);

		return json.toString();
	}

	/**
	 * The bound is inclusive and input order is kept: with 100, items at 99, 100 and 150 leave 100
	 * and 150 in a new list.
	 */
	public static List<i3.d_2> filterByTimestamp(final List<i3.d_2> data, final long minTimestamp) {
		final ArrayList<i3.d_2> result = new ArrayList<>();
		for(final i3.d_2 item : data) {
			if(item.d() >= minTimestamp) {
				result.add(item);
			}
		}
		return result;
	}

	@Override
	public void b(o7.a_2 listener) {
		this.target = listener;
		Log.isLoggable("FirebaseCrashlytics", 3);
	}

	/**
	 * Does nothing until b has set a listener; a JSONException silently drops the event.
	 */
	@Override
	public void c(String name, Bundle params) {
		o7.a_2 listener = (o7.a_2) this.target;
		if (listener != null) {
			try {
				listener.a("$A$:" + buildEventJson(name, params));
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Reports time since the given start, so a start 1 500 ms before now sends 1 500.
	 */
	@Override
	public void a(int screen, long time, String triggeredBy) {
		i4.h_2 adApp = ((i4.h_2) this.target);
		adApp.u.e(
				screen, System.currentTimeMillis() - time, null, null, null, triggeredBy);
	}

	@Override
	public void d(int screen, long time) {
		i4.h_2 adApp = ((i4.h_2) this.target);
		adApp.u.a(screen, System.currentTimeMillis() - time);
	}

	@Override
	public void k(Object value) {
		ArrayList list = (ArrayList) value;
		try {
			((ay) target).R2(list);
		} catch (RemoteException e) {
			z.f_2.d(6);
		}
	}

	/**
	 * Builds one config per priority from the provider's clock. DEFAULT gets 30 000 and 86 400 000
	 * for b and c, and HIGHEST gets 1 000 and 86 400 000. VERY_LOW gets 86 400 000 for both plus
	 * the unmetered-network and device-idle flags.
	 */
	@Override
	public Object get() {
		b4.a_2 clock = (b4.a_2) ((za.a_2) target).get();
		Map<r3.b_2, c_2.a_2> configs = new HashMap<>();
		c_2.a_2.a_3 defaultConfig = c_2.a_2.a();
		defaultConfig.b(30_000L);
		defaultConfig.c(86_400_000L);
		configs.put(r3.b_2.DEFAULT, defaultConfig.a());
		c_2.a_2.a_3 highestConfig = c_2.a_2.a();
		highestConfig.b(1_000L);
		highestConfig.c(86_400_000L);
		configs.put(r3.b_2.HIGHEST, highestConfig.a());
		c_2.a_2.a_3 veryLowConfig = c_2.a_2.a();
		veryLowConfig.b(86_400_000L);
		veryLowConfig.c(86_400_000L);
		Set<c_2.b_2> flags = Collections.unmodifiableSet(
				new HashSet<>(
						Arrays.asList(
								c_2.b_2.NETWORK_UNMETERED,
								c_2.b_2.DEVICE_IDLE)));
		com.google.android.datatransport.runtime.scheduling.jobscheduling.b_2.b_3 veryLowBuilder =
				(com.google.android.datatransport.runtime.scheduling.jobscheduling.b_2.b_3) veryLowConfig;
		Objects.requireNonNull(flags, "Null flags");
		veryLowBuilder.c = flags;
		configs.put(r3.b_2.VERY_LOW, veryLowBuilder.a());

		// Throws if r3.b_2 declares any priority beyond the three put above.
		Objects.requireNonNull(clock, "missing required property: clock");
		if(configs.keySet().size() < r3.b_2.values().length) {
			throw new IllegalStateException("Not all priorities have been configured");
		}
		new HashMap<>();
		return new com.google.android.datatransport.runtime.scheduling.jobscheduling.a_2(clock, configs);
	}

	/**
	 * Pads each cell to five characters for glyphs of one to three characters. On the leader's
	 * seat ">" is the glyph when no card is played, giving "  >  ", and otherwise the header; the
	 * winner of a finished trick gets "*" at the end.
	 */
	public String formatCardCell(Trick trick, int seat) {
		String name = " ";
		String glyph = "-";
		String hdr = " ";

		Card card = null;
		if (trick != null) {
			card = trick.getCardAt(seat);
			if (card != null) {
				trick.getStrain();

				// Jokers of rank TWO, and ranks above ACE equal to RANK_THIRTEEN, get the "B"
				// label; other such cards get "R".
				if (card.getSuit() == Suit.JOKERS) {
					glyph = jokerLabel(card.getRank() == Rank.TWO);
				} else if (card.getRank().isGreaterThan(Rank.ACE)) {
					glyph = jokerLabel(card.getRank() ==
							Rank.RANK_THIRTEEN);
				} else {
					final String suitName = ((String[]) target)[card.getSuitIndex()];
					glyph = card.getRank().toPrettyString() + suitName;
				}
			}
		}

		if (trick != null && seat == trick.getLeader()) {
			if (card == null) {
				glyph = ">";
				hdr = " ";
			} else {
				hdr = ">";
			}
		}

		if (trick != null && trick.isFinished()) {
			if (seat == trick.getWinnerIndex().intValue()) {
				name = "*";
			}
		}
		if (glyph.length() == 2) {
			hdr = " " + hdr;
		} else if (glyph.length() == 1) {
			name = name + " ";
			hdr = " " + hdr;
		}
		return hdr + glyph + name;
	}

	public String jokerLabel(boolean black) {
		return (black ? "B" : "R") + ((String[]) target)[Suit.JOKERS.getIndex()];
	}

	/**
	 * Returns null when the file is missing, unreadable or not valid JSON, an empty file included
	 * since "" fails to parse; the stream is closed either way.
	 */
	public JSONObject readSettingsJson() {
		Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);

		JSONObject json = null;
		FileInputStream input = null;
		try {
			final File settingsFile = getSettingsFile();
			if(settingsFile.exists()) {
				input = new FileInputStream(settingsFile);
				Scanner scanner = new java.util.Scanner(input).useDelimiter("\\A");
				final String respStr = scanner.hasNext() ? scanner.next() : "";
				json = new JSONObject(respStr);
			} else {
				Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE);
			}
		} catch (Exception e) {
			// An unreadable settings file is treated as missing.
		} finally {
			try {
				if(input != null) {
					input.close();
				}
			} catch (IOException e) {
			}
		}
		return json;
	}

	public File getSettingsFile() {
		final File crashReportsDir = new File(((Context) target).getFilesDir(),
				".com.google.firebase.crashlytics");
		// If the directory neither exists nor can be made, parentDir is null and the returned File
		// is just the bare relative name.
		final File parentDir = crashReportsDir.exists() || crashReportsDir.mkdirs() ? crashReportsDir : null;
		return new File(parentDir,
				"com" + "." + "crashlytics" + "." + "settings" + "." + "json");
	}

	/**
	 * Under lock y, sets w to u4.b_2.r and runs l1_2.i; p does the same with the result it is
	 * given.
	 */
	@Override
	public void i(
			Bundle bundle) {
		l1_2 client = (l1_2) this.target;
		client.y.lock();
		try {
			client.w = u4.b_2.r;
			l1_2.i((l1_2) target);
		} finally {
			((l1_2) this.target).y.unlock();
		}

	}

	/**
	 * Alternates on x under lock y. A call with x false sets it and passes i to p.I; the next call
	 * clears it, forwards both arguments to o.n and resets w and v.
	 */
	@Override
	public void n(int i, boolean z) {
		l1_2 client = ((l1_2) this.target);
		client.y.lock();
		try {
			if (client.x) {
				client.x = false;
				client.o.n(i, z);
				client.w = null;
				client.v = null;
				return;
			}

			client.x = true;
			client.p.I(i);
		} finally {
			client.y.unlock();
		}

	}

	@Override
	public void p(u4.b_2 result) {
		l1_2 client = (l1_2) this.target;
		client.y.lock();
		try {
			client.w = result;
			l1_2.i((l1_2) target);
		} finally {
			client.y.unlock();
		}
	}

	@Override
	public void u(Throwable e) {
		try {
			ay callback = (ay) this.target;
			// String.valueOf turns a null message into "null", so null sends "Internal error:
			// null" and only an empty message sends the bare prefix.
			final String message = String.valueOf(e.getMessage());
			callback.t(message.length() != 0
					? "Internal error: ".concat(message)
					: new String("Internal error: "));
		} catch (RemoteException ex) {
			z.f_2.d(6);
		}
	}

	public void registerClass(Class<?> owner, String name, Class<?> type) {
		// Names are stored lowercased, and findClass lowercases too, so lookups ignore case.
		a3.h_2 key = new a3.h_2(owner, name.toLowerCase());
		((Map) target).put(key, type);
	}

	/**
	 * Returns null for an owner and name never registered; target must be a map from constructor
	 * code 2 or 16.
	 */
	public Class<?> findClass(Class<?> owner, String name) {
		a3.h_2 key = new a3.h_2(owner, name.toLowerCase());
		return (Class) ((Map) target).get(key);
	}

}
