/*
 * Empty public class with no fields, constructors or methods, so its instances carry no state.
 */
package jaltalix;

public class TextureData {
}
