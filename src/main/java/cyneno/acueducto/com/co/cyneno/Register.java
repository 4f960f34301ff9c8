/*
 * Runs the first step of a sign-up flow: the user picks a document type and a billing zone from
 * two spinners, types document number, names and mobile number, and moves on carrying a
 * RegistroDTO. Each spinner listener turns the chosen label into a code string, "1" to "3" or "0"
 * for the placeholder, kept in fields that procesarRegistroParte1 checks and then copies into
 * REGISTRODTO together with the text boxes. When a DTO is handed back from another screen,
 * onCreate refills the spinners and boxes from it. Going forward or back passes the DTO to the
 * next activity, and free then clears the fields.
 */
package cyneno.acueducto.com.co.cyneno;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cyneno.acueducto.com.co.cyneno.dto.RegistroDTO;
import cyneno.acueducto.com.co.cyneno.model.MySpinnerAdapter;
import cyneno.acueducto.com.co.cyneno.templates.ActivityTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * Parte 1 del registro.
 *
 * Al cambiar el tipo de documento, si este es NIT se oculta el campo de apellidos y el campo
 * de nombres pide la razón social; caso contrario, se muestran ambos campos de nombre y apellido.
 *
 * Valores codificados de los selectores:
 * - Tipo de documento [TipoDocumento]
 *  Codigo Descripcion
 *  1 C.C
 *  2 C.E
 *  3 N.I.T
 *
 * - Zona de facturación [ciudad]
 *  Codigo Descripcion
 *  1 Bogotá
 *  2 Gachancipá
 *  3 Soacha
 * */

public class Register extends ActivityTemplate {

    //Recursos en activity
    Spinner tipoDocumentoChoise, ciudadChoise;
    EditText numDocumentoBox;
    EditText nombresBox;
    EditText   apellidosBox;
    EditText numCelularBox;
    CardView cardViewSiguiente;
    TextView loginLink, textViewSiguiente, textView_principal;


    //Variables para control de activity
    String tipoDocumentoSelected, ciudadSelected;
    /**
     * Spinner indexes; because the placeholder label sits at index 0, the index of each real entry
     * equals its code (for example "Nit" is at index 3 and has code "3").
     */
    int        tipoDocumentoPositionSelected, ciudadPositionSelected;

    /**
     * Carries the values entered in this step to the next activity and back; null until onCreate
     * either loads it or creates an empty one.
     */
    public RegistroDTO REGISTRODTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Typeface mibBoldFont = optenerEstiloFuente();
        setContentView(R.layout.activity_register);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //elementos visuales
        this.tipoDocumentoChoise = findViewById(R.id.tipoDocumentoChoise);
        this.ciudadChoise = findViewById(R.id.ciudadChoise);

