package cyneno.acueducto.com.co.cyneno;

import cyneno.acueducto.com.co.cyneno.templates.VisualizadorWebTemplate;

/**
 * Mis facturas: carga la URL que llega en el extra "url", con el usuario, la clave y la IP cifrados.
 */
public class VisualizadorWEBRU extends VisualizadorWebTemplate {

    @Override
    protected String obtenerUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_home;
    }
}
