/*
 * Holds one notification as string fields and converts it to and from an encrypted form.
 * getObjetoEncriptado and getObjetoDesencriptado each build a new instance and leave this one
 * unchanged. They pass the same fields through EncryptionHelper.encrypt or decrypt and copy the
 * same four fields unchanged: tamanoArchivo, latitud, longitud and mantenimiento. So decrypting an
 * object produced by encryption touches exactly the fields encryption changed. A null field stays
 * null in both directions and is never handed to the helper.
 */
package cyneno.acueducto.com.co.cyneno.dto;

import cyneno.acueducto.com.co.cyneno.security.EncryptionHelper;

import java.io.Serializable;

public class Notificacion implements Serializable {
	/**
	 * Fixed stream version for Java serialization; changing it makes instances serialized earlier
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -121589L;
	/**
	 * Every field is a String, including dates, size and coordinates, so no parsing or format
	 * checking happens here; null means absent.
	 */
	private String idNotificacion;
	private String radicadoEntrada;
	private String radicadoSalida;
	private String destinatario;
	private String fechaCreacion;
	private String titulo;
	private String fechaDesfijacion;
	private String nombreArchivo;
	/**
	 * Never encrypted or decrypted; both conversion methods copy it as is.
	 */
	private String tamanoArchivo;
	private String pid;
	private String boletin;
	private String localidad;
	private String lugar;
	private String fechaInicio;
	private String fechaFin;
	/**
	 * Latitude and longitude are copied unchanged by both conversion methods, so they stay
	 * readable in the encrypted copy.
	 */
	private String latitud;
	private String longitud;
	/**
	 * Copied unchanged by both conversion methods, like the coordinates.
	 */
	private String mantenimiento;
	public String getIdNotificacion() {
		return idNotificacion;
	}
	public void setIdNotificacion(String idNotificacion) {
		this.idNotificacion = idNotificacion;
	}
	public String getRadicadoEntrada() {
		return radicadoEntrada;
	}
	public void setRadicadoEntrada(String radicadoEntrada) {
		this.radicadoEntrada = radicadoEntrada;
	}
	public String getRadicadoSalida() {
		return radicadoSalida;
	}
	public void setRadicadoSalida(String radicadoSalida) {
		this.radicadoSalida = radicadoSalida;
	}
	public String getDestinatario() {
		return destinatario;
	}
	public void setDestinatario(String destinatario) {
		this.destinatario = destinatario;
	}

	public String getFechaDesfijacion() {
		return fechaDesfijacion;
	}
	public void setFechaDesfijacion(String fechaDesfijacion) {
		this.fechaDesfijacion = fechaDesfijacion;
	}
	public String getNombreArchivo() {
		return nombreArchivo;
	}
	public void setNombreArchivo(String nombreArchivo) {
		this.nombreArchivo = nombreArchivo;
	}
	public String getTamanoArchivo() {
		return tamanoArchivo;
	}
	public void setTamanoArchivo(String tamanoArchivo) {
		this.tamanoArchivo = tamanoArchivo;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getFechaCreacion() {
		return fechaCreacion;
	}
	public void setFechaCreacion(String fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}
	public String getTitulo() {
		return titulo;
	}
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getBoletin() {
		return boletin;
	}
	public void setBoletin(String boletin) {
		this.boletin = boletin;
	}
	public String getLocalidad() {
		return localidad;
	}
	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}
	public String getLugar() {
		return lugar;
	}
	public void setLugar(String lugar) {
		this.lugar = lugar;
	}
	public String getFechaInicio() {
		return fechaInicio;
	}
	public void setFechaInicio(String fechaInicio) {
		this.fechaInicio = fechaInicio;
	}
	public String getFechaFin() {
		return fechaFin;
	}
	public void setFechaFin(String fechaFin) {
		this.fechaFin = fechaFin;
	}
	public String getLatitud() {
		return latitud;
	}
	public void setLatitud(String latitud) {
		this.latitud = latitud;
	}
	public String getLongitud() {
		return longitud;
	}
	public void setLongitud(String longitud) {
		this.longitud = longitud;
	}
	public String getMantenimiento() {
		return mantenimiento;
	}
	public void setMantenimiento(String mantenimiento) {
		this.mantenimiento = mantenimiento;
	}

