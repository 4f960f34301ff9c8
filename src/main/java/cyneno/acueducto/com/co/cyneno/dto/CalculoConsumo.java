/*
 * Plain holder for a consumption calculation reply: a numeric response code, two totals kept as
 * strings, and a message. It has getters, setters and a toString that prints all four fields.
 */
package cyneno.acueducto.com.co.cyneno.dto;

public class CalculoConsumo {

    /**
     * Defaults to 0 until it is set. The totals and the message default to null.
     */
    private int codRespuesta;
    private String totalac;
    private String totalal;
    private String mensajeRespuesta;

    public int getCodRespuesta() {
        return codRespuesta;
    }

    public void setCodRespuesta(int codRespuesta) {
        this.codRespuesta = codRespuesta;
    }

    public String getTotalac() {
        return totalac;
    }

    public void setTotalac(String totalac) {
        this.totalac = totalac;
    }

    public String getTotalal() {
        return totalal;
    }

    public void setTotalal(String totalal) {
        this.totalal = totalal;
    }

    public String getMensajeRespuesta() {
        return mensajeRespuesta;
    }

    public void setMensajeRespuesta(String mensajeRespuesta) {
        this.mensajeRespuesta = mensajeRespuesta;
    }

    @Override
    public String toString() {
        return "CalculoConsumo{" +
                "codRespuesta=" + codRespuesta +
                ", totalac='" + totalac + '\'' +
                ", totalal='" + totalal + '\'' +
                ", mensajeRespuesta='" + mensajeRespuesta + '\'' +
                '}';
    }
}
