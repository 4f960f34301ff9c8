/*
 * Gives the inherited web viewer the address under url_pqrs, reread from the properties file on
 * each call, and selects navigation_pqrs; a missing key gives null.
 */
package cyneno.acueducto.com.co.cyneno;

import cyneno.acueducto.com.co.cyneno.templates.VisualizadorWebTemplate;

/**
 * Pagina de peticiones, quejas y reclamos (url_pqrs).
 */
public class VisualizadorWebPQR extends VisualizadorWebTemplate {

    @Override
    protected String obtenerUrl() {
        return Util.getProperty("url_pqrs", getApplicationContext());
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_pqrs;
    }
}
