/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package jaltalix;

public class NoOpHolder {

}
