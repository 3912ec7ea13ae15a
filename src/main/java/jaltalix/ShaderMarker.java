/*
 * Declares a public class with no fields, methods or declared constructors.
 */
package jaltalix;

public class ShaderMarker {

}
