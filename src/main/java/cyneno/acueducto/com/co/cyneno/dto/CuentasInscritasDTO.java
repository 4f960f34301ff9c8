package cyneno.acueducto.com.co.cyneno.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Lista de las cuentas contrato inscritas, una fila por cuenta.
 */
public class CuentasInscritasDTO implements Serializable {

    private List<RowItem> list;

    public List<RowItem> getList() {
        return list;
    }

    public void setList(List<RowItem> list) {
        this.list = list;
    }
}
