/*
 * Shows the ranking screen, opening on the "victorias" ordering; each button swaps in a fresh
 * FragmentoClasificacion keyed "victorias" or "derrotas" through Pantalla.mostrar.
 */
package com.torsator.asir.proyecto;

import android.os.Bundle;
import android.view.View;

public class Clasificacion extends Pantalla {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clasificacion);
        mostrar(new FragmentoClasificacion(), "victorias");
    }

    public void onVictorias(View v) {
        mostrar(new FragmentoClasificacion(), "victorias");
    }

    public void onDerrotas(View v) {
        mostrar(new FragmentoClasificacion(), "derrotas");
    }
}
