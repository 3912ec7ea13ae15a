/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package jaltalix.asm;

public class MarkerHolder {

}
