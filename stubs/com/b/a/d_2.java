// Replacement for the unserved xUtils fork (view injector), written from the app's calls.
package com.b.a;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/** Sets each field annotated with com.b.a.h.a.d_2 to the view of that id. */
public class d_2 {

	public static void a(Activity activity) {
		inject(activity, activity, null);
	}

	public static void a(Object handler, View root) {
		inject(handler, null, root);
	}

	private static void inject(Object handler, Activity activity, View root) {
		for (Class<?> c = handler.getClass(); c != null; c = c.getSuperclass()) {
			String name = c.getName();
			if (name.startsWith("java.") || name.startsWith("android.")) {
				break;
			}
			for (Field field : c.getDeclaredFields()) {
				com.b.a.h.a.d_2 inject = field.getAnnotation(com.b.a.h.a.d_2.class);
				if (inject == null) {
					continue;
				}
				View view = activity != null ? activity.findViewById(inject.a()) : root.findViewById(inject.a());
				if (view == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(handler, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
