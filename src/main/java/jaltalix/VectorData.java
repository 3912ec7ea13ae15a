/*
 * Empty public class with no fields, constructors or methods.
 */
package jaltalix;

public class VectorData {
}
