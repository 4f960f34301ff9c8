/*
 * Lists the bulletins held in the shared LISTROWITEM and opens the tapped one. onCreate wires the
 * toolbar, the drawer and both navigation menus, creates an empty list when none exists yet and
 * binds it to CustomListViewAdapter. A tap picks the map screen or the no-map screen from the
 * item's latitude and passes the item with its position. The options menu shows NOTFICAVAILABLES
 * as a badge, and back returns to HomePrincipal.
 */
package cyneno.acueducto.com.co.cyneno;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;


import cyneno.acueducto.com.co.cyneno.adapters.CustomListViewAdapter;
import cyneno.acueducto.com.co.cyneno.dto.RowItem;
import cyneno.acueducto.com.co.cyneno.model.Utils;
import cyneno.acueducto.com.co.cyneno.templates.ActivityTemplate;

import java.util.ArrayList;

public class Boletines_encontrados extends ActivityTemplate implements AdapterView.OnItemClickListener {
    private TextView textView_principal;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_boletines_encontrados);
        this.toolbar = findViewById(R.id.toolbar);
        this.toolbar.setTitle("");
        setSupportActionBar(this.toolbar);
        this.drawer = findViewById(R.id.drawer_layout);
        this.toggle = new ActionBarDrawerToggle(this, this.drawer, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawer.addDrawerListener(this.toggle);
        this.toggle.syncState();
        this.textView_principal = findViewById(R.id.textView_principal);
        this.navigationView = findViewById(R.id.nav_view);
        this.navigationView.setNavigationItemSelectedListener(this);
        ListView listView = findViewById(R.id.listMain);
        this.bottomNavigationView = findViewById(R.id.navigationView);
        this.bottomNavigationView.setOnNavigationItemSelectedListener(this);
        // Ensures the adapter never receives null; with an empty list the screen shows no rows.
        if (LISTROWITEM == null) {
            LISTROWITEM = new ArrayList<>();
        }
        listView.setAdapter(new CustomListViewAdapter(this, R.layout.list_item, LISTROWITEM));
        listView.setOnItemClickListener(this);
        setActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // The notifications icon must be a LayerDrawable for the badge to be drawn; any other
        // drawable type throws ClassCastException.
        Utils.setBadgeCount(this, (LayerDrawable) menu.findItem(R.id.action_notifications).getIcon(), NOTFICAVAILABLES);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        onPreExecute();
        // Block touches on the window while the bulletin is being opened
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Object item = adapterView.getAdapter().getItem(position);
        try {
            RowItem rowItem = (RowItem) item;
            // A null latitude is normalised to "" so the length check cannot fail. Only latitude
            // decides the route: a whitespace latitude like " " has length 1 and opens Boletin,
            // whose trim check then skips the map.
            if (rowItem.getLatitud() == null) {
                rowItem.setLatitud("");
            }
            if (rowItem.getLatitud().length() > 0) {
                // The position is passed along so the opened screen can mark LISTROWITEM[position]
                // as seen.
                llamadoActivityParaBoletin(this, rowItem, position, Boletin.class);
            } else {
                llamadoActivityParaBoletin(this, rowItem, position, BoletinSinGPS.class);
            }
        } finally {
            // The finally block always pairs onPostExecute with the earlier onPreExecute and
            // restores touch input, even if the cast or the launch throws.
            onPostExecute();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; otherwise it goes to HomePrincipal whatever the login
        // state.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            llamadoActivity(this, HomePrincipal.class);
        }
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
