/*
 * Gives the inherited web viewer the address under url_copia_factura, reread from the properties
 * file on each call, and selects navigation_cf; a missing key gives null.
 */
package cyneno.acueducto.com.co.cyneno;

import cyneno.acueducto.com.co.cyneno.templates.VisualizadorWebTemplate;

/**
 * Pagina de copia de la factura (url_copia_factura).
 */
public class VisualizadorWebCopiaFactura extends VisualizadorWebTemplate {

    @Override
    protected String obtenerUrl() {
        return Util.getProperty("url_copia_factura", getApplicationContext());
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_cf;
    }
}
