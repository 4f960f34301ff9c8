/*
 * Shows the password recovery page inside a WebView built by the template's procesarURL, with the
 * address taken from the url_recovery property. The screen is locked to portrait, the first bottom
 * navigation item is marked as selected, and back returns to Login.
 */
package cyneno.acueducto.com.co.cyneno;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;


import cyneno.acueducto.com.co.cyneno.templates.ActivityTemplate;

public class VisualizadorRecuperarClave extends ActivityTemplate {

    private WebView webView;

    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visualizador_recuperar_clave);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        url = Util.getProperty("url_recovery", getApplicationContext());



        bottomNavigationView = findViewById(R.id.navigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        bottomNavigationView.getMenu().getItem(0).setChecked(true);

        llenarWebView();
        // Without a signed-in user only the toolbar title is cleared; this screen sets up no
        // drawer toggle.
        if (USR == null) {
            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");

        }

        setActivity(this);
    }

    private void llenarWebView() {
        webView = procesarURL(this, url);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_visualizador_recuperar_clave;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_pp;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
           llamadoActivity(this, Login.class);
        }
        // free runs after either branch, including when back only closed the drawer.
        free();
    }

    private void free() {
        webView = null;
    }
}
