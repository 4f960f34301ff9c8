/*
 * Carries the registration form values as a Serializable bean, so the whole object can travel as
 * an Intent extra between screens, and builds an encrypted copy for sending. Fields change only
 * through the setters; getObjetoEncriptado reads them all and fills a fresh object, leaving this
 * one in plain text. The three consent flags have setters only, so their values leave this object
 * only through that copy.
 */
package cyneno.acueducto.com.co.cyneno.dto;

import cyneno.acueducto.com.co.cyneno.security.EncryptionHelper;

import java.io.Serializable;

/**
 * Datos del registro que pasan de Register a Register2 y Register3. Los campos de texto se cifran
 * con getObjetoEncriptado antes de enviarse; los consentimientos se copian tal cual.
 */
public class RegistroDTO implements Serializable {

    /**
     * Plain-text values while the form is being filled; each is encrypted on its own in the copy,
     * so one null or failing field does not affect the others.
     */
    private String tipoDocumento, ciudad, numDocumento, nombres, apellidos, numCelular,
            correoElectronico, login, password;
    /**
     * False until a setter is called; copied to the encrypted object unchanged.
     */
    private boolean aceptaTerminos, authsms, authemail;

    public String getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(String tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public String getNumDocumento() {
        return numDocumento;
    }

    public void setNumDocumento(String numDocumento) {
        this.numDocumento = numDocumento;
    }

    public String getNombres() {
        return nombres;
    }

    public void setNombres(String nombres) {
        this.nombres = nombres;
    }

    public String getApellidos() {
        return apellidos;
    }

    public void setApellidos(String apellidos) {
        this.apellidos = apellidos;
    }

    public String getNumCelular() {
        return numCelular;
    }

    public void setNumCelular(String numCelular) {
        this.numCelular = numCelular;
    }

    public String getCorreoElectronico() {
        return correoElectronico;
    }

    public void setCorreoElectronico(String correoElectronico) {
        this.correoElectronico = correoElectronico;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAceptaTerminos(boolean aceptaTerminos) {
        this.aceptaTerminos = aceptaTerminos;
    }

    public void setAuthsms(boolean authsms) {
        this.authsms = authsms;
    }

    public void setAuthemail(boolean authemail) {
        this.authemail = authemail;
    }

    /**
     * Copia nueva con cada campo de texto no nulo cifrado; este objeto no cambia.
     */
    public RegistroDTO getObjetoEncriptado() {
        RegistroDTO r = new RegistroDTO();
        // The default constructor picks URL-safe Base64, so every encrypted field in the copy is a
        // Base64 string.
        EncryptionHelper eh = new EncryptionHelper();
        // A null field stays null instead of reaching encrypt, and a field whose encryption fails
        // also comes out null. The copy already holds ciphertext, so calling this method on it
        // would encrypt each field a second time.
        r.setTipoDocumento((tipoDocumento == null) ? null : eh.encrypt(tipoDocumento));
        r.setCiudad((ciudad == null) ? null : eh.encrypt(ciudad));
        r.setNumDocumento((numDocumento == null) ? null : eh.encrypt(numDocumento));
        r.setNombres((nombres == null) ? null : eh.encrypt(nombres));
        r.setApellidos((apellidos == null) ? null : eh.encrypt(apellidos));
        r.setNumCelular((numCelular == null) ? null : eh.encrypt(numCelular));
        r.setCorreoElectronico((correoElectronico == null) ? null : eh.encrypt(correoElectronico));
        r.setLogin((login == null) ? null : eh.encrypt(login));
        r.setPassword((password == null) ? null : eh.encrypt(password));
        // The consent flags are booleans and are copied as they are.
        r.setAceptaTerminos(aceptaTerminos);
        r.setAuthsms(authsms);
        r.setAuthemail(authemail);
        return r;
    }
}
