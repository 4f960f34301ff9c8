/*
 * Serializable card entry. The service, description and action fields are string resource IDs, the
 * action icon is a drawable resource ID, and the image is a URL string. The constructor sets all
 * five at once.
 */
package cyneno.acueducto.com.co.cyneno.dto;

import java.io.Serializable;

public class Item implements Serializable {

    /**
     * Also the key that decides which screen the card opens when HeaderAdapter handles a click.
     */
    private int servicio;
    private int descripcion;
    private String urlImage;
    private int accion;
    private int iconoAccion;

    public Item(int servicio, int descripcion, String urlImage, int accion, int iconoAccion) {
        this.servicio = servicio;
        this.descripcion = descripcion;
        this.urlImage = urlImage;
        this.accion = accion;
        this.iconoAccion = iconoAccion;
    }

    public int getServicio() {
        return servicio;
    }

    public void setServicio(int servicio) {
        this.servicio = servicio;
    }

    public int getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(int descripcion) {
        this.descripcion = descripcion;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public int getAccion() {
        return accion;
    }

    public void setAccion(int accion) {
        this.accion = accion;
    }

    public int getIconoAccion() {
        return iconoAccion;
    }

    public void setIconoAccion(int iconoAccion) {
        this.iconoAccion = iconoAccion;
    }
}
