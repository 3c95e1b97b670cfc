// Replacement for the unserved xUtils fork (view annotation), written from the app's calls.
package com.b.a.h.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a field that com.b.a.d_2 fills with the view of id a(). */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface d_2 {
	int a();
}
