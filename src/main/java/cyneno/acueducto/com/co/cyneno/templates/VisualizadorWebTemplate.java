/*
 * Locks the screen to portrait and builds the toolbar and bottom navigation. The side drawer
 * toggle and the navigation listener are wired only when a session (USR) exists. The address from
 * obtenerUrl is handed to procesarURL once on creation and again on every pull-to-refresh.
 */
package cyneno.acueducto.com.co.cyneno.templates;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cyneno.acueducto.com.co.cyneno.HomePrincipal;
import cyneno.acueducto.com.co.cyneno.Login;
import cyneno.acueducto.com.co.cyneno.R;

/**
 * Pantalla que muestra una pagina web en R.id.webView, como VisualizadorRecuperarClave. Cada
 * pantalla da su URL; deslizar hacia abajo la vuelve a cargar y el regreso va a Login sin sesion o
 * a HomePrincipal con ella.
 */
public abstract class VisualizadorWebTemplate extends ActivityTemplate {

    /**
     * Read once in onCreate and then read again by the refresh listener at each pull, so a later
     * change to this field would affect the next refresh.
     */
    protected String url;
    private SwipeRefreshLayout swipeContainer;

    /**
     * Called a single time during onCreate, after the layout is set and before the first load; its
     * result is stored in url.
     */
    protected abstract String obtenerUrl();

    @Override
    public int getContentViewId() {
        return R.layout.activity_visualizador_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or those lookups return null.
        setContentView(getContentViewId());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        url = obtenerUrl();
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        drawer = findViewById(R.id.drawer_layout);
        // Without a session the toolbar is not made the action bar and no toggle is created. The
        // drawer is still looked up, because onBackPressed checks it.
        if (USR != null) {
            setSupportActionBar(toolbar);
            toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();
            navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
        }
        bottomNavigationView = findViewById(R.id.navigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        // The id from getNavigationMenuItemId must exist in the bottom menu, or findItem returns
        // null and this call throws.
        bottomNavigationView.getMenu().findItem(getNavigationMenuItemId()).setChecked(true);

        swipeContainer = findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                procesarURL(VisualizadorWebTemplate.this, url);
                // The spinner is hidden after a fixed 1000 ms, whether or not the page has
                // finished loading.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeContainer.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        // First load, with no user action needed.
        procesarURL(this, url);
        setActivity(this);
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            llamadoActivity(this, USR == null ? Login.class : HomePrincipal.class);
        }
    }
}
