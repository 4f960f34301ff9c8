/*
 * Gives the inherited web viewer the address under url_reporte_dano, reread from the properties
 * file on each call, and selects navigation_home; a missing key gives null.
 */
package cyneno.acueducto.com.co.cyneno;

import cyneno.acueducto.com.co.cyneno.templates.VisualizadorWebTemplate;

/**
 * Pagina de reporte de danos (url_reporte_dano).
 */
public class VisualizadorWebReporteDano extends VisualizadorWebTemplate {

    @Override
    protected String obtenerUrl() {
        return Util.getProperty("url_reporte_dano", getApplicationContext());
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_home;
    }
}
