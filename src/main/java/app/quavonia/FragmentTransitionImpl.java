/*
 * Carries out fragment transition operations on i_2 objects. It combines them by putting them into
 * new o_2 objects through I, and walks an o_2's K entries with J so per-view work reaches only the
 * leaves. b hands views to leaves whose s list passes w0.u_2.k, and p replaces a leaf's exact old
 * view list with new views. r and q attach listeners that later call p again or restore
 * visibility. Leaves for which z is true are skipped by both b and p.
 */
package app.quavonia;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.briteren.android.quavonia.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import app.quavonia.h_2;
import app.quavonia.i_2;
import app.quavonia.l_2;
import app.quavonia.m_2;
import app.quavonia.o_2;

/**
 * Fragment transition support built on the transition classes.
 */
@SuppressLint("RestrictedApi")
public class FragmentTransitionImpl extends w0.u_2 {

	@Override
	public boolean e(Object transition) {
		return transition instanceof i_2;
	}

	@Override
	public Object g(Object transition) {
		return transition != null ? ((i_2) transition).clone() : null;
	}

	/**
	 * Each non-null transition is added to one new o_2, so a call with all three null returns an
	 * o_2 to which nothing was added.
	 */
	@Override
	public Object m(Object transition1, Object transition2, Object sharedElementsTransition) {
		o_2 transitionSet = new o_2();
		if (transition1 != null) {
			transitionSet.I((i_2) transition1);
		}
		if (transition2 != null) {
			transitionSet.I((i_2) transition2);
		}
		if (sharedElementsTransition != null) {
			transitionSet.I((i_2) sharedElementsTransition);
		}
		return transitionSet;
	}

	/**
	 * Enter and exit together are grouped with K(1), and either one alone is used as is. A
	 * shared-element transition wraps that result in a further o_2, so exit plus shared gives an
	 * o_2 holding exit, then shared.
	 */
	@Override
	public Object l(Object transition1, Object transition2, Object sharedElementsTransition) {
		i_2 enterTransition = (i_2) transition1;
		i_2 exitTransition = (i_2) transition2;
		i_2 sharedElementsTransition2 = (i_2) sharedElementsTransition;
		i_2 result = null;
		if (enterTransition != null && exitTransition != null) {
			o_2 together = new o_2();
			together.I(enterTransition);
			together.I(exitTransition);
			together.K(1);
			result = together;
		} else if (enterTransition != null) {
			result = enterTransition;
		} else if (exitTransition != null) {
			result = exitTransition;
		}
		if (sharedElementsTransition2 != null) {
			o_2 together = new o_2();
			if (result != null) {
				together.I(result);
			}
			together.I(sharedElementsTransition2);
			result = together;
		}
		return result;
	}

	/**
	 * Runs only for a laid-out scene root not already in m_2.c. The root then joins m_2.c, so a
	 * second call for it is skipped. A null transition falls back to m_2.a, and a clone, not the
	 * caller's object, receives i and the listener.
	 */
	@Override
	public void c(ViewGroup sceneRoot, Object transition) {
		i_2 transition2 = (i_2) transition;
		if (!m_2.c.contains(sceneRoot)) {
			WeakHashMap<View, o0.t_2> weakHashMap = o0.p_2.a;
			if (sceneRoot.isLaidOut()) {
				m_2.c.add(sceneRoot);
				if (transition2 == null) {
					transition2 = m_2.a;
				}
				i_2 transitionClone = transition2.clone();
				ArrayList<i_2> arrayList = m_2.a().getOrDefault(sceneRoot, null);
				if (arrayList != null && arrayList.size() > 0) {
					// Each transition already listed for this root receives v before the clone is
					// set up.
					for (i_2 running : arrayList) {
						running.v(sceneRoot);
					}
				}
				if (transitionClone != null) {
					transitionClone.i(sceneRoot, true);
				}
				if (((h_2) sceneRoot.getTag(R.id.transition_current_scene)) != null) {
					throw null;
				}
				sceneRoot.setTag(R.id.transition_current_scene, null);
				if (transitionClone != null) {
					m_2.a_2 listener = new m_2.a_2(transitionClone, sceneRoot);
					sceneRoot.addOnAttachStateChangeListener(listener);
					sceneRoot.getViewTreeObserver().addOnPreDrawListener(listener);
				}
			}
		}
	}

	/**
	 * Replaces the set's targets with the shared views plus nonExistentView. It then appends
	 * nonExistentView to sharedViews as well, so b also passes it to every leaf.
	 */
	@Override
	public void w(Object transitionObj, View nonExistentView,
			final ArrayList<View> sharedViews) {
		o_2 transition = (o_2) transitionObj;
		final List<View> views = transition.s;
		views.clear();
		final int count = sharedViews.size();
		for (int i = 0; i < count; i++) {
			w0.u_2.d(views, sharedViews.get(i));
		}
		views.add(nonExistentView);
		sharedViews.add(nonExistentView);
		b(transition, sharedViews);
	}

	@Override
	public void b(Object transitionObj, final ArrayList<View> views) {
		i_2 transition = (i_2) transitionObj;
		if (transition == null) {
			return;
		} else if (transition instanceof o_2) {
			o_2 set = (o_2) transition;
			int size = set.K.size();
			for (int i = 0; i < size; i++) {
				i_2 child = set.J(i);
				b(child, views);
			}
		} else {
			if (!z(transition)) {
				final List<View> targets = transition.s;
				if (w0.u_2.k(targets)) {
					for (int i = 0, size = views.size(); i < size; i++) {
						transition.b(views.get(i));
					}
				}
			}
		}
	}

