package cyneno.acueducto.com.co.cyneno;

import cyneno.acueducto.com.co.cyneno.templates.VisualizadorWebTemplate;

/**
 * RedGeo: carga la URL del QR escaneado que llega en el extra "url", o el mapa (url_redgeo) cuando
 * esa URL esta vacia.
 */
public class VisualizadorWEBREDGeo extends VisualizadorWebTemplate {

    @Override
    protected String obtenerUrl() {
        String url = getIntent().getStringExtra("url");
        return url == null || url.isEmpty() ? Util.getProperty("url_redgeo", getApplicationContext()) : url;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_home;
    }
}
