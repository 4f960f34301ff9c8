/*
 * Lets a signed-in user change their password through two chained POST requests on the shared
 * Volley queue. A click on the card first checks that all three boxes are filled and that the new
 * and confirm values match. procesarLogin then re-authenticates with the current password, and
 * only a response without msgError leads to procesarActualizado, which posts the new password.
 * While a request is pending, a progress indicator runs and the window ignores touch; the
 * listeners lift that block when they show a result. On a confirmed change, the encrypted new
 * password is saved in the stored user and the app returns to HomePrincipal.
 */
package cyneno.acueducto.com.co.cyneno;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.textfield.TextInputEditText;

import cyneno.acueducto.com.co.cyneno.dto.MsgAutenticacionResponse;
import cyneno.acueducto.com.co.cyneno.model.Utils;
import cyneno.acueducto.com.co.cyneno.templates.ActivityTemplate;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePassword extends ActivityTemplate {

    /******************************** ATRIBUTOS TIPO CONFIGURABLE  **********************************/
    String MSG, APP_NAME, urlRest, TOKEN_LOGIN, TOKEN_UPDATE;
    /*************************************ATRIBUTOS DE BINDER *************************************/
    TextInputEditText passwordBox, passwordNuevoBox, passwordConfirmBox;
    CardView cardViewCambiarClave;
    /*********************************** - ATRIBUTOS VARIOS - ***************************************/
    TextView textViewCambioClave, textView_principal, textView_name, textView_tel, textView_email, textView_id;

    /********************************************** EVENTOS *****************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        // A single typeface from the template is applied to the password boxes and the header
        // labels, so they all render with the same font.
        Typeface typeface = optenerEstiloFuente();

        //*********** CONFIGURABLES********************//
        urlRest = Util.getProperty("url_rest_ws_login_util", getApplicationContext());
        TOKEN_LOGIN = Util.getProperty("TOKEN_LOGIN", getApplicationContext());
        TOKEN_UPDATE = Util.getProperty("TOKEN_UPDATE", getApplicationContext());
        APP_NAME = Util.getProperty("APP_NAME", getApplicationContext());

        // Locks the screen to portrait before the views are bound.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        passwordBox = findViewById(R.id.passwordBox);
        passwordBox.setTypeface(typeface);

        passwordNuevoBox = findViewById(R.id.passwordBox2);
        passwordNuevoBox.setTypeface(typeface);

        passwordConfirmBox = findViewById(R.id.passwordBox3);
        passwordConfirmBox.setTypeface(typeface);

        textView_principal = findViewById(R.id.textView_principal);


        // The header labels show user details read from saved preferences, and each lookup passes
        // the same key string as both arguments.
        String textoEmployeeNumber = leerPreferencia("employeenumber", "employeenumber");
        textView_id = findViewById(R.id.textView_id);
        textView_id.setTypeface(typeface);
        textView_id.setText(textoEmployeeNumber);

        String textoGivenname = leerPreferencia("givenname", "givenname");
        textView_name = findViewById(R.id.textView_name);
        textView_name.setTypeface(typeface);
        textView_name.setText(textoGivenname);

        String textoMail = leerPreferencia("mail", "mail");
        textView_email = findViewById(R.id.textView_email);
        textView_email.setTypeface(typeface);
        textView_email.setText(textoMail);

        String textoTelexnumber = leerPreferencia("telexnumber", "telexnumber");
        textView_tel = findViewById(R.id.textView_tel);
        textView_tel.setTypeface(typeface);
        textView_tel.setText(textoTelexnumber);

        textViewCambioClave = findViewById(R.id.textViewCambioClave);
        textViewCambioClave.setTypeface(typeface);
        cardViewCambiarClave = findViewById(R.id.cardViewCambiarClave);

        // toolbar, drawer, toggle, navigationView and bottomNavigationView are fields inherited
        // from ActivityTemplate, and this activity is registered as the listener for both menus,
        // so menu selections are handled by the inherited listener methods.
        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        bottomNavigationView = findViewById(R.id.navigationView);

        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        cardViewCambiarClave.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Emptiness is checked before equality. For example, current "a", new "b1" and
                    // confirm "b2" pass the first test and fail the second with the mismatch
                    // message, while an empty current box shows the empty-fields message whatever
                    // the other two hold; only equal, non-empty new values reach procesarLogin.
                    if(passwordBox.getText().length()>0 && passwordNuevoBox.getText().length()>0  && passwordConfirmBox.getText().length()>0) {
                        if (passwordNuevoBox.getText().toString().equals(passwordConfirmBox.getText().toString())) {
                            procesarLogin();
                        }else
                            mostrarMesage(UpdatePassword.this, "Las claves no son iguales", "INFO");
                    }
                    else
                        mostrarMesage(UpdatePassword.this, "Los campos no pueden estar vacios", "INFO");
                }
            }
        );

        passwordBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        passwordNuevoBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        setActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // The notifications icon is cast to LayerDrawable so that Utils.setBadgeCount can draw the
        // NOTFICAVAILABLES count on it; the cast throws ClassCastException if the menu gives that
        // item another drawable type.
        LayerDrawable icon = (LayerDrawable) menu.findItem(R.id.action_notifications).getIcon();
        Utils.setBadgeCount(this, icon, NOTFICAVAILABLES);
        return true;
    }
    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_pp;
    }

    /**
     * First step of the chain: sends the current password with USR's uid, APP_NAME, TOKEN_LOGIN
     * and the local IP to url_rest_ws_login_util. The method returns as soon as the request is
     * queued, and Volley delivers the outcome to the listeners below on the main thread.
     */
    private void procesarLogin() {

        onPreExecute();
        // Blocks touch so the form cannot be edited or sent again while the request is in flight.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        if (passwordNuevoBox.getText().toString().length() > 0) {

            JSONObject parameters = new JSONObject();
            try {
                // USR has to be set here; getUid on a null USR throws before any request is built.
                parameters.put("userLogin", USR.getUid());
                // The current password is trimmed, so leading and trailing spaces are not sent.
                parameters.put("password", passwordBox.getText().toString().trim());
                parameters.put("appName", APP_NAME);
                parameters.put("token", TOKEN_LOGIN);
                parameters.put("ipRequest", getLocalIpAddress());
            } catch (JSONException e) {
                onPostExecute();
                e.printStackTrace();
            }

            JsonObjectRequest jsObjRequest = new JsonObjectRequest
                    (Request.Method.POST, urlRest, parameters, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            String MSG = null;
                            // This flag becomes true only after procesarActualizado has queued the
                            // second request; on every other path it stays false and the finally
                            // block ends the wait.
                            boolean actualizando = false;
                            try {

                                // The test runs on the serialized text, so "msgError" anywhere in
                                // it triggers getString. If the text appears only inside a value
                                // and not as a key, getString throws, and the catch shows that
                                // exception message instead.
                                if (response.toString().contains("msgError"))
                                    MSG = response.getString("msgError");
                                if (MSG == null) {
                                    MsgAutenticacionResponse rest = new MsgAutenticacionResponse();

                                    // login and data are both required. A success response that
                                    // lacks either one throws JSONException before
                                    // procesarActualizado runs, so the password change is never
                                    // requested.
                                    rest.setLogin(response.getString("login"));
                                    rest.setData(response.getString("data"));

                                    procesarActualizado();
                                    actualizando = true;


                                } else {
                                    mostrarMesage(UpdatePassword.this, MSG, "ERROR");
                                }

                            } catch (JSONException jsException) {
                                mostrarMesage(UpdatePassword.this, jsException.getMessage(), "ERROR");
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                jsException.printStackTrace();
                            } finally {
                                // The progress indicator ends and touch comes back even after an
                                // error message; a pending update request does that itself.
                                if (!actualizando) {
                                    onPostExecute();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            String json = null;
                            NetworkResponse errorResponse = error.networkResponse;
                            // Only a ServerError that carries a body is decoded, using the charset
                            // from the response headers, or UTF-8 when the headers give none.
                            if (error instanceof ServerError && errorResponse != null) {
                                try {
                                    json = new String(
                                            errorResponse.data,
                                            HttpHeaderParser.parseCharset(errorResponse.headers, "utf-8"));
                                    new JSONObject(json);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The user sees the Volley message prefixed with "Error"; when
                            // getMessage returns null, the fixed service-unavailable text is used
                            // instead.
                            String err = error.getMessage();
                            if (err == null) {
                                err = "servicio no disponible por el momento, intente m\u00e1s tarde";
                            }
                            mostrarMesage(UpdatePassword.this, "Error " + err, "ERROR");
                            onPostExecute();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }) {

                /** Passing some request headers* */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // Declares the JSON body sent by JsonObjectRequest as UTF-8.
                    headers.put("Content-Type", "application/json; charset=utf-8");

                    return headers;
                }
            };
            // One retry with backoff multiplier 1. Volley adds timeout times the multiplier to the
            // timeout before retrying, so if VALUE_TIME_OUT is T, the first attempt waits T and
            // the retry waits 2T.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Login.VALUE_TIME_OUT, 1, 1));
            getRequestQueue().add(jsObjRequest);

        } else {
            // The click handler already requires a non-empty new password, so this branch does not
            // run when the method is reached from the click.
            mostrarMesage(UpdatePassword.this, "Debe suministrar usuario y contrase"+Character.toString((char) 241)+"a", "INFO");
            onPostExecute();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }


    /**
     * Second step, called only from the login success path: posts the new password with
     * changePassword set to true and TOKEN_UPDATE. The target URL is read at call time from
     * url_rest_ws_cambiacontrasena rather than in onCreate.
     */
    private void procesarActualizado() {

        final String urlUpdate = Util.getProperty("url_rest_ws_cambiacontrasena" , getApplicationContext());



        onPreExecute();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        if (passwordNuevoBox.getText().length() > 0) {

            JSONObject parameters = new JSONObject();

            try {

                parameters.put("usuario", USR.getUid());
                // The new password is trimmed, and the same trimmed value is encrypted when the
                // change is stored. For example, " abc " is sent and saved as "abc".
                parameters.put("contrasena", passwordNuevoBox.getText().toString().trim());

                parameters.put("changePassword", true);
                parameters.put("appName", APP_NAME);
                parameters.put("token", TOKEN_UPDATE);
                parameters.put("ipRequest", getLocalIpAddress());

            } catch (JSONException e) {
                onPostExecute();
                e.printStackTrace();
            }

            JsonObjectRequest jsObjRequest = new JsonObjectRequest
                    (Request.Method.POST, urlUpdate, parameters, new Response.Listener<JSONObject>() {

                        // A normal JSON response is ignored; the result is decided only in the
                        // error listener below.
                        @Override
                        public void onResponse(JSONObject response) {


                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // El servicio responde el resultado por la ruta de error
                            if(error.toString().contains("Actualizado correctamente el usuario en LDAP")) {

                                // The new password is encrypted with eH, set on USR and persisted
                                // through setPreferenciaUsuario, so the saved credential matches
                                // the one just sent. This read has to happen before free() clears
                                // passwordNuevoBox.
                                USR.setUserpassword(eH.encrypt(passwordNuevoBox.getText().toString().trim()));
                                setPreferenciaUsuario(USR);

                                mostrarMesage(UpdatePassword.this, "Clave actualizada correctamente", "OK");
                                // Opens HomePrincipal, lifts the touch block, and only then clears
                                // the form references.
                                llamadoActivity(UpdatePassword.this, HomePrincipal.class);
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                free();
                            }else{
                                mostrarMesage(UpdatePassword.this, "El sistema no ha recibido respuesta del proceso, favor intente nuevamente", "ERROR");
                                onPostExecute();
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            }
                            // Runs after both branches, so the progress indicator is ended
                            // whichever message was shown.
                            onPostExecute();
                        }
                    }) {

                /** Passing some request headers* */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Login.VALUE_TIME_OUT, 1, 1));
            getRequestQueue().add(jsObjRequest);
        } else {
            // As in procesarLogin, the click handler's own checks mean this branch does not run on
            // the normal path.
            mostrarMesage(UpdatePassword.this, "Debe suministrar la clave", "INFO");
            onPostExecute();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }


    @Override
    public void onBackPressed() {
        // Back closes the drawer if it is open, otherwise it goes to the home screen and runs
        // free().
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            llamadoActivity(this, HomePrincipal.class);
            free();
        }
    }


    /**
     * Nulls the current and new password boxes and the button. passwordConfirmBox keeps its
     * reference.
     */
    private void free() {
        passwordBox = null;
        passwordNuevoBox = null;
        cardViewCambiarClave = null;
    }
}
