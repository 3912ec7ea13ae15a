package jaltalix;

/**
 * Declares no fields, methods or constructors beyond the implicit default constructor.
 */
public class Placeholder
{
}
