/*
 * Has one constructor that accepts a target object and a reflected Method but stores or calls
 * nothing.
 */
package jaltalix;

import java.lang.reflect.Method;

public class ReflectiveMethodInvoker {

	public ReflectiveMethodInvoker(Object obj, Method method) throws Exception {
	}
}
