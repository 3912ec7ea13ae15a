/*
 * Declares an empty public class with no members of its own.
 */
package jaltalix;

public class Placeholder
{
}