	/**
	 * Returns a new Notificacion whose transformed fields hold encrypt output; this object keeps
	 * its plain values. One helper instance serves all the fields of a single call, and each call
	 * creates a fresh helper.
	 */
	public Notificacion getObjetoEncriptado(){
		Notificacion obj=new Notificacion();
		EncryptionHelper encryptionHelper= new EncryptionHelper();
		// The null check keeps absent values null instead of passing null to encrypt; for example,
		// a notice with no radicadoSalida yields a copy whose radicadoSalida is also null.
		obj.setIdNotificacion(this.idNotificacion !=null? encryptionHelper.encrypt(this.idNotificacion):null);
		obj.setRadicadoEntrada(this.radicadoEntrada !=null? encryptionHelper.encrypt(this.radicadoEntrada):null);
		obj.setRadicadoSalida(this.radicadoSalida !=null? encryptionHelper.encrypt(this.radicadoSalida):null);
		obj.setDestinatario(this.destinatario !=null? encryptionHelper.encrypt(this.destinatario):null);
		obj.setFechaCreacion(this.fechaCreacion !=null? encryptionHelper.encrypt(this.fechaCreacion):null);
		obj.setFechaDesfijacion(this.fechaDesfijacion !=null? encryptionHelper.encrypt(this.fechaDesfijacion):null);
		obj.setNombreArchivo(this.nombreArchivo !=null? encryptionHelper.encrypt(this.nombreArchivo):null);
		// Size is passed through untouched, unlike the file name above it.
		obj.setTamanoArchivo(this.tamanoArchivo);
		obj.setPid(this.pid !=null? encryptionHelper.encrypt(this.pid):null);
		obj.setTitulo(this.titulo !=null? encryptionHelper.encrypt(this.titulo):null);
		obj.setBoletin(this.boletin !=null? encryptionHelper.encrypt(this.boletin):null);
		obj.setLocalidad(this.localidad !=null? encryptionHelper.encrypt(this.localidad):null);
		obj.setLugar(this.lugar !=null? encryptionHelper.encrypt(this.lugar):null);
		obj.setFechaInicio(this.fechaInicio !=null? encryptionHelper.encrypt(this.fechaInicio):null);
		obj.setFechaFin(this.fechaFin !=null? encryptionHelper.encrypt(this.fechaFin):null);
		// These three are copied unchanged, matching the pass-through list in
		// getObjetoDesencriptado.
		obj.setLatitud(this.latitud);
		obj.setLongitud(this.longitud);
		obj.setMantenimiento(this.mantenimiento);
		return obj;
	}

	/**
	 * Inverse pairing of getObjetoEncriptado: it expects each transformed field to hold a value
	 * produced by encrypt, applies decrypt to the same fields, and copies the rest unchanged into
	 * a new instance. Any failure raised by decrypt on a malformed value is not caught here and
	 * reaches the caller.
	 */
	public Notificacion getObjetoDesencriptado(){
		Notificacion obj=new Notificacion();
		EncryptionHelper encryptionHelper= new EncryptionHelper();
		obj.setIdNotificacion(this.idNotificacion !=null? encryptionHelper.decrypt(this.idNotificacion):null);
		obj.setRadicadoEntrada(this.radicadoEntrada !=null? encryptionHelper.decrypt(this.radicadoEntrada):null);
		obj.setRadicadoSalida(this.radicadoSalida !=null? encryptionHelper.decrypt(this.radicadoSalida):null);
		obj.setDestinatario(this.destinatario !=null? encryptionHelper.decrypt(this.destinatario):null);
		obj.setFechaCreacion(this.fechaCreacion !=null? encryptionHelper.decrypt(this.fechaCreacion):null);
		obj.setFechaDesfijacion(this.fechaDesfijacion !=null? encryptionHelper.decrypt(this.fechaDesfijacion):null);
		obj.setNombreArchivo(this.nombreArchivo !=null? encryptionHelper.decrypt(this.nombreArchivo):null);
		// Copied without decrypting because getObjetoEncriptado never encrypted it.
		obj.setTamanoArchivo(this.tamanoArchivo);
		obj.setPid(this.pid !=null? encryptionHelper.decrypt(this.pid):null);
		obj.setTitulo(this.titulo !=null? encryptionHelper.decrypt(this.titulo):null);
		obj.setBoletin(this.boletin !=null? encryptionHelper.decrypt(this.boletin):null);
		obj.setLocalidad(this.localidad !=null? encryptionHelper.decrypt(this.localidad):null);
		obj.setLugar(this.lugar !=null? encryptionHelper.decrypt(this.lugar):null);
		obj.setFechaInicio(this.fechaInicio !=null? encryptionHelper.decrypt(this.fechaInicio):null);
		obj.setFechaFin(this.fechaFin !=null? encryptionHelper.decrypt(this.fechaFin):null);
		// Coordinates and mantenimiento pass through unchanged, mirroring the encryption side.
		obj.setLatitud(this.latitud);
		obj.setLongitud(this.longitud);
		obj.setMantenimiento(this.mantenimiento);
		return obj;
	}
}
