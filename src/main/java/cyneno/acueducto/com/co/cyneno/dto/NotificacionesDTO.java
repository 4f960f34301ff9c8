/*
 * Serializable container pairing a list of RowItem with a list of Notificacion. Value equality and
 * hashing cover both lists together.
 */
package cyneno.acueducto.com.co.cyneno.dto;

import java.io.Serializable;
import java.util.List;

public class NotificacionesDTO implements Serializable {
	private static final long serialVersionUID = -568451589L;
	private List<RowItem> list;
	private List<Notificacion> notificaciones;
	public List<RowItem> getList() {
		return list;
	}
	public void setList(List<RowItem> list) {
		this.list = list;
	}
	public List<Notificacion> getNotificaciones() {
		return notificaciones;
	}
	public void setNotificaciones(List<Notificacion> notificaciones) {
		this.notificaciones = notificaciones;
	}
	/**
	 * Equal only to an object of exactly this class whose two lists match by List.equals, so
	 * element order matters. A null list equals only a null list.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		NotificacionesDTO that = (NotificacionesDTO) o;

		if (list != null ? !list.equals(that.list) : that.list != null) return false;
		return notificaciones != null ? notificaciones.equals(that.notificaciones) : that.notificaciones == null;

	}
	@Override
	public int hashCode() {
		// Null lists contribute 0; the 31 multiplier combines both lists in the same way equals
		// compares them, keeping hashCode consistent with equals.
		int result = list != null ? list.hashCode() : 0;
		result = 31 * result + (notificaciones != null ? notificaciones.hashCode() : 0);
		return result;
	}
	@Override
	public String toString() {
		return "NotificacionesDTO{" +
				"list=" + list +
				", notificaciones=" + notificaciones +
				'}';
	}
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
