/*
 * Gives the inherited web viewer the address under url_pago_pse, reread from the properties file
 * on each call, and selects navigation_pse; a missing key gives null.
 */
package cyneno.acueducto.com.co.cyneno;

import cyneno.acueducto.com.co.cyneno.templates.VisualizadorWebTemplate;

/**
 * Pagina de pago PSE (url_pago_pse).
 */
public class VisualizadorWEBPSE extends VisualizadorWebTemplate {

    @Override
    protected String obtenerUrl() {
        return Util.getProperty("url_pago_pse", getApplicationContext());
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_pse;
    }
}