        this.numDocumentoBox = findViewById(R.id.numDocumentoBox);
        this.numDocumentoBox.setTypeface(mibBoldFont);
        this.nombresBox = findViewById(R.id.nombresBox);
        this.nombresBox.setTypeface(mibBoldFont);
        // Shared by nombresBox and apellidosBox. Returning "" rejects the whole inserted chunk, so
        // pasting "Ana1" inserts nothing and shows an error, while returning null keeps the input
        // unchanged; letters and spaces pass.
        InputFilter nameFilter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetter(source.charAt(i)) && source.charAt(i) != ' ') {
                        mostrarMesage(Register.this,"El campo nombre no puede contener caracteres especiales","ERROR");
                        return "";
                    }
                }
                return null;
            }
        };

        this.nombresBox.setFilters(new InputFilter[] { nameFilter });

        this.apellidosBox = findViewById(R.id.apellidosBox);
        this.apellidosBox.setTypeface(mibBoldFont);
        this.apellidosBox.setFilters(new InputFilter[] { nameFilter });

        this.numDocumentoBox.setTypeface(mibBoldFont);
        this.numDocumentoBox.setTypeface(mibBoldFont);
        this.numCelularBox = findViewById(R.id.numCelularBox);
        this.numDocumentoBox.setTypeface(mibBoldFont);
        this.numCelularBox.setTypeface(mibBoldFont);
        this.cardViewSiguiente = findViewById(R.id.cardViewSiguiente);
        this.loginLink = findViewById(R.id.homeLink);
        this.loginLink.setTypeface(mibBoldFont);
        this.textViewSiguiente = findViewById(R.id.textViewSiguiente);
        this.textViewSiguiente.setTypeface(mibBoldFont);

        //inicializando spinner
        //Lista de selecccionables
        List<String> tipoDocumentoList = new ArrayList<String>();
        tipoDocumentoList.add("Tipo de documento");
        tipoDocumentoList.add("C"+'é'+"dula de ciudadania");//1
        tipoDocumentoList.add("Cedula de extranjer"+'í'+"a"); //2
        tipoDocumentoList.add("Nit"); //3

        List<String> ciudadList = new ArrayList<String>();
        ciudadList.add("Zona facturaci"+'ó'+"n");
        ciudadList.add("Bogot"+'á'); //1
        ciudadList.add("Gachancip"+'á'); //2
        ciudadList.add("Soacha"); //3

        //Creando el adaptador
        MySpinnerAdapter dataAdapter = new MySpinnerAdapter(this,
                android.R.layout.simple_spinner_dropdown_item ,tipoDocumentoList);

        tipoDocumentoChoise.setAdapter(dataAdapter);
        // The code is derived from the label text, so each case string must match the list entry
        // exactly; a label that matches no case, such as the placeholder, gives "0".
        tipoDocumentoChoise.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                tipoDocumentoPositionSelected = position;
                tipoDocumentoSelected = adapterView.getItemAtPosition(position).toString();
                switch(adapterView.getItemAtPosition(position).toString()){
                    case "C"+'é'+"dula de ciudadania": //1
                        tipoDocumentoSelected = "1";
                        break;
                    case "Nit":
                        tipoDocumentoSelected = "3";
                        break;
                    case "Cedula de extranjer"+'í'+"a":
                        tipoDocumentoSelected = "2";
                        break;

                    default:
                        tipoDocumentoSelected = "0";
                        break;
                }
                //modificando interfaz para cada caso
                try{
                    //Si es 3 = nit, no se piden apellidos sino la razon social
                    if(tipoDocumentoSelected.equals("3")){
                        apellidosBox.setVisibility(View.INVISIBLE);
                        nombresBox.setHint("Razón Social Empresa");
                    }else{
                        apellidosBox.setVisibility(View.VISIBLE);
                        nombresBox.setHint("Nombres");
                    }
                }catch(NullPointerException npe){
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                mostrarMesage(Register.this,"Debe seleccionar un tipo de documento","INFO");
            }
        });

        //Creando el adaptador
        MySpinnerAdapter dataAdapterCiudad = new MySpinnerAdapter(this,
                android.R.layout.simple_spinner_dropdown_item ,ciudadList);

        // Same label-to-code mapping for billing zone: selecting "Soacha" at index 3 gives "3",
        // and the placeholder gives "0".
        ciudadChoise.setAdapter(dataAdapterCiudad);
        ciudadChoise.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                ciudadPositionSelected = position;
                switch(adapterView.getItemAtPosition(position).toString()){
                    case "Bogot"+'á':
                        ciudadSelected = "1";
                        break;
                    case "Gachancip"+'á':
                        ciudadSelected = "2";
                        break;

                    case "Soacha":
                        ciudadSelected = "3";
                        break;


                    default:
                        ciudadSelected = "0";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                mostrarMesage(Register.this,"Debe seleccionar una ciudad","INFO");
            }
        });

        //Para cuando se requiera cargar valores previamente capturados al click de btn regreso
        //Inicializando selectores
        REGISTRODTO = getREGISTRODTO();
        // Restored codes are used directly as spinner positions, which works because code n sits
        // at index n; the item listeners then work out the code strings again from the selected
        // labels.
        if(REGISTRODTO!=null){
            tipoDocumentoPositionSelected = Integer.parseInt(REGISTRODTO.getTipoDocumento());
            ciudadPositionSelected = Integer.parseInt(REGISTRODTO.getCiudad());
            tipoDocumentoChoise.setSelection(tipoDocumentoPositionSelected);
            ciudadChoise.setSelection(ciudadPositionSelected);
            numDocumentoBox.setText(REGISTRODTO.getNumDocumento());
            nombresBox.setText(REGISTRODTO.getNombres());
            apellidosBox.setText(REGISTRODTO.getApellidos());
            numCelularBox.setText(REGISTRODTO.getNumCelular());
        }else{
            // An empty DTO is created so procesarRegistroParte1 can fill it even on a first visit.
            REGISTRODTO = new RegistroDTO();
        }

        this.cardViewSiguiente.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Tras el paso a la parte 2 o a Login (free) la pantalla ya no atiende el boton
                if (!isFinishing()) {
                    procesarRegistroParte1();
                }
            }
        });

        this.loginLink.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Opens Login without passing the DTO, unlike the back key, which hands the
                // entered data to Login.
                startActivity(new Intent(Register.this,Login.class));
            }
        });

        // With no logged-in USR the toolbar title is blanked.
        if(USR==null){
            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
        }
        setActivity(Register.this);
    }

    /**
     * Procesa el registro de la parte 1:
     * Tipo Documento, Zona facturacion, Numero documento, Nombres/RazonSocial,
     * Apellidos (si es nit no debe pedirlo) y Celular.
     * Si los campos obligatorios estan completos se continua con la parte 2.
     * */
    private void procesarRegistroParte1(){
        // Both selections are checked before any text is read, so a "0" code stops processing and
        // shows only the first missing item.
        if(this.tipoDocumentoSelected.equals("0")){
            mostrarMesage(Register.this,"Debe seleccionar documento","INFO");
        }else{
            if(this.ciudadSelected.equals("0")){
                mostrarMesage(Register.this,"Debe seleccionar zona facturación","INFO");
            }else{
                // onPreExecute and onPostExecute wrap the copy and check, and the closing call
                // also runs on the failure branch.
                super.onPreExecute();
                //una vez se seleccionan a tipo de documento y zona de facturacion
                this.REGISTRODTO.setTipoDocumento(tipoDocumentoSelected);
                this.REGISTRODTO.setCiudad(ciudadSelected);
                this.REGISTRODTO.setNumDocumento(String.valueOf(numDocumentoBox.getText()));
                this.REGISTRODTO.setNombres(String.valueOf(nombresBox.getText()));
                this.REGISTRODTO.setApellidos(String.valueOf(apellidosBox.getText()));
                this.REGISTRODTO.setNumCelular(String.valueOf(numCelularBox.getText()));

                //verificar que no haya campos vacios
                if( verificarCamposObligatorios() ){
                    // The DTO is handed to Register2 before free sets REGISTRODTO to null.
                    this.llamadoActivityConResgistroDTO(Register.this,this.REGISTRODTO,Register2.class);
                    free();
                }else{
                    mostrarMesage(Register.this,"Debe seleccionar todos los campos del formulario","INFO");
                }
                super.onPostExecute();
            }
        }
    }

    /**
     * Requerimientos: todos los campos; Apellidos solo si no es tipo de documento 3
     */
    private boolean verificarCamposObligatorios(){
        // Each flag is true only for a non-null, non-empty string; whitespace counts as filled.
        // Example: tipo "3", all other fields set and apellidos "" gives true; the same input with
        // tipo "1" gives false.
        boolean result = true;
        boolean llenoNumCelular = REGISTRODTO.getNumCelular()!=null&&REGISTRODTO.getNumCelular().length()>0;
        boolean llenoTipoDocumento = REGISTRODTO.getTipoDocumento()!=null&&REGISTRODTO.getTipoDocumento().length()>0;
        boolean llenoCiudad = REGISTRODTO.getCiudad()!=null&&REGISTRODTO.getCiudad().length()>0;
        boolean llenoNumDocumento = REGISTRODTO.getNumDocumento()!=null&&REGISTRODTO.getNumDocumento().length()>0;
        boolean llenoNombres = REGISTRODTO.getNombres()!=null&&REGISTRODTO.getNombres().length()>0;
        boolean llenoApellidos = REGISTRODTO.getApellidos()!=null&&REGISTRODTO.getApellidos().length()>0;
        // Every field must be filled; Apellidos is not asked for NIT ("3").
        result = llenoNumCelular && llenoTipoDocumento && llenoCiudad && llenoNumDocumento && llenoNombres;
        // Uses the spinner field, not the DTO copy; both hold the same value after
        // procesarRegistroParte1 copies it.
        if(!this.tipoDocumentoSelected.equals("3")){
            result = result && llenoApellidos;
        }
        return result;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_pp;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    /**
     * Regresa a Login enviando los datos del registro
     */
    @Override
    public void onBackPressed() {
        // The DTO, possibly holding partial input, is sent to Login before free clears it, so
        // reversing these two calls would send null.
        this.llamadoActivityConResgistroDTO(Register.this,REGISTRODTO,Login.class);
        this.free();
    }

    /**
     * Drops the references to the DTO, views and selected codes once the screen hands off. The
     * spinner positions, textViewSiguiente and textView_principal keep their values.
     */
    private void free(){
        this.REGISTRODTO = null;
        this.tipoDocumentoChoise = null;
        this.ciudadChoise = null;
        this.numDocumentoBox = null;
        this.nombresBox = null;
        this.apellidosBox = null;
        this.numCelularBox = null;
        this.cardViewSiguiente = null;
        this.loginLink = null;
        this.tipoDocumentoSelected = null;
        this.ciudadSelected = null;
    }
}
