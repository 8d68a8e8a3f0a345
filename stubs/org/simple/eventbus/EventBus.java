// Stand-in for AndroidEventBus's EventBus (org.simple:androideventbus), a working replacement:
// register(Object) collects the @Subscriber methods (any visibility) with one parameter declared
// in the object's class and its superclasses; post(event[, tag]) calls each registered method
// whose tag equals the post's and whose parameter type accepts the event. Delivery is on the main
// thread: at once when posting from it, otherwise through a Handler on the main Looper. An
// exception thrown by a subscriber is not caught: it propagates on the main thread.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

	private static final EventBus DEFAULT = new EventBus();

	/** One registered method of one registered object. */
	private static final class Subscription {
		final Object subscriber;
		final Method method;
		final Class<?> paramType;
		final String tag;

		Subscription(Object subscriber, Method method, String tag) {
			this.subscriber = subscriber;
			this.method = method;
			this.paramType = method.getParameterTypes()[0];
			this.tag = tag;
		}
	}

	// Copy-on-write: posts from any thread iterate a snapshot while others register or unregister.
	private final List<Subscription> subscriptions = new CopyOnWriteArrayList<Subscription>();

	public static EventBus getDefault() {
		return DEFAULT;
	}

	public synchronized void register(Object subscriber) {
		for (Subscription s : subscriptions) {
			if (s.subscriber == subscriber) {
				return; // already registered
			}
		}
		// A method overridden in a subclass is taken once (from the subclass).
		Set<String> seen = new HashSet<String>();
		for (Class<?> c = subscriber.getClass(); c != null && !isPlatformClass(c); c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				Subscriber annotation = m.getAnnotation(Subscriber.class);
				if (annotation == null || m.getParameterTypes().length != 1) {
					continue;
				}
				if (!seen.add(m.getName() + "(" + m.getParameterTypes()[0].getName() + ")")) {
					continue;
				}
				m.setAccessible(true);
				subscriptions.add(new Subscription(subscriber, m, annotation.tag()));
			}
		}
	}

	public synchronized void unregister(Object subscriber) {
		for (Subscription s : subscriptions) {
			if (s.subscriber == subscriber) {
				subscriptions.remove(s);
			}
		}
	}

	public void post(Object event) {
		post(event, Subscriber.DEFAULT_TAG);
	}

	public void post(final Object event, final String tag) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver(event, tag);
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				deliver(event, tag);
			}
		});
	}

	/** Runs on the main thread; the matching is done against the registrations of that moment. */
	private void deliver(Object event, String tag) {
		for (Subscription s : subscriptions) {
			if (s.tag.equals(tag) && s.paramType.isInstance(event)) {
				invoke(s, event);
			}
		}
	}

	private static void invoke(Subscription s, Object event) {
		try {
			s.method.invoke(s.subscriber, event);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static boolean isPlatformClass(Class<?> c) {
		String name = c.getName();
		return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
	}
}
