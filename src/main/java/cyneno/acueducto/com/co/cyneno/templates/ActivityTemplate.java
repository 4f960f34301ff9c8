/*
 * Gives every screen shared behaviour through inheritance: navigation that replaces the current
 * screen via iniciar, a user profile kept as one SharedPreferences file per field, toasts, a
 * lazily built progress dialog, web views, and a repeating bulletin query. Static fields hold
 * state shared by all screens: the session user, the bulletin list with its unseen count, the
 * loop's handler and flag, the screen showing the badge, and one Volley queue. The loop runs on
 * the main looper: each run calls consultarBoletines, whose response rebuilds LISTROWITEM,
 * recounts unseen items and refreshes the badge; cerrarSesion stops it.
 */
package cyneno.acueducto.com.co.cyneno.templates;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import cyneno.acueducto.com.co.cyneno.Boletines_encontrados;
import cyneno.acueducto.com.co.cyneno.Configuraciones;
import cyneno.acueducto.com.co.cyneno.HomePrincipal;
import cyneno.acueducto.com.co.cyneno.Inscripcion_cuenta;
import cyneno.acueducto.com.co.cyneno.Login;
import cyneno.acueducto.com.co.cyneno.R;
import cyneno.acueducto.com.co.cyneno.UpdatePassword;
import cyneno.acueducto.com.co.cyneno.Util;
import cyneno.acueducto.com.co.cyneno.VisualizadorWEBPP;
import cyneno.acueducto.com.co.cyneno.VisualizadorWEBPSE;
import cyneno.acueducto.com.co.cyneno.VisualizadorWebCopiaFactura;
import cyneno.acueducto.com.co.cyneno.VisualizadorWebPQR;
import cyneno.acueducto.com.co.cyneno.dto.BoletinDTO;
import cyneno.acueducto.com.co.cyneno.dto.CuentasInscritasDTO;
import cyneno.acueducto.com.co.cyneno.dto.Notificacion;
import cyneno.acueducto.com.co.cyneno.dto.RegistroDTO;
import cyneno.acueducto.com.co.cyneno.dto.RowItem;
import cyneno.acueducto.com.co.cyneno.dto.User;
import cyneno.acueducto.com.co.cyneno.security.EncryptionHelper;

import java.io.File;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base de todas las pantallas: barras de navegacion, sesion del usuario, preferencias, mensajes,
 * vistas web, llamados entre pantallas y la consulta periodica de boletines.
 */
