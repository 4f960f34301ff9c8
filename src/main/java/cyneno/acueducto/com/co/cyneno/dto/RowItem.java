/*
 * Holds one list row: a numeric id, a drawable resource id for the icon, text fields stored as
 * given, and a seen flag. Being Serializable, a row can travel as an Intent extra to the screen
 * that shows it. Everything except latitud and visto is fixed at construction.
 */
package cyneno.acueducto.com.co.cyneno.dto;

import java.io.Serializable;

/**
 * Fila de las listas de boletines y de cuentas inscritas. visto marca un boletin ya leido.
 */
public class RowItem implements Serializable {

    /**
     * Key used to carry the seen mark from the old bulletin list to a refreshed one; rows are
     * matched with equals, so equal id values match even as different Long objects.
     */
    private Long id;
    /**
     * Drawable resource id that CustomListViewAdapter unboxes for setImageResource, so it must be
     * non-null for a row shown there.
     */
    private Integer imageId;
    private String title;
    private String desc;
    private String localidad;
    private String lugar;
    private String fechaInicio;
    private String fechaFin;
    private String latitud;
    private String longitud;
    /**
     * Starts false in every new row because the constructor does not take it; a refresh keeps it
     * only by copying it over by id.
     */
    private boolean visto;

    public RowItem(Long id, Integer imageId, String title, String desc, String localidad, String lugar,
                   String fechaInicio, String fechaFin, String latitud, String longitud) {
        this.id = id;
        this.imageId = imageId;
        this.title = title;
        this.desc = desc;
        this.localidad = localidad;
        this.lugar = lugar;
        this.fechaInicio = fechaInicio;
        this.fechaFin = fechaFin;
        this.latitud = latitud;
        this.longitud = longitud;
    }

    public Long getId() {
        return id;
    }

    public Integer getImageId() {
        return imageId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLocalidad() {
        return localidad;
    }

    public String getLugar() {
        return lugar;
    }

    public String getFechaInicio() {
        return fechaInicio;
    }

    public String getFechaFin() {
        return fechaFin;
    }

    public String getLatitud() {
        return latitud;
    }

    /**
     * The only text field with a setter; the others are set once by the constructor.
     */
    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public String getLongitud() {
        return longitud;
    }

    public boolean isVisto() {
        return visto;
    }

    public void setVisto(boolean visto) {
        this.visto = visto;
    }
}
