package cyneno.acueducto.com.co.cyneno;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cyneno.acueducto.com.co.cyneno.dto.RegistroDTO;
import cyneno.acueducto.com.co.cyneno.templates.ActivityTemplate;

public class Register2 extends ActivityTemplate {

    //Recursos en activity
    EditText correoElectronicoBox, correoElectronicoConfirmBox, passwordBox, passwordConfirmBox;
    CardView cardViewSiguiente, cardViewRegresar;
    TextView loginLink, textViewSiguiente, textViewRegresar, textView_principal;

        //Variables para control de activity
    public RegistroDTO REGISTRODTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Typeface mibBoldFont = optenerEstiloFuente();
        setContentView(R.layout.activity_register2);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // This may be null when no DTO was passed. The boxes then start empty.
        this.REGISTRODTO = getREGISTRODTO();

        this.correoElectronicoBox = findViewById(R.id.correoElectronicoBox);
        this.correoElectronicoBox.setTypeface(mibBoldFont);
        this.correoElectronicoConfirmBox = findViewById(R.id.correoElectronicoConfirmBox);
        this.correoElectronicoConfirmBox.setTypeface(mibBoldFont);
        this.passwordBox = findViewById(R.id.passwordBox);
        this.passwordBox.setTypeface(mibBoldFont);
        this.passwordConfirmBox = findViewById(R.id.passwordConfirmBox);
        this.passwordConfirmBox.setTypeface(mibBoldFont);
        this.cardViewRegresar = findViewById(R.id.cardViewRegresar);
        this.cardViewSiguiente = findViewById(R.id.cardViewSiguiente);
        this.loginLink = findViewById(R.id.homeLink);
        this.loginLink.setTypeface(mibBoldFont);
        this.textViewSiguiente = findViewById(R.id.textViewSiguiente);
        this.textViewSiguiente.setTypeface(mibBoldFont);
        this.textViewRegresar = findViewById(R.id.textViewRegresar);
        this.textViewRegresar.setTypeface(mibBoldFont);

