/*
 * Public summary of a complaint: an id plus document number, web code, registration date and
 * summary text. getObjetoEncriptado and getObjetoDesencriptado return new instances with the four
 * strings encrypted or decrypted, null kept as null, and the numeric id always copied as is.
 */
package cyneno.acueducto.com.co.cyneno.dto;

import cyneno.acueducto.com.co.cyneno.security.EncryptionHelper;

import java.io.Serializable;

public class QuejaPublicaDTO implements Serializable {

	/**
	 * Serialization stream version; changing it breaks reading instances serialized earlier.
	 */
	private static final long serialVersionUID = 36L;
    /**
     * The only non-string field; it is never encrypted, so the id stays readable in both forms.
     */
    private Long idQueja;
	private String numeroDocumento;
	private String codigoWeb;
	private String fechaRegistro;
	private String resumen;
	
	

	public Long getIdQueja() {
		return idQueja;
	}
	public void setIdQueja(Long idQueja) {
		this.idQueja = idQueja;
	}
	public String getNumeroDocumento() {
		return numeroDocumento;
	}
	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}
	public String getCodigoWeb() {
		return codigoWeb;
	}
	public void setCodigoWeb(String codigoWeb) {
		this.codigoWeb = codigoWeb;
	}

	public String getFechaRegistro() {
		return fechaRegistro;
	}
	public void setFechaRegistro(String fechaRegistro) {
		this.fechaRegistro = fechaRegistro;
	}

	
	public String getResumen() {
		return resumen;
	}
	public void setResumen(String resumen) {
		this.resumen = resumen;
	}
	
	/**
	 * Creates a fresh helper and a new object; this instance keeps its plain values.
	 */
	public QuejaPublicaDTO getObjetoEncriptado(){
		QuejaPublicaDTO obj=new QuejaPublicaDTO();
		EncryptionHelper encryptionHelper= new EncryptionHelper();
		// Id copied directly; the four strings below are each encrypted only when non-null.
		obj.setIdQueja(this.idQueja);
		obj.setNumeroDocumento(this.numeroDocumento !=null? encryptionHelper.encrypt(this.numeroDocumento):null);
		obj.setCodigoWeb(this.codigoWeb !=null? encryptionHelper.encrypt(this.codigoWeb):null);
		obj.setFechaRegistro(this.fechaRegistro !=null? encryptionHelper.encrypt(this.fechaRegistro):null);
		obj.setResumen(this.resumen !=null? encryptionHelper.encrypt(this.resumen):null);
		return obj;
	}

	/**
	 * Inverse of getObjetoEncriptado over the same four string fields; expects them to hold
	 * encrypt output.
	 */
	public QuejaPublicaDTO getObjetoDesencriptado(){
		QuejaPublicaDTO obj=new QuejaPublicaDTO();
		EncryptionHelper encryptionHelper= new EncryptionHelper();
		obj.setIdQueja(this.idQueja);
		obj.setNumeroDocumento(this.numeroDocumento !=null? encryptionHelper.decrypt(this.numeroDocumento):null);
		obj.setCodigoWeb(this.codigoWeb !=null? encryptionHelper.decrypt(this.codigoWeb):null);
		obj.setFechaRegistro(this.fechaRegistro !=null? encryptionHelper.decrypt(this.fechaRegistro):null);
		obj.setResumen(this.resumen !=null? encryptionHelper.decrypt(this.resumen):null);
		return obj;
	}
	/**
	 * Prints fields as stored, so an encrypted instance shows the encrypted strings.
	 */
	@Override
	public String toString() {
		return "QuejaPublicaDTO [idQueja=" + idQueja + ", numeroDocumento=" + numeroDocumento + ", codigoWeb="
				+ codigoWeb + ", fechaRegistro=" + fechaRegistro + ", resumen=" + resumen + "]";
	}
}
