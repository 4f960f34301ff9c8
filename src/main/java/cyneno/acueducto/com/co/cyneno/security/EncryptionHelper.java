/*
 * Encrypts and decrypts strings with AES, deriving the key from CLAVE on each call and writing
 * ciphertext as lowercase hex or URL-safe Base64, as chosen by the EncodingType given at
 * construction. encrypt and decrypt build their cipher through the same cipher method, so a value
 * decrypts only with the same key and encoding it was written with. Every failure turns into a
 * null return rather than an exception.
 */
package cyneno.acueducto.com.co.cyneno.security;

import cyneno.acueducto.com.co.cyneno.constant.EncodingType;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cifrado simetrico (AES) de los campos que viajan a los servicios. decrypt deshace encrypt; el
 * texto cifrado se escribe en la forma de EncodingType (BASE64 apto para URL por defecto).
 * Un texto que no se puede descifrar da null.
 */
public class EncryptionHelper {

    /**
     * Key material for every value this class writes; changing it makes all earlier ciphertext
     * undecryptable.
     */
    private static final String CLAVE = "cyneno.acueducto.com.co";
    private final EncodingType tipo;

    public EncryptionHelper() {
        this(EncodingType.BASE64);
    }

    public EncryptionHelper(EncodingType tipo) {
        this.tipo = tipo;
    }

    public String encrypt(String texto) {
        try {
            // The UTF-8 bytes are padded up to a multiple of 16: "abc" becomes 16 bytes, written
            // as 32 hex characters or 24 Base64 characters including padding.
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(texto.getBytes(StandardCharsets.UTF_8));
            // The zero-padded width keeps leading zero bytes that BigInteger would drop, so 16
            // bytes always give exactly 32 characters.
            return tipo == EncodingType.HEX ? String.format("%0" + bytes.length * 2 + "x", new BigInteger(1, bytes))
                    : Base64.getUrlEncoder().encodeToString(bytes);
        } catch (Exception e) {
            // Null input and any cipher error both end here.
            return null;
        }
    }

    public String decrypt(String texto) {
        try {
            // Base64 input is trimmed first; hex input is read as is, two characters per byte.
            byte[] bytes = tipo == EncodingType.HEX ? hex(texto) : Base64.getUrlDecoder().decode(texto.trim());
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A wrong key, altered text, bad padding or malformed encoding all give null.
            return null;
        }
    }

    /**
     * Parses each pair of hex digits: "0aff" gives bytes 0x0a and 0xff; the cast keeps the low 8
     * bits, so values above 127 become negative bytes.
     */
    private static byte[] hex(String texto) {
        byte[] bytes = new byte[texto.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(texto.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static Cipher cipher(int modo) throws Exception {
        // Only the first 16 bytes of the SHA-256 digest are used, giving a 128-bit AES key; the
        // digest and a new Cipher are built on every call.
        byte[] clave = MessageDigest.getInstance("SHA-256").digest(CLAVE.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(modo, new SecretKeySpec(clave, 0, 16, "AES"));
        return cipher;
    }
}
