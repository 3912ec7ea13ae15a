/*
 * Wraps one opaque handle for Character.attachedObjects; nothing here reads it or gives it a type.
 */
package jaltalix;

public class AttachedObject {
    public Object handle;
}