	/**
	 * True when w0.u_2.k rejects the r list, or rejects null in either of the two calls.
	 */
	public static boolean z(i_2 transition) {
		return !w0.u_2.k(transition.r) || !w0.u_2.k(null) || !w0.u_2.k(null);
	}

	/**
	 * The view's rectangle is measured once here, and the callback returns that same Rect object
	 * on every query.
	 */
	@Override
	public void t(Object transitionObj, View view) {
		if (view != null) {
			final i_2 transition = (i_2) transitionObj;
			final Rect epicenter = new Rect();
			j(view, epicenter);
			transition.B(new i_2.c_2() {
				@Override
				public Rect a(i_2 transition) {
					return epicenter;
				}
			});
		}
	}

	/**
	 * A null or empty rectangle makes the callback return null instead of the rectangle.
	 */
	@Override
	public void s(Object transitionObj, final Rect epicenter) {
		if (transitionObj != null) {
			((i_2) transitionObj).B(new i_2.c_2() {
				@Override
				public Rect a(i_2 transition) {
					return epicenter == null || epicenter.isEmpty() ? null : epicenter;
				}
			});
		}
	}

	/**
	 * When the listener's b fires, it runs p for each non-null transition with null new views, so
	 * p adds nothing and only calls x for the old views. Its e detaches the listener.
	 */
	@Override
	public void r(Object transitionObj, final Object enterTransitionObj, final ArrayList<View> enteringViews,
			final Object exitTransitionObj, final ArrayList<View> exitingViews,
			final Object sharedElementsTransitionObj, final ArrayList<View> sharedElementsIn) {
		((i_2) transitionObj).a(new l_2() {
			@Override
			public void b(i_2 transition) {
				if (enterTransitionObj != null) {
					FragmentTransitionImpl.this.p(enterTransitionObj, enteringViews, null);
				}
				if (exitTransitionObj != null) {
					FragmentTransitionImpl.this.p(exitTransitionObj, exitingViews, null);
				}
				if (sharedElementsTransitionObj != null) {
					FragmentTransitionImpl.this.p(sharedElementsTransitionObj, sharedElementsIn, null);
				}
			}

			@Override
			public void e(i_2 transition) {
				transition.w(this);
			}
		});
	}

	@Override
	public void p(Object transitionObj, final ArrayList<View> oldViews, final ArrayList<View> newViews) {
		i_2 transition = (i_2) transitionObj;
		if (transition instanceof o_2) {
			o_2 set = (o_2) transition;
			int size = set.K.size();
			for (int i = 0; i < size; i++) {
				i_2 child = set.J(i);
				p(child, oldViews, newViews);
			}
		} else if (!z(transition)) {
			List<View> targets = transition.s;
			// Only a leaf whose targets match oldViews in both size and content is changed. It
			// calls b for each new view first, then x for each old view from the last one back.
			if ((targets.size() == oldViews.size()) && targets.containsAll(oldViews)) {
				int newViewsSize = newViews == null ? 0 : newViews.size();
				for (int i = 0; i < newViewsSize; i++) {
					transition.b(newViews.get(i));
				}
				for (int i = oldViews.size() - 1; i >= 0; i--) {
					transition.x(oldViews.get(i));
				}
			}
		}
	}

	/**
	 * When e fires, the listener removes itself, sets view to GONE and makes each exiting view
	 * VISIBLE.
	 */
	@Override
	public void q(Object transitionObj, final View view, final ArrayList<View> exitingViews) {
		((i_2) transitionObj).a(new i_2.d_2() {
			@Override
			public void a(i_2 transition) {
			}

			@Override
			public void b(i_2 transition) {
			}

			@Override
			public void c(i_2 transition) {
			}

			@Override
			public void d(i_2 transition) {
			}

			@Override
			public void e(i_2 transition) {
				transition.w(this);
				view.setVisibility(8);
				int numViews = exitingViews.size();
				for (int i = 0; i < numViews; i++) {
					exitingViews.get(i).setVisibility(0);
				}
			}
		});
	}

	@Override
	public Object y(Object transitionObject) {
		if (transitionObject == null) {
			return null;
		}
		o_2 transitionSet = new o_2();
		transitionSet.I((i_2) transitionObject);
		return transitionSet;
	}

	@Override
	public void a(Object transitionObj, View view) {
		if (transitionObj != null) {
			((i_2) transitionObj).b(view);
		}
	}

	@Override
	public void o(Object transitionObj, View view) {
		if (transitionObj != null) {
			((i_2) transitionObj).x(view);
		}
	}

	/**
	 * The set's own targets become sharedViewsTo, then p swaps sharedViewsFrom for sharedViewsTo
	 * on matching leaves; a null set is ignored.
	 */
	@Override
	public void x(Object transitionObj, ArrayList<View> sharedViewsFrom, ArrayList<View> sharedViewsTo) {
		o_2 set = (o_2) transitionObj;
		if (set != null) {
			set.s.clear();
			set.s.addAll(sharedViewsTo);
			p(set, sharedViewsFrom, sharedViewsTo);
		}
	}
}
