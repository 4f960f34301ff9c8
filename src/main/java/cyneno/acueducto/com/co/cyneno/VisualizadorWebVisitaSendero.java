/*
 * Gives the inherited web viewer the address under url_visita_sendero, reread from the properties
 * file on each call, and selects navigation_home; a missing key gives null.
 */
package cyneno.acueducto.com.co.cyneno;

import cyneno.acueducto.com.co.cyneno.templates.VisualizadorWebTemplate;

/**
 * Pagina de visitas a senderos (url_visita_sendero).
 */
public class VisualizadorWebVisitaSendero extends VisualizadorWebTemplate {

    @Override
    protected String obtenerUrl() {
        return Util.getProperty("url_visita_sendero", getApplicationContext());
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_home;
    }
}
