// Stand-in for AndroidEventBus's @Subscriber annotation (org.simple:androideventbus): marks a
// one-parameter method that EventBus.register picks up; tag() selects which posts reach it.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {

	/** The tag of methods declared without one, and of events posted without one. */
	String DEFAULT_TAG = "default_tag";

	String tag() default DEFAULT_TAG;
}
