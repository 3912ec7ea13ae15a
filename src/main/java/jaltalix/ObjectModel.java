/*
 * Holds a PmdModel reference inside a nested Handle and has no logic of its own.
 */
package jaltalix;

public class ObjectModel {

    public static class Handle {
        public PmdModel model;
    }
}
