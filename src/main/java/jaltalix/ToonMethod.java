/*
 * Annotation kept at runtime so reflection can read it on methods; enabled defaults to false, and
 * order is an interface constant fixed at zero for every use.
 */
package jaltalix;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ToonMethod {
	boolean enabled() default false;
	public static final int order = 0;
}
