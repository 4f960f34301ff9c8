/*
 * Serializable wrapper for an untyped list of table elements. Its equality and hash come from the
 * list alone.
 */
package cyneno.acueducto.com.co.cyneno.dto;

import java.io.Serializable;
import java.util.List;

public class ElementosTabla implements Serializable {

	/**
	 * Fixed serialization version. Changing it stops earlier serialized forms from loading.
	 */
	private static final long serialVersionUID = 535559L;

	private List<Object> ELEMENTOS_TABLA;

	public List<Object> getELEMENTOS_TABLA() {
		return ELEMENTOS_TABLA;
	}

	public void setELEMENTOS_TABLA(List<Object> ELEMENTOS_TABLA) {
		this.ELEMENTOS_TABLA = ELEMENTOS_TABLA;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		ElementosTabla that = (ElementosTabla) o;

		// Two instances are equal when both lists are null, or when the lists are equal element by
		// element.
		if (ELEMENTOS_TABLA != null ? !ELEMENTOS_TABLA
				.equals(that.ELEMENTOS_TABLA) : that.ELEMENTOS_TABLA != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// A null list hashes to 0, which matches equals treating two null lists as equal.
		int result = ELEMENTOS_TABLA != null ? ELEMENTOS_TABLA.hashCode() : 0;
		return result;
	}

	@Override
	public String toString() {
		return "ElementosTabla{" + "ELEMENTOS_TABLA=" + ELEMENTOS_TABLA + '}';
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
