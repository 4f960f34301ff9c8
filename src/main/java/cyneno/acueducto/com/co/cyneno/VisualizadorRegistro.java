/*
 * Shows the registration page in a WebView that supports pull-to-refresh, and back returns to
 * Login. The address is url_registro unless the static URL_SET_REG holds another one. onCreate
 * resets URL_SET_REG to null before the first load, so a freshly opened screen starts on
 * url_registro.
 */
package cyneno.acueducto.com.co.cyneno;

import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import cyneno.acueducto.com.co.cyneno.templates.ActivityTemplate;

public class VisualizadorRegistro extends ActivityTemplate {

    private WebView webView;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Public and static so that other code can point a later reload at a different page; a
     * non-null value takes priority in llenarWebView.
     */
    public static String URL_SET_REG;
    String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visualizador_registro);

        url = Util.getProperty("url_registro", getApplicationContext());

        bottomNavigationView = findViewById(R.id.navigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        bottomNavigationView.getMenu().getItem(0).setChecked(true);
        // Sets the shared HomePrincipal.OPT marker to REG whenever this screen is created.
        HomePrincipal.OPT="REG";
        URL_SET_REG=null;

        if (USR == null) {
            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
        }


        swipeContainer = findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                llenarWebView();

                // The spinner is hidden after a fixed 1000 ms delay rather than when the page
                // finishes loading, so it can disappear before a slow page shows.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Hacer ya que ha pasado el tiempo
                        swipeContainer.setRefreshing(false);

                    }
                }, 1000);
            }
        });

        swipeContainer.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        llenarWebView();

        setActivity(this);
    }

    private void llenarWebView() {

        // Example: with URL_SET_REG null, url_registro is loaded; once URL_SET_REG is set, the
        // next pull-to-refresh loads that address instead.
        if(URL_SET_REG==null)
            webView = procesarURL(this, url);
        else
            webView = procesarURL(this, URL_SET_REG);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_visualizador_registro;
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
        free();
    }

    private void free() {
        webView = null;
    }
}
