/*
 * Carries a complaint form: complainant identity, contact data, the text of the complaint and an
 * attached file. getObjetoEncriptado and getObjetoDesencriptado each return a new instance with
 * most string fields passed through EncryptionHelper.encrypt or decrypt; this object is left as it
 * is. Both methods copy adjunto and size unchanged. A null field stays null and is not passed to
 * the helper.
 */
package cyneno.acueducto.com.co.cyneno.dto;

import cyneno.acueducto.com.co.cyneno.security.EncryptionHelper;

import java.io.Serializable;

public class QuejaInvDisDTO implements Serializable {
	/**
	 * Stream version for Java serialization; changing it breaks deserialization of instances
	 * written earlier.
	 */
	private static final long serialVersionUID = -121589L;
	private String tipoDenunciante;
	private String tipoDocumento;
	private String numeroDocumento;
	private String nombreCompleto;
	private String direccion;
	private String correo;
	private String investigado;
	private String denuncia;
	private String nombreArchivo;
	/**
	 * Unlike adjunto and size, this is encrypted and decrypted along with the text fields.
	 */
	private String mimetype;
	/**
	 * Attachment content held as a String; both conversion methods copy it without encryption, so
	 * it is identical in the plain and encrypted copies.
	 */
	private String adjunto;
	/**
	 * Size is a String here, so it is never validated or converted.
	 */
	private String size;
	public String getTipoDenunciante() {
		return tipoDenunciante;
	}
	public void setTipoDenunciante(String tipoDenunciante) {
		this.tipoDenunciante = tipoDenunciante;
	}
	public String getTipoDocumento() {
		return tipoDocumento;
	}
	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}
	public String getNumeroDocumento() {
		return numeroDocumento;
	}
	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}
	public String getNombreCompleto() {
		return nombreCompleto;
	}
	public void setNombreCompleto(String nombreCompleto) {
		this.nombreCompleto = nombreCompleto;
	}
	public String getDireccion() {
		return direccion;
	}
	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}
	public String getCorreo() {
		return correo;
	}
	public void setCorreo(String correo) {
		this.correo = correo;
	}
	public String getInvestigado() {
		return investigado;
	}
	public void setInvestigado(String investigado) {
		this.investigado = investigado;
	}
	public String getDenuncia() {
		return denuncia;
	}
	public void setDenuncia(String denuncia) {
		this.denuncia = denuncia;
	}
	public String getNombreArchivo() {
		return nombreArchivo;
	}
	public void setNombreArchivo(String nombreArchivo) {
		this.nombreArchivo = nombreArchivo;
	}
	public String getMimetype() {
		return mimetype;
	}
	public void setMimetype(String mimetype) {
		this.mimetype = mimetype;
	}
	public String getAdjunto() {
		return adjunto;
	}
	public void setAdjunto(String adjunto) {
		this.adjunto = adjunto;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}

	/**
	 * Builds the encrypted copy field by field with one helper per call. The fields it encrypts
	 * are exactly those getObjetoDesencriptado decrypts, so the two methods must be edited
	 * together when a field is added.
	 */
	public QuejaInvDisDTO getObjetoEncriptado(){
		QuejaInvDisDTO obj=new QuejaInvDisDTO();
		EncryptionHelper encryptionHelper= new EncryptionHelper();
		// The ternary keeps a missing value as null instead of encrypting it; for example, a form
		// with no correo gives a copy whose correo is null.
		obj.setTipoDenunciante(this.tipoDenunciante !=null? encryptionHelper.encrypt(this.tipoDenunciante):null);
		obj.setTipoDocumento(this.tipoDocumento !=null? encryptionHelper.encrypt(this.tipoDocumento):null);
		obj.setNumeroDocumento(this.numeroDocumento !=null? encryptionHelper.encrypt(this.numeroDocumento):null);
		obj.setNombreCompleto(this.nombreCompleto !=null? encryptionHelper.encrypt(this.nombreCompleto):null);
		obj.setDireccion(this.direccion !=null? encryptionHelper.encrypt(this.direccion):null);
		obj.setCorreo(this.correo !=null? encryptionHelper.encrypt(this.correo):null);
		obj.setInvestigado(this.investigado !=null? encryptionHelper.encrypt(this.investigado):null);
		obj.setDenuncia(this.denuncia !=null? encryptionHelper.encrypt(this.denuncia):null);
		obj.setNombreArchivo(this.nombreArchivo !=null? encryptionHelper.encrypt(this.nombreArchivo):null);
		// Size and attachment content are passed through, so the encrypted copy carries them as
		// given.
		obj.setSize(this.size);
		obj.setAdjunto(this.adjunto);
		// Mimetype is set last, but each setter is independent, so the order of these calls has no
		// effect on the result.
		obj.setMimetype(this.mimetype !=null? encryptionHelper.encrypt(this.mimetype):null);
		return obj;
	}

	/**
	 * Expects the transformed fields to hold encrypt output and returns a new plain instance. A
	 * value decrypt cannot handle raises whatever that method throws, uncaught here.
	 */
	public QuejaInvDisDTO getObjetoDesencriptado(){
		QuejaInvDisDTO obj=new QuejaInvDisDTO();
		EncryptionHelper encryptionHelper= new EncryptionHelper();
		obj.setTipoDenunciante(this.tipoDenunciante !=null? encryptionHelper.decrypt(this.tipoDenunciante):null);
		obj.setTipoDocumento(this.tipoDocumento !=null? encryptionHelper.decrypt(this.tipoDocumento):null);
		obj.setNumeroDocumento(this.numeroDocumento !=null? encryptionHelper.decrypt(this.numeroDocumento):null);
		obj.setNombreCompleto(this.nombreCompleto !=null? encryptionHelper.decrypt(this.nombreCompleto):null);
		obj.setDireccion(this.direccion !=null? encryptionHelper.decrypt(this.direccion):null);
		obj.setCorreo(this.correo !=null? encryptionHelper.decrypt(this.correo):null);
		obj.setInvestigado(this.investigado !=null? encryptionHelper.decrypt(this.investigado):null);
		obj.setDenuncia(this.denuncia !=null? encryptionHelper.decrypt(this.denuncia):null);
		obj.setNombreArchivo(this.nombreArchivo !=null? encryptionHelper.decrypt(this.nombreArchivo):null);
		// Copied without decrypting, matching the encryption side where these were never
		// encrypted.
		obj.setSize(this.size);
		obj.setAdjunto(this.adjunto);
		obj.setMimetype(this.mimetype !=null? encryptionHelper.decrypt(this.mimetype):null);
		return obj;
	}

	/**
	 * Prints every field as currently stored, including attachment content, so an encrypted
	 * instance shows the encrypted strings. A null field appears as 'null' inside the quotes.
	 */
	@Override
	public String toString() {
		return "QuejaInvDisDTO{" +
				"tipoDenunciante='" + tipoDenunciante + '\'' +
				", tipoDocumento='" + tipoDocumento + '\'' +
				", numeroDocumento='" + numeroDocumento + '\'' +
				", nombreCompleto='" + nombreCompleto + '\'' +
				", direccion='" + direccion + '\'' +
				", correo='" + correo + '\'' +
				", investigado='" + investigado + '\'' +
				", denuncia='" + denuncia + '\'' +
				", nombreArchivo='" + nombreArchivo + '\'' +
				", mimetype='" + mimetype + '\'' +
				", adjunto='" + adjunto + '\'' +
				", size='" + size + '\'' +
				'}';
	}
}
