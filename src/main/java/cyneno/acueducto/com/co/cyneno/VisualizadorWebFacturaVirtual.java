/*
 * Gives the inherited web viewer the address under url_factura_virtual, reread from the properties
 * file on each call, and selects navigation_home; a missing key gives null.
 */
package cyneno.acueducto.com.co.cyneno;

import cyneno.acueducto.com.co.cyneno.templates.VisualizadorWebTemplate;

/**
 * Pagina de la factura virtual (url_factura_virtual).
 */
public class VisualizadorWebFacturaVirtual extends VisualizadorWebTemplate {

    @Override
    protected String obtenerUrl() {
        return Util.getProperty("url_factura_virtual", getApplicationContext());
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_home;
    }
}