public abstract class ActivityTemplate extends AppCompatActivity implements
        BottomNavigationView.OnNavigationItemSelectedListener,
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * Session user shared by all screens; null means no session, which sends the home item to
     * Login, and cerrarSesion sets it back to null.
     */
    public static User USR;
    public static Context CONTEXTO_GLOBAL;
    public static Context GLOBAL_CONTEXT;
    /**
     * Number of LISTROWITEM entries not yet marked seen, recomputed by calcularNotificActivas
     * after each refresh and reset to 0 on logout.
     */
    public static int NOTFICAVAILABLES;
    /**
     * Cleared here when the bulletin loop stops because the preference is off, and on logout.
     */
    public static boolean HILO_INICIADO;
    /**
     * Shared bulletin list; refreshes clear and refill this same list object instead of assigning
     * a new one, so every holder of the reference sees the new contents.
     */
    public static List<RowItem> LISTROWITEM = new ArrayList<>();
    /** Mientras sea true la consulta periodica de boletines se vuelve a programar. */
    public static boolean CONTINUAR;
    /**
     * Handler of the most recently started bulletin loop, kept so cerrarSesion can drop its queued
     * rerun.
     */
    private static Handler MANEJADOR_BOLETINES;
    /**
     * Screen whose options menu carries the badge; set through setActivity and used by
     * updateNotificationsBadge, which does nothing while it is null.
     */
    private static Activity ACTIVIDAD;
    /** Una sola cola de solicitudes, con sus hilos, para todas las pantallas. */
    private static RequestQueue COLA_SOLICITUDES;
    /**
     * Each name is both the SharedPreferences file and the key inside it, and the order must match
     * the valores array in setPreferenciaUsuario.
     */
    private static final String[] CAMPOS_USUARIO = {"uid", "userpassword", "givenname", "sn", "cn",
            "mail", "employeenumber", "telexnumber", "telephonenumber"};

    protected Toolbar toolbar;
    protected DrawerLayout drawer;
    protected ActionBarDrawerToggle toggle;
    protected NavigationView navigationView;
    protected BottomNavigationView bottomNavigationView;
    protected EncryptionHelper eH = new EncryptionHelper();
    /**
     * Set to the shared queue on each bulletin query.
     */
    protected RequestQueue requestQueue;
    /** Con true el cambio de pantalla se hace con transicion. */
    protected boolean trans = true;
    /**
     * Built on first use by onPreExecute and reused by later calls on the same screen.
     */
    private ProgressDialog progreso;

    public abstract int getContentViewId();

    /**
     * Menu item id for this screen; the web viewer subclasses return ids such as navigation_pse or
     * navigation_home.
     */
    public abstract int getNavigationMenuItemId();

    /**
     * Builds a new plain sans-serif typeface on every call.
     */
    public Typeface optenerEstiloFuente() {
        return Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    }

    /**
     * Loads an HTML string with JavaScript on and no base URL; the view is looked up by id in this
     * screen's layout, so the id must exist there.
     */
    public WebView crearWebViewConHTML(int id, String html) {
        WebView webView = findViewById(id);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        return webView;
    }

    /**
     * Looks up R.id.webView in the given activity rather than this one; a plain WebViewClient
     * keeps followed links inside the view instead of handing them to another app.
     */
    public WebView procesarURL(Activity activity, String url) {
        WebView webView = activity.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        return webView;
    }

    /**
     * Builds a two-column table with one row per label; valores must have at least as many entries
     * as etiquetas, and a null value gives an empty cell. Example: titulo "Cuenta", etiquetas
     * {"Ciudad"}, valores {null} gives <html><body><h3>Cuenta</h3><table><tr><th
     * align='left'>Ciudad</th><td></td></tr></table></body></html>.
     */
    public String generarTablaHTMLLateral(String titulo, String[] etiquetas, String[] valores) {
        StringBuilder html = new StringBuilder("<html><body><h3>" + titulo + "</h3><table>");
        for (int i = 0; i < etiquetas.length; i++) {
            html.append("<tr><th align='left'>").append(etiquetas[i]).append("</th><td>")
                    .append(valores[i] == null ? "" : valores[i]).append("</td></tr>");
        }
        return html.append("</table></body></html>").toString();
    }

    /************************* Llamados entre pantallas *************************/
    public void llamadoActivity(Activity activity, Class<?> c) {
        // Opens screen c and closes the caller, as every llamado method here does through iniciar.
        iniciar(activity, new Intent(activity, c));
    }

    /**
     * The target reads the address from the "url" extra, as VisualizadorWEBRU and
     * VisualizadorWEBREDGeo do.
     */
    public void llamadoActivityConUrl(Activity activity, String url, Class<?> c) {
        iniciar(activity, new Intent(activity, c).putExtra("url", url));
    }

    /**
     * The object travels as a Serializable extra under "RegistroDTO", which getREGISTRODTO reads
     * back in the next screen.
     */
    public void llamadoActivityConResgistroDTO(Activity activity, RegistroDTO registroDTO, Class<?> c) {
        iniciar(activity, new Intent(activity, c).putExtra("RegistroDTO", registroDTO));
    }

    /**
     * Returns null when this screen was opened without that extra.
     */
    public RegistroDTO getREGISTRODTO() {
        return (RegistroDTO) getIntent().getSerializableExtra("RegistroDTO");
    }

    public void llamadoActivityParaBoletin(Activity activity, RowItem rowItem, int posicion, Class<?> c) {
        // The cast boxes posicion and selects the Serializable overload of putExtra, so the
        // receiver must read "Possition" with getSerializableExtra, not getIntExtra.
        iniciar(activity, new Intent(activity, c).putExtra("RowItem", rowItem).putExtra("Possition", (Serializable) posicion));
    }

    /**
     * The extra keys "CuentasInscritas" here and "cuenta" below must match what the target screens
     * read.
     */
    public void llamadoActivityConCuentasInscritas(Activity activity, CuentasInscritasDTO dto, Class<?> c) {
        iniciar(activity, new Intent(activity, c).putExtra("CuentasInscritas", dto));
    }

    public void llamadoActivityConCuenta(Activity activity, String cuenta, Class<?> c) {
        iniciar(activity, new Intent(activity, c).putExtra("cuenta", cuenta));
    }

    /**
     * Starts the target first, then applies the fade, which must follow startActivity to affect
     * this transition, then finishes the caller so Back does not return to it.
     */
    private void iniciar(Activity activity, Intent intent) {
        activity.startActivity(intent);
        if (trans) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        activity.finish();
    }

    /**
     * Throws ActivityNotFoundException when no installed app can view the URI.
     */
    public void openUrlFromIntent(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void abrirBrowser(String url) {
        openUrlFromIntent(url);
    }

    /**
     * Records the screen whose menu updateNotificationsBadge refreshes; the field is static, so
     * the last caller wins for all screens.
     */
    public void setActivity(Activity activity) {
        ACTIVIDAD = activity;
    }

    /**
     * Removes the cache directory's contents and then the directory itself.
     */
    public static void deleteCache(Context context) {
        borrar(context.getCacheDir());
    }

    /**
     * Depth first: children go before their directory because File.delete fails on a non-empty
     * directory; listFiles is null for a plain file, which is then deleted directly. The results
     * of the inner deletes are not checked.
     */
    private static boolean borrar(File archivo) {
        File[] hijos = archivo.listFiles();
        if (hijos != null) {
            for (File hijo : hijos) {
                borrar(hijo);
            }
        }
        return archivo.delete();
    }

    /**
     * Returns the first non-loopback address whose raw form is 4 bytes, that is IPv4, in interface
     * enumeration order; IPv6 addresses are skipped, and null comes back when none is found or the
     * lookup throws.
     */
    public String getLocalIpAddress() {
        try {
            for (NetworkInterface red : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress direccion : Collections.list(red.getInetAddresses())) {
                    if (!direccion.isLoopbackAddress() && direccion.getAddress().length == 4) {
                        return direccion.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only when there is an active network and it reports connected; no active network gives
     * false.
     */
    public boolean isInternetOn() {
        NetworkInfo red = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return red != null && red.isConnected();
    }

    /**
     * The whole text must match, not just a part: with expresion "\\d+", "123" gives true and
     * "12a" false. The pattern is compiled on every call, and an invalid one throws
     * PatternSyntaxException.
     */
    public boolean validarExpresionRegular(String expresion, String texto) {
        return Pattern.compile(expresion).matcher(texto).matches();
    }

    /************************* Preferencias y usuario *************************/
    public String leerPreferencia(String nombre, String clave) {
        // Returns null when the file or the key is absent.
        return getSharedPreferences(nombre, Context.MODE_PRIVATE).getString(clave, null);
    }

    /**
     * The key also names the preferences file, so callers read back with leerPreferencia(clave,
     * clave), and after storing null that read gives null. apply writes in the background; a
     * non-null mensaje shows a short INFO toast.
     */
    public void guardarPreferencia(String clave, String valor, String mensaje) {
        SharedPreferences.Editor editor = getSharedPreferences(clave, Context.MODE_PRIVATE).edit();
        editor.putString(clave, valor).apply();
        if (mensaje != null) {
            mostrarMesage(this, mensaje, "INFO");
        }
    }

    public User getPreferenciaUsuario() {
        // A stored uid alone decides whether a saved user exists; the other fields may each still
        // be null.
        if (leerPreferencia("uid", "uid") == null) {
            return null;
        }
        User user = new User();
        user.setUid(leerPreferencia("uid", "uid"));
        user.setUserpassword(leerPreferencia("userpassword", "userpassword"));
        user.setGivenname(leerPreferencia("givenname", "givenname"));
        user.setSn(leerPreferencia("sn", "sn"));
        user.setCn(leerPreferencia("cn", "cn"));
        user.setMail(leerPreferencia("mail", "mail"));
        user.setEmployeenumber(leerPreferencia("employeenumber", "employeenumber"));
        user.setTelexnumber(leerPreferencia("telexnumber", "telexnumber"));
        user.setTelephonenumber(leerPreferencia("telephonenumber", "telephonenumber"));
        return user;
    }

    public void setPreferenciaUsuario(User user) {
        // Written field by field in CAMPOS_USUARIO order, each into its own file, with no toast.
        String[] valores = {user.getUid(), user.getUserpassword(), user.getGivenname(), user.getSn(),
                user.getCn(), user.getMail(), user.getEmployeenumber(), user.getTelexnumber(), user.getTelephonenumber()};
        for (int i = 0; i < CAMPOS_USUARIO.length; i++) {
            guardarPreferencia(CAMPOS_USUARIO[i], valores[i], null);
        }
    }

    /************************* Mensajes y progreso *************************/
    public void mostrarMesage(Activity activity, String texto, String tipo) {
        // Only tipo "ERROR" gets the long duration; any other value, including null, gets the
        // short one.
        Toast.makeText(activity, texto, "ERROR".equals(tipo) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a non-cancelable dialog that blocks input until onPostExecute; it is not shown while
     * the screen is finishing.
     */
    public void onPreExecute() {
        if (progreso == null) {
            progreso = new ProgressDialog(this);
            progreso.setMessage("Procesando...");
            progreso.setCancelable(false);
        }
        if (!isFinishing()) {
            progreso.show();
        }
    }

    /**
     * Does nothing when the dialog was never built or is already hidden, so it can be called more
     * than once.
     */
    public void onPostExecute() {
        if (progreso != null && progreso.isShowing()) {
            progreso.dismiss();
        }
    }

    /************************* Sesion *************************/
    /**
     * Termina la sesion y detiene la consulta de boletines. Con borrarUsuario se olvida el usuario
     * guardado y se vuelve a Login; sin el se cierra la aplicacion y el usuario guardado queda para
     * el inicio automatico.
     */
    public void cerrarSesion(boolean borrarUsuario) {
        USR = null;
        // Clearing CONTINUAR keeps a run already in progress from rescheduling, and removing the
        // handler's callbacks drops a rerun that is already queued.
        CONTINUAR = false;
        HILO_INICIADO = false;
        if (MANEJADOR_BOLETINES != null) {
            MANEJADOR_BOLETINES.removeCallbacksAndMessages(null);
        }
        // Emptying the list and zeroing the count leaves no badge and no stale bulletins for the
        // next session.
        LISTROWITEM.clear();
        NOTFICAVAILABLES = 0;
        if (borrarUsuario) {
            // Storing null under each field makes getPreferenciaUsuario return null, so the saved
            // user is gone.
            for (String campo : CAMPOS_USUARIO) {
                guardarPreferencia(campo, null, null);
            }
            llamadoActivity(this, Login.class);
        } else {
            exit();
        }
    }

    /**
     * finishAffinity closes this screen and every screen below it in the same task.
     */
    public void exit() {
        finishAffinity();
    }

    /************************* Boletines *************************/
    public void getBoletinPeriodically(final long milisegundos) {
        // The first run is posted at once on the main looper and each run reposts itself after
        // milisegundos. The loop ends when the "boletin" preference is not "s", which also clears
        // HILO_INICIADO, or when CONTINUAR is false. Example: with 60000 a query goes out now and
        // then about once a minute while both hold.
        CONTINUAR = true;
        // Stored statically so cerrarSesion can cancel the queued rerun of this loop.
        final Handler handler = MANEJADOR_BOLETINES = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!"s".equals(leerPreferencia("boletin", "boletin"))) {
                    HILO_INICIADO = false;
                } else if (CONTINUAR) {
                    consultarBoletines();
                    handler.postDelayed(this, milisegundos);
                }
            }
        });
    }

    /**
     * Cuerpo de la consulta de boletines de tipo BOLETIN: los tres filtros van cifrados; appName,
     * token e IP van tal cual.
     */
    protected JSONObject crearConsultaBoletines() {
        BoletinDTO boletinDTO = new BoletinDTO();
        boletinDTO.setNombre("TIPO_NOTIFICACION_BOLETIN");
        boletinDTO.setTabla("notificacion");
        boletinDTO.setValor("BOLETIN");
        // The returned copy replaces the plain object, so only its values reach the JSON.
        boletinDTO = boletinDTO.getObjetoEncriptado();
        JSONObject obj = new JSONObject();
        try {
            obj.put("nombre", boletinDTO.getNombre());
            obj.put("tabla", boletinDTO.getTabla());
            obj.put("valor", boletinDTO.getValor());
            // A null from getProperty or getLocalIpAddress makes org.json drop that key instead of
            // sending it.
            obj.put("appName", Util.getProperty("APP_NAME", getApplicationContext()));
            obj.put("token", Util.getProperty("TOKEN_BOLETINES", getApplicationContext()));
            obj.put("ipRequest", getLocalIpAddress());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Created once from the application context rather than a screen, so the queue outlives any
     * single screen and is reused by all of them.
     */
    protected RequestQueue getRequestQueue() {
        if (COLA_SOLICITUDES == null) {
            COLA_SOLICITUDES = Volley.newRequestQueue(getApplicationContext());
        }
        return COLA_SOLICITUDES;
    }

    /**
     * Pide los boletines vigentes y los une a LISTROWITEM; los que ya estaban conservan su marca de
     * vistos.
     */
    private void consultarBoletines() {
        requestQueue = getRequestQueue();
        // Posts the query to the address under url_rest_ws_obtener_boletines; Volley delivers the
        // response on the main thread.
        requestQueue.add(new JsonObjectRequest(Request.Method.POST,
                Util.getProperty("url_rest_ws_obtener_boletines", getApplicationContext()), crearConsultaBoletines(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing listNotificaciones or a missing required field throws
                            // JSONException, which discards the whole response and leaves
                            // LISTROWITEM as it was.
                            JSONArray lista = response.getJSONArray("listNotificaciones");
                            List<RowItem> nuevos = new ArrayList<>();
                            for (int i = 0; i < lista.length(); i++) {
                                JSONObject o = lista.getJSONObject(i);
                                Notificacion n = new Notificacion();
                                n.setIdNotificacion(o.getString("idNotificacion"));
                                n.setTitulo(o.getString("titulo"));
                                n.setBoletin(o.getString("boletin"));
                                n.setFechaInicio(o.getString("fechaInicio"));
                                n.setFechaFin(o.getString("fechaFin"));
                                // The location fields are optional and become null when absent.
                                n.setLocalidad(o.optString("localidad", null));
                                n.setLugar(o.optString("lugar", null));
                                n.setLatitud(o.optString("latitud", null));
                                n.setLongitud(o.optString("longitud", null));
                                // The decrypted copy feeds the row, and its id must parse as a
                                // number for Long.parseLong.
                                n = n.getObjetoDesencriptado();
                                RowItem item = new RowItem(Long.parseLong(n.getIdNotificacion()), R.drawable.ic_action_boletines,
                                        n.getTitulo(), n.getBoletin(), n.getLocalidad(), n.getLugar(), n.getFechaInicio(),
                                        n.getFechaFin(), n.getLatitud(), n.getLongitud());
                                // Matches by id against the previous list to keep the seen mark.
                                // Example: old ids 5 (seen) and 6 (unseen), response 6 and 7: the
                                // list becomes 6 unseen and 7 unseen, 5 is dropped, and the count
                                // becomes 2.
                                for (RowItem anterior : LISTROWITEM) {
                                    if (anterior.getId().equals(item.getId())) {
                                        item.setVisto(anterior.isVisto());
                                    }
                                }
                                nuevos.add(item);
                            }
                            // The shared list is refilled only after the whole response has been
                            // parsed, so a failure midway changes nothing.
                            LISTROWITEM.clear();
                            LISTROWITEM.addAll(nuevos);
                            calcularNotificActivas();
                            updateNotificationsBadge();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    // Failures are ignored: the list stays as it was and the next scheduled run
                    // tries again.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }));
    }

    /**
     * Counts the rows not marked seen: three rows with one seen give 2.
     */
    public void calcularNotificActivas() {
        int activas = 0;
        for (RowItem item : LISTROWITEM) {
            if (!item.isVisto()) {
                activas++;
            }
        }
        NOTFICAVAILABLES = activas;
    }

    /** Vuelve a pintar el menu de la pantalla actual, cuyo icono muestra NOTFICAVAILABLES. */
    public void updateNotificationsBadge() {
        if (ACTIVIDAD != null) {
            ACTIVIDAD.invalidateOptionsMenu();
        }
    }

    /************************* Menus *************************/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The notifications icon opens the bulletin list and closes this screen; other items get
        // the default handling.
        if (item.getItemId() == R.id.action_notifications) {
            llamadoActivity(this, Boletines_encontrados.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Atiende la barra inferior y el menu lateral. Desde HomePrincipal se usan sus propios metodos,
     * que ademas colorean la barra.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // home is non-null only when this screen is HomePrincipal, so each item either runs that
        // screen's method or opens the matching screen.
        HomePrincipal home = this instanceof HomePrincipal ? (HomePrincipal) this : null;
        int id = item.getItemId();
        if (id == R.id.navigation_home || id == R.id.nav_home) {
            // Without a session user the home item leads to Login.
            llamadoActivity(this, USR == null ? Login.class : HomePrincipal.class);
        } else if (id == R.id.navigation_pp) {
            if (home != null) home.openPP(); else llamadoActivity(this, VisualizadorWEBPP.class);
        } else if (id == R.id.navigation_pse) {
            if (home != null) home.openPSE(); else llamadoActivity(this, VisualizadorWEBPSE.class);
        } else if (id == R.id.navigation_cf) {
            if (home != null) home.openCF(); else llamadoActivity(this, VisualizadorWebCopiaFactura.class);
        } else if (id == R.id.navigation_pqrs) {
            if (home != null) home.openPQRS(); else llamadoActivity(this, VisualizadorWebPQR.class);
        } else if (id == R.id.nav_inscripcion_cuenta) {
            if (home != null) home.procesarInscripcionCuentas(); else llamadoActivity(this, Inscripcion_cuenta.class);
        } else if (id == R.id.nav_cambio_clave) {
            if (home != null) home.procesarCambioClave(); else llamadoActivity(this, UpdatePassword.class);
        } else if (id == R.id.nav_configuraciones) {
            llamadoActivity(this, Configuraciones.class);
        } else if (id == R.id.nav_cerrar_sesion) {
            // Logging out from the menu also forgets the saved user and returns to Login.
            cerrarSesion(true);
        }
        // Returns true for every item, including ones not matched above, so the item shows as
        // selected.
        return true;
    }
}
