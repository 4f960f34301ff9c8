/*
 * Authentication reply with a response code, message, login, data, error text and two flags for
 * SMS and email authentication. getObjetoEncriptado and getObjetoDesncriptado each build a new
 * instance in which message, login and data pass through EncryptionHelper, while the code and both
 * flags are copied as they are. msgError is not copied, so it is null in either result.
 */
package cyneno.acueducto.com.co.cyneno.dto;

import cyneno.acueducto.com.co.cyneno.security.EncryptionHelper;

public class MsgAutenticacionResponse {

	private int codRespuesta;
	private String mensajeRespuesta;
	private String login;
	private String data;

	/**
	 * Set only through setMsgError; the encrypted and decrypted copies leave it out.
	 */
	private String msgError;
	
	private boolean authsms;
	
	private boolean authemail;

	public int getCodRespuesta() {
		return codRespuesta;
	}

	public void setCodRespuesta(int codRespuesta) {
		this.codRespuesta = codRespuesta;
	}

	public String getMensajeRespuesta() {
		return mensajeRespuesta;
	}

	public void setMensajeRespuesta(String mensajeRespuesta) {
		this.mensajeRespuesta = mensajeRespuesta;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
	
	public String getMsgError() {
		return msgError;
	}

	public void setMsgError(String msgError) {
		this.msgError = msgError;
	}

	public boolean isAuthsms() {
		return authsms;
	}

	public void setAuthsms(boolean authsms) {
		this.authsms = authsms;
	}

	public boolean isAuthemail() {
		return authemail;
	}

	public void setAuthemail(boolean authemail) {
		this.authemail = authemail;
	}

	public MsgAutenticacionResponse getObjetoEncriptado() {

		EncryptionHelper encryptionHelper = new EncryptionHelper();
		MsgAutenticacionResponse msgAutenticacionResponse = new MsgAutenticacionResponse();

		// The numeric code and the two boolean flags are copied unchanged.
		msgAutenticacionResponse.setCodRespuesta(this.codRespuesta);
		// A null string stays null, and the helper is not called for it.
		msgAutenticacionResponse.setMensajeRespuesta(mensajeRespuesta != null ? encryptionHelper.encrypt(mensajeRespuesta) : null);
		msgAutenticacionResponse.setLogin(login != null ? encryptionHelper.encrypt(login) : null);
		msgAutenticacionResponse.setData(data != null ? encryptionHelper.encrypt(data) : null);
		msgAutenticacionResponse.setAuthemail(authemail);
		msgAutenticacionResponse.setAuthsms(authsms);

		return msgAutenticacionResponse;
	}

	/**
	 * Mirrors getObjetoEncriptado field by field, calling decrypt instead of encrypt.
	 */
	public MsgAutenticacionResponse getObjetoDesncriptado() {

		EncryptionHelper encryptionHelper = new EncryptionHelper();
		MsgAutenticacionResponse msgAutenticacionResponse = new MsgAutenticacionResponse();

		msgAutenticacionResponse.setCodRespuesta(this.codRespuesta);
		msgAutenticacionResponse.setMensajeRespuesta(mensajeRespuesta != null ? encryptionHelper.decrypt(mensajeRespuesta) : null);
		msgAutenticacionResponse.setLogin(login != null ? encryptionHelper.decrypt(login) : null);
		msgAutenticacionResponse.setData(data != null ? encryptionHelper.decrypt(data) : null);
		msgAutenticacionResponse.setAuthemail(authemail);
		msgAutenticacionResponse.setAuthsms(authsms);

		return msgAutenticacionResponse;
	}
}
