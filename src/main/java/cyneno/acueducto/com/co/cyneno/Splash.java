/*
 * Shows the startup screen, asks a bulletins service whether maintenance is announced, and after a
 * configured delay opens Mantenimiento or Login. onCreate draws a full-screen background image in
 * a WebView, clears the maintenance text, starts the POST and schedules the routing Runnable. The
 * request listeners write three public static fields, and the Runnable reads only
 * TEXT_MANTENIMIENTO, so a response arriving after the delay no longer changes the route. A
 * network error or a malformed response sets a default explanatory message, which also sends the
 * user to Mantenimiento.
 */
package cyneno.acueducto.com.co.cyneno;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import cyneno.acueducto.com.co.cyneno.dto.MsgAutenticacionResponse;
import cyneno.acueducto.com.co.cyneno.dto.Notificacion;
import cyneno.acueducto.com.co.cyneno.templates.ActivityTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends ActivityTemplate {

    /**
     * This is the delay in milliseconds before routing; a missing or non-numeric property makes
     * Long.parseLong throw inside onCreate.
     */
    Long delay;
    String urlSplash;
    WebView webView;
    /**
     * Used as the maintenance text whenever the request fails or its response cannot be parsed, so
     * the user sees possible causes instead of landing on Login.
     */
    private String defaultMsg = "Apreciado usuario, si usted est\u00e1 viendo esta pantalla le indicamos " +
            "a continuaci\u00f3n cuales pueden ser las posibles causas.\n\n" +
            "PROBLEMAS DE RED \n" +
            "Verifique que tenga datos o conexi\u00f3n a una red WIFI activa.\n\n" +
            "MANTENIMIENTO EAAB\n" +
            "Estaremos temporalmente fuera de servicio, esperamos retornar a la normalidad lo m\u00e1s pronto posible y disculpe las molestias.";
    /**
     * Written only by the request listeners. The two date fields are set together with the text,
     * and the dates are empty strings when the default message is used.
     */
    public static String TEXT_MANTENIMIENTO;
    public static String DATE_INI_MANTENIMIENTO;
    public static String DATE_FIN_MANTENIMIENTO;

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_pp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        delay = Long.parseLong(Util.getProperty("value_time_splash", getApplicationContext()));
        urlSplash = Util.getProperty("url_splash", getApplicationContext());
        // The image at urlSplash is set as a centered, fixed, cover-sized body background, with
        // vendor-prefixed copies of background-size.
        webView = crearWebViewConHTML(R.id.webView, "" +
                "<body style='background: url(\"" + urlSplash + "\") no-repeat center center fixed;" +
                "-webkit-background-size: cover;" +
                "-moz-background-size: cover;" +
                "-o-background-size: cover;" +
                "background-size: cover;'>" +
                "<body>" +
                "");
        // Must start before the delayed routing, which reads the static maintenance fields this
        // request sets. A text left by an earlier splash in this process is cleared first.
        TEXT_MANTENIMIENTO = null;
        procesarConsultarMantenimiento();
        deleteCache(this);
        // The Runnable routes on whatever TEXT_MANTENIMIENTO holds when it fires: a non-null text
        // opens Mantenimiento, a null one opens Login.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                trans = false;

                if (TEXT_MANTENIMIENTO != null) {
                    llamadoActivity(Splash.this, Mantenimiento.class);
                } else {
                    llamadoActivity(Splash.this, Login.class);
                }
                free();

            }
        }, delay);
        setActivity(this);
    }

    private void procesarConsultarMantenimiento() {
        String url = Util.getProperty("url_rest_ws_obtener_boletines", getApplicationContext());
        // The request body comes from the inherited crearConsultaBoletines.
        JSONObject obj = crearConsultaBoletines();


        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // Both keys are required; if either is missing, JSONException moves
                            // control to the catch, which sets the default message.
                            JSONArray jsonArray = response.getJSONArray("listNotificaciones");
                            JSONObject jsonObjMensaje = response.getJSONObject("mensajeRespuesta");

                            MsgAutenticacionResponse msg = new MsgAutenticacionResponse();

                            msg.setCodRespuesta(jsonObjMensaje.getInt("codRespuesta"));
                            msg.setMensajeRespuesta(jsonObjMensaje.getString("mensajeRespuesta"));
                            msg = msg.getObjetoDesncriptado();
                            Integer codResult = msg.getCodRespuesta();

                            // On any code other than 1, or on an empty list, the maintenance
                            // text stays unset.
                            if (codResult == 1) {
                                List<Notificacion> listaNotificacion = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject object = jsonArray.getJSONObject(i);
                                    Notificacion notificacion = new Notificacion();
                                    // These six fields are required for each entry, and a missing
                                    // one aborts parsing of the whole response. The five below are
                                    // optional and stay unset when absent.
                                    notificacion.setIdNotificacion(object.getString("idNotificacion"));
                                    notificacion.setTitulo(object.getString("titulo"));
                                    notificacion.setBoletin(object.getString("boletin"));
                                    notificacion.setFechaInicio(object.getString("fechaInicio"));
                                    notificacion.setFechaFin(object.getString("fechaFin"));
                                    notificacion.setFechaDesfijacion(object.getString("fechaDesfijacion"));
                                    // Campos opcionales: se ignoran si no vienen en la respuesta
                                    try {
                                        notificacion.setLocalidad(object.getString("localidad"));
                                    } catch (Exception e) {
                                    }
                                    try {
                                        notificacion.setLugar(object.getString("lugar"));
                                    } catch (Exception e) {
                                    }
                                    try {
                                        notificacion.setLatitud(object.getString("latitud"));
                                    } catch (Exception e) {
                                    }
                                    try {
                                        notificacion.setLongitud(object.getString("longitud"));
                                    } catch (Exception e) {
                                    }
                                    try {
                                        notificacion.setMantenimiento(object.getString("mantenimiento"));
                                    } catch (Exception e) {
                                    }
                                    // Each entry goes through getObjetoDesencriptado before it is
                                    // stored.
                                    listaNotificacion.add(notificacion.getObjetoDesencriptado());
                                }
                                if (!listaNotificacion.isEmpty()) {
                                    // Parallel arrays are filled with one slot per notification,
                                    // but only index 0 decides maintenance.
                                    long[] idNotificaciones = new long[listaNotificacion.size()];
                                    String[] titulos = new String[listaNotificacion.size()];
                                    String[] boletines = new String[listaNotificacion.size()];
                                    Integer[] iconos = new Integer[listaNotificacion.size()];

                                    String[] localidades = new String[listaNotificacion.size()];
                                    String[] lugares = new String[listaNotificacion.size()];
                                    String[] fechasInicio = new String[listaNotificacion.size()];
                                    String[] fechasFin = new String[listaNotificacion.size()];
                                    String[] latitudes = new String[listaNotificacion.size()];
                                    String[] longitudes = new String[listaNotificacion.size()];
                                    String[] mantenimientos = new String[listaNotificacion.size()];
                                    int pos = 0;
                                    for (Notificacion notificacion : listaNotificacion) {
                                        idNotificaciones[pos] = Long.parseLong(notificacion.getIdNotificacion());
                                        titulos[pos] = String.valueOf(notificacion.getTitulo());
                                        boletines[pos] = notificacion.getBoletin();
                                        iconos[pos] = R.drawable.ic_action_boletines;
                                        localidades[pos] = notificacion.getLocalidad();
                                        lugares[pos] = notificacion.getLugar();
                                        fechasInicio[pos] = notificacion.getFechaInicio();
                                        fechasFin[pos] = notificacion.getFechaFin();
                                        latitudes[pos] = notificacion.getLatitud();
                                        longitudes[pos] = notificacion.getLongitud();
                                        mantenimientos[pos] = notificacion.getMantenimiento();
                                        pos = pos + 1;
                                    }
                                    // Only the first notification is checked: when it carries a
                                    // mantenimiento value, its bulletin and dates become the
                                    // maintenance data. With two entries where only the second has
                                    // mantenimiento, the text stays null and routing goes to
                                    // Login.
                                    if (mantenimientos[0] != null) {
                                        TEXT_MANTENIMIENTO = boletines[0];
                                        DATE_INI_MANTENIMIENTO = fechasInicio[0];
                                        DATE_FIN_MANTENIMIENTO = fechasFin[0];
                                    }
                                }

                            }

                        } catch (JSONException e) {
                            // A malformed response is treated like a failed one, so the default
                            // message sends the user to Mantenimiento.
                            TEXT_MANTENIMIENTO = defaultMsg;
                            DATE_INI_MANTENIMIENTO = "";
                            DATE_FIN_MANTENIMIENTO = "";
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The same holds for network errors and for timeouts once the retry is
                        // spent.
                        TEXT_MANTENIMIENTO = defaultMsg;
                        DATE_INI_MANTENIMIENTO = "";
                        DATE_FIN_MANTENIMIENTO = "";
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // The timeout is 2000 ms with one retry, and multiplier 1.0 doubles it to 4000 ms for the
        // retry, so an error can take about 6 s to arrive. If delay is shorter than that, routing
        // happens first and goes to Login.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 1, 1.0f));
        // The request is added only when it creates the queue; if requestQueue already exists,
        // nothing is sent and the text stays null.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(jsonObjectRequest);
        }

    }

    /**
     * Has no body; the Runnable calls it after routing.
     */
    private void free() {
    }
}
