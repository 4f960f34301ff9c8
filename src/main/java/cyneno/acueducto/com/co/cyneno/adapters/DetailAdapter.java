/*
 * Declares an empty class in the adapters package, with no fields, constructors or methods.
 */
package cyneno.acueducto.com.co.cyneno.adapters;

public class DetailAdapter {
}