        this.cardViewSiguiente.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                procesarRegistroParte2();
            }
        });
        this.cardViewRegresar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                llamadoActivityConResgistroDTO(Register2.this,REGISTRODTO,Register.class);
                free();
            }
        });
        this.loginLink.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Register2.this,Login.class));
            }
        });

        //Carga los valores previamente capturados, si los hay
        if(REGISTRODTO!=null){
            // Both boxes of each pair get the stored value, so returning from part 3 passes the
            // match checks without retyping.
            this.correoElectronicoBox.setText(REGISTRODTO.getCorreoElectronico());
            this.correoElectronicoConfirmBox.setText(REGISTRODTO.getCorreoElectronico());
            this.passwordBox.setText(REGISTRODTO.getPassword());
            this.passwordConfirmBox.setText(REGISTRODTO.getPassword());
        }

        if(USR==null){
            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
        }
        setActivity(Register2.this);
    }

    /**
     * Tamaño mínimo 8 caracteres
     * Tamaño máximo 15
     * Al menos una letra mayúscula
     * Al menos una letra minucula
     * Al menos un dígito
     * No espacios en blanco.
     * Al menos 1 caracter especial
     * */
    private final String REG_XPRE = "^(?=.*\\d)" //must contains one digit from 0-9
            + "(?=.*[@#$%^&+=.|¬!¡'¿?\\-_,;:<>*])" //must contains one special symbol of the list
            + "(?=.*[0-9])"
            + "(?=.*[a-z])"
            + "(?=.*[A-Z])"
            + "(?=\\S+$)"          //no white spaces
            + ".{8,15}$";  //8 to 15 characters

    /**
     * Procesa el registro de la parte 2
     *
     * Requerimientos:
     * 1. Correo electronico --> Se requiere confirmar
     * 1. password --> Se requiere confirmar, ver estandar campo
     *      * Tamaño mínimo 8 caracteres
            * Tamaño máximo 15
            * Al menos una letra mayúscula
            * Al menos una letra minucula
            * Al menos un dígito
            * No espacios en blanco.
            * Al menos 1 caracter especial
     * */
    private void procesarRegistroParte2(){
        // onPostExecute in the finally block always closes what this call opens, whichever branch
        // ends the step.
        super.onPreExecute();
        try{
            // The checks run in order: emails equal, password pattern, passwords equal, then
            // required fields. The first failure shows its message and stops. Two empty email
            // boxes count as equal.
            if(String.valueOf(correoElectronicoBox.getText()).equals(String.valueOf(correoElectronicoConfirmBox.getText()))){
                // The pattern sees the password as typed, as the equality check and the stored
                // value do. For example, "Abcdef1#" (8 characters with a digit, a symbol and both
                // cases) passes, while any 16-character password or one with a space fails.
                if(this.validarExpresionRegular(REG_XPRE,this.passwordBox.getText().toString())){
                    if(String.valueOf(passwordBox.getText()).equals(String.valueOf(passwordConfirmBox.getText()))){
                        this.REGISTRODTO.setCorreoElectronico(String.valueOf(correoElectronicoBox.getText()));
                        // The email is also stored as the login.
                        this.REGISTRODTO.setLogin(String.valueOf(correoElectronicoBox.getText()));
                        this.REGISTRODTO.setPassword(String.valueOf(passwordBox.getText()));
                        //verificar que no haya campos vacios
                        if(verificarCamposObligatorios()){
                            // The hand-off comes before free(), which nulls REGISTRODTO.
                            this.llamadoActivityConResgistroDTO(Register2.this,REGISTRODTO,Register3.class);
                            free();
                        }else{
                            mostrarMesage(Register2.this,"Debe seleccionar todos los campos del formulario","INFO");
                        }
                    }else{
                        mostrarMesage(Register2.this,"Los campos de password no coinciden ","ERROR");
                    }
                }else{
                    mostrarMesage(Register2.this,"El password no cumple con el estandar:"
                            +"\nMinimo 8 caracteres"
                            +"\n"+"Maximo 15"+
                            "\n"+"Al menos una letra mayúscula"+
                            "\n"+"Al menos una letra minucula"+
                            "\n"+"Al menos un dígito" +
                            "\n"+"No espacios en blanco"+
                            "\n"+"Al menos 1 caracter especial",
                            "ERROR");
                }
            }else{
                mostrarMesage(Register2.this,"Los campos de correo no coinciden ","ERROR");
            }
        }catch(Exception e){
            // Any exception in the chain, such as a null DTO, shows this empty-fields message
            // instead of propagating.
            mostrarMesage(Register2.this,"No puede dejar campos vacios ","ERROR");
        }finally {
            super.onPostExecute();
        }
    }

    /**
     * Requerimientos: correo, login y password no vacios
     */
    private boolean verificarCamposObligatorios(){
        boolean result = false;
        boolean llenoCorreo = REGISTRODTO.getCorreoElectronico()!=null&&REGISTRODTO.getCorreoElectronico().length()>0;
        boolean llenoLogin = REGISTRODTO.getLogin()!=null&&REGISTRODTO.getLogin().length()>0;
        boolean llenoPassword = REGISTRODTO.getPassword()!=null&&REGISTRODTO.getPassword().length()>0;
        result = llenoCorreo && llenoLogin && llenoPassword;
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
     * Regresa a la parte 1 del registro enviando los datos capturados
     */
    @Override
    public void onBackPressed() {
        // There is no super call, so back always returns to part 1 carrying the current DTO.
        this.llamadoActivityConResgistroDTO(Register2.this,REGISTRODTO,Register.class);
        this.free();
    }

    /**
     * This must run after the hand-off, because it nulls REGISTRODTO and the views.
     */
    private void free(){
        this.REGISTRODTO = null;
        this.correoElectronicoBox = null;
        this.correoElectronicoConfirmBox = null;
        this.passwordBox = null;
        this.passwordConfirmBox = null;
        this.cardViewSiguiente = null;
        this.cardViewRegresar = null;
        this.loginLink = null;
  }
}
