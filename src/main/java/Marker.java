/**
 * Declares no methods or constants; implementing it adds only a type.
 */
public interface Marker
{
}
