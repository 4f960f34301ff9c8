/*
 * Serializable holder for a bulletin's name, table and value, plus target and from fields.
 * getObjetoEncriptado and getObjetoDesencriptado each return a new copy in which the first three
 * fields pass through EncryptionHelper, while target and from are copied as they are. The object
 * the method is called on is left unchanged. A null field stays null and is never passed to the
 * helper.
 */
package cyneno.acueducto.com.co.cyneno.dto;

import cyneno.acueducto.com.co.cyneno.security.EncryptionHelper;

import java.io.Serializable;

public class BoletinDTO implements Serializable {

    private String nombre;

    private String tabla;

    private String valor;

    private String target;

    private String from;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getTabla() {
        return tabla;
    }

    public void setTabla(String tabla) {
        this.tabla = tabla;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * A fresh EncryptionHelper and a fresh result object are made on each call, so the caller
     * keeps its plain instance.
     */
    public BoletinDTO getObjetoEncriptado() {

        BoletinDTO boletinDTO = new BoletinDTO();
        final EncryptionHelper encryptionHelper = new EncryptionHelper();

        boletinDTO.setNombre(this.nombre != null ? encryptionHelper.encrypt(this.nombre) : null);
        boletinDTO.setTabla(this.tabla != null ? encryptionHelper.encrypt(this.tabla) : null);
        boletinDTO.setValor(this.valor != null ? encryptionHelper.encrypt(this.valor) : null);

        // target and from stay unencrypted in both directions.
        boletinDTO.setTarget(this.target);
        boletinDTO.setFrom(this.from);
        return boletinDTO;
    }

    public BoletinDTO getObjetoDesencriptado() {

        BoletinDTO boletinDTO = new BoletinDTO();
        final EncryptionHelper encryptionHelper = new EncryptionHelper();

        boletinDTO.setNombre(this.nombre != null ? encryptionHelper.decrypt(this.nombre) : null);
        boletinDTO.setTabla(this.tabla != null ? encryptionHelper.decrypt(this.tabla) : null);
        boletinDTO.setValor(this.valor != null ? encryptionHelper.decrypt(this.valor) : null);

        boletinDTO.setTarget(this.target);
        boletinDTO.setFrom(this.from);
        return boletinDTO;
    }

    @Override
    public String toString() {
        // target and from are left out of the text. The other fields print as stored, whether
        // encrypted or not.
        return "BoletinDTO [nombre=" + nombre + ", tabla=" + tabla + ", valor=" + valor + "]";
    }
}
