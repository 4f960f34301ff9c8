/*
 * Serializable wrapper around one recipient string. getObjetoEncriptado and getObjetoDesencriptado
 * each return a new object whose field has passed through EncryptionHelper, leaving this object
 * unchanged.
 */
package cyneno.acueducto.com.co.cyneno.dto;

import cyneno.acueducto.com.co.cyneno.security.EncryptionHelper;

import java.io.Serializable;

public class DestinatarioDTO implements Serializable {

    private String destinatario;

    public String getDestinatario() {
        return destinatario;
    }

    public void setDestinatario(String destinatario) {
        this.destinatario = destinatario;
    }

    public DestinatarioDTO getObjetoEncriptado() {

        DestinatarioDTO destinatarioDTO = new DestinatarioDTO();
        final EncryptionHelper encryptionHelper = new EncryptionHelper();

        // A null recipient stays null, and the helper is not called for it.
        destinatarioDTO.setDestinatario(this.destinatario != null ? encryptionHelper.encrypt(this.destinatario) : null);

        return destinatarioDTO;
    }

    public DestinatarioDTO getObjetoDesencriptado() {

        DestinatarioDTO destinatarioDTO = new DestinatarioDTO();
        final EncryptionHelper encryptionHelper = new EncryptionHelper();

        // Inverse of getObjetoEncriptado, with the same null handling.
        destinatarioDTO.setDestinatario(this.destinatario != null ? encryptionHelper.decrypt(this.destinatario) : null);

        return destinatarioDTO;
    }

    @Override
    public String toString() {
        // Prints the field as stored, whether it is encrypted or not.
        return "DestinatarioDTO [destinatario=" + destinatario + "]";
    }
}
