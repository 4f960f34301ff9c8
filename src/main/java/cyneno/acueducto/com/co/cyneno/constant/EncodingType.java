/*
 * Lists two text forms for bytes, hexadecimal and Base64, as enum constants.
 */
package cyneno.acueducto.com.co.cyneno.constant;

public enum EncodingType {

	HEX,

	BASE64;
}
