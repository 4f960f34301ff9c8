/*
 * Shows one bulletin received through the launching Intent: its fields are rendered as an HTML
 * table in one WebView and, when the device is online and the item has coordinates, as an embedded
 * map in a second WebView. onCreate wires the toolbar, the drawer and both navigation menus to the
 * inherited template, reads the item and its list index, then fills the map before the table.
 * Filling the table also marks the matching entry of the shared LISTROWITEM as seen and refreshes
 * the notification badge. Back navigation returns to the bulletin list or to Login and then drops
 * held references.
 */
package cyneno.acueducto.com.co.cyneno;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;


import cyneno.acueducto.com.co.cyneno.dto.RowItem;
import cyneno.acueducto.com.co.cyneno.templates.ActivityTemplate;

public class Boletin extends ActivityTemplate {
    /**
     * Index of this bulletin in the shared LISTROWITEM, used to mark that entry as seen.
     */
    public int POSSITION;
    public RowItem ROWITEM;
    private TextView textViewLocacion;
    private TextView textViewMiBoletin;
    private TextView textView_principal;
    private WebView webViewBoletin;
    private WebView webViewMapa;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_boletin);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.webViewMapa = findViewById(R.id.webViewMapa);
        // Both WebViews start invisible and are shown only once their content is loaded, so a
        // skipped map stays invisible.
        this.webViewMapa.setVisibility(View.INVISIBLE);
        this.webViewBoletin = findViewById(R.id.webViewBoletin);
        this.webViewBoletin.setVisibility(View.INVISIBLE);
        Typeface typeface = optenerEstiloFuente();
        this.textViewMiBoletin = findViewById(R.id.textViewMiBoletin);
        this.textViewMiBoletin.setTypeface(typeface);
        this.textViewLocacion = findViewById(R.id.textViewLocacion);
        this.textViewLocacion.setTypeface(typeface);
        this.toolbar = findViewById(R.id.toolbar);
        this.toolbar.setTitle("");
        setSupportActionBar(this.toolbar);
        this.drawer = findViewById(R.id.drawer_layout);
        this.toggle = new ActionBarDrawerToggle(this, this.drawer, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawer.addDrawerListener(this.toggle);
        this.toggle.syncState();
        this.navigationView = findViewById(R.id.nav_view);
        this.navigationView.setNavigationItemSelectedListener(this);
        this.bottomNavigationView = findViewById(R.id.navigationView);
        this.bottomNavigationView.setOnNavigationItemSelectedListener(this);
        Intent intent = getIntent();
        this.ROWITEM = (RowItem) intent.getSerializableExtra("RowItem");
        // The "Possition" extra must be present, because unboxing a missing value throws
        // NullPointerException here.
        this.POSSITION = (Integer) intent.getSerializableExtra("Possition");
        // The map is only attempted online, and llenarWebView still rejects blank coordinates.
        if (isInternetOn()) {
            llenarWebView(this.ROWITEM.getLatitud(), this.ROWITEM.getLongitud());
        }
        updateNotificationsBadge();
        llenarBoletin();
        setActivity(this);
    }

    /**
     * Pairs each of the six labels with the value at the same index and renders them before
     * touching shared state, so the table appears even if marking the item fails. Any exception
     * while marking, such as POSSITION outside LISTROWITEM or a null list, reloads the stored
     * user. Only if a user exists does it go to HomePrincipal; otherwise the screen stays as it
     * is.
     */
    private synchronized void llenarBoletin() {
        String[] etiquetas = {"TÍTULO", "CONTENIDO", "LOCALIDAD", "LUGAR", "INICIO", "FIN"};
        String[] valores = new String[6];
        valores[0] = this.ROWITEM.getTitle();
        valores[1] = this.ROWITEM.getDesc();
        valores[2] = this.ROWITEM.getLocalidad();
        valores[3] = this.ROWITEM.getLugar();
        valores[4] = this.ROWITEM.getFechaInicio();
        valores[5] = this.ROWITEM.getFechaFin();
        llenarWebViewBoletin(etiquetas, valores);
        try {
            LISTROWITEM.get(this.POSSITION).setVisto(true);
            CONTINUAR = true;
            // The recount runs after the flag change so that the badge update that follows
            // reflects it.
            calcularNotificActivas();
            updateNotificationsBadge();
        } catch (Exception e) {
            USR = getPreferenciaUsuario();
            if (USR != null) {
                llamadoActivity(this, HomePrincipal.class);
            }
        }
    }

    public void llenarWebViewBoletin(String[] etiquetas, String[] valores) {
        this.webViewBoletin = crearWebViewConHTML(R.id.webViewBoletin, generarTablaHTMLLateral("", etiquetas, valores));
        this.webViewBoletin.setVisibility(View.VISIBLE);
        // Links inside the bulletin open in an external app
        this.webViewBoletin.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        });
    }

    private void llenarWebView(String latitud, String longitud) {
        // Checks the item's own coordinates, which onCreate passes in as the arguments. Null,
        // empty or whitespace-only values (for example " ", which trims to length 0) skip the map
        // and leave it invisible.
        if (this.ROWITEM.getLatitud() == null || this.ROWITEM.getLongitud() == null || this.ROWITEM.getLatitud().trim().length() <= 0 || this.ROWITEM.getLongitud().trim().length() <= 0) {
            return;
        }
        this.webViewMapa = crearWebViewConHTML(R.id.webViewMapa, generateMapEmbebed(latitud, longitud));
        this.webViewMapa.setVisibility(View.VISIBLE);
        // Taps inside the embedded map are handed to an external viewer the same way as bulletin
        // links.
        this.webViewMapa.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        });
    }

    /**
     * Builds a fixed-ratio map frame: the wrapper's 56.25% top padding makes its height 9/16 of
     * its width, which is 16:9, and the absolutely positioned iframe fills it. For latitud "4.6"
     * and longitud "-74.08" the query becomes q=4.6,-74.08, z=13 sets the zoom and output=embed
     * asks for the embeddable page.
     */
    public String generateMapEmbebed(String latitud, String longitud) {
        String mapUrl = "https://maps.google.com/maps?q=" + latitud + "," + longitud;
        StringBuffer stringBuffer = new StringBuffer("<div style='position: relative;overflow: hidden;padding-top: 56.25%;'>");
        stringBuffer.append("<iframe  id=\"gmap_canvas\" src=\"" + mapUrl + "&t=&z=13&ie=UTF8&iwloc=&output=embed\" frameborder=\"0\" scrolling=\"no\"  marginheight=\"0\" marginwidth=\"0\" style='position: absolute;top: 0;left: 0;width: 100%;height: 100%;border: 0;'> </iframe> ");
        return stringBuffer.toString();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (USR != null) {
            llamadoActivity(this, Boletines_encontrados.class);
        } else {
            llamadoActivity(this, Login.class);
        }
        free();
    }

    /**
     * Clears the item, map and title references once leaving is requested.
     */
    private void free() {
        this.ROWITEM = null;
        this.webViewMapa = null;
        this.textViewMiBoletin = null;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_pp;
    }
}
