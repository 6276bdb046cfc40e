/*
 * Checks how the screens open each other through Robolectric's record of started activities. It
 * covers the splash delay, the menu sending an unknown user to registration, registration saving
 * the user, each menu button and the back button. Registration and a direct Pasardatospost call
 * run against the in-memory server.
 */
package com.torsator.asir.proyecto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PantallasTest extends PruebaServidor {

    @Test
    public void laPresentacionAbreElMenuALosCincoSegundos() throws InterruptedException {
        Robolectric.buildActivity(SplashScreen.class).setup();
        // Nothing has opened after 4 seconds but the menu has after 6.5, so the splash hands over
        // between the two.
        Thread.sleep(4000);
        assertNull(siguiente());
        Thread.sleep(2500);
        seAbre(MainActivity.class);
    }

    @Test
    public void sinUsuarioGuardadoElMenuAbreElRegistro() {
        // No user is saved in this test, so the menu starts Registro.
        Robolectric.buildActivity(MainActivity.class).setup();
        seAbre(Registro.class);
    }

    @Test
    public void elRegistroGuardaElUsuarioYAbreElMenu() throws InterruptedException {
        // ana exists first, so asking for that name later gets the "already exists" toast.
        registrar("ana");
        Registro registro = Robolectric.buildActivity(Registro.class).setup().get();
        EditText nombre = registro.findViewById(R.id.etnombre);

        // A name with a space is rejected with a toast.
        nombre.setText("mi nombre");
        registro.onregistro(null);
        assertEquals(registro.getString(R.string.espacios), ShadowToast.getTextOfLatestToast());

        nombre.setText("ana");
        registro.onregistro(null);
        // Lets the name-check reply arrive; a taken name opens nothing.
        esperar(0);
        assertEquals(registro.getString(R.string.usuarioexiste), ShadowToast.getTextOfLatestToast());
        assertNull(siguiente());

        nombre.setText("beto");
        // beto is registered while the server is busy. His name and id 2, after ana's 1, are then
        // saved and the menu opens.
        sinEsperarAlServidor(() -> registro.onregistro(null));
        SharedPreferences preferencias = registro.getSharedPreferences("mispreferencias", Context.MODE_PRIVATE);
        assertEquals("beto", preferencias.getString("Usuario", null));
        assertEquals("2", preferencias.getString("ID", null));
        seAbre(MainActivity.class);

        // Sin servidor la respuesta es vacía, no la de la petición anterior
        Pasardatospost acceso = new Pasardatospost(registro);
        acceso.pasarrecivirdatos("nombre=ana", MainActivity.IP + "/validarregistro.php");
        pararServidor();
        assertEquals("", acceso.pasarrecivirdatos("nombre=ana", MainActivity.IP + "/obtenerid.php").toString());
    }

    @Test
    public void cadaBotonDelMenuAbreSuPantallaAlSegundo() throws InterruptedException {
        entrarComo("ana", "1");
        // Parallel arrays: button i must open screen i.
        int[] botones = {R.id.instrucciones, R.id.clasificacion, R.id.recuperar, R.id.juego};
        Class<?>[] pantallas = {Instrucciones.class, Clasificacion.class, Recuperar.class, Juego.class};
        for (int i = 0; i < botones.length; i++) {
            MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
            menu.findViewById(botones[i]).performClick();
            // The screen opens only after a one-second delay, not on the click itself.
            assertNull(siguiente());
            esperar(1);
            seAbre(pantallas[i]);
        }
    }

    @Test
    public void lasInstruccionesSeMuestranYVolverAbreElMenu() {
        Instrucciones instrucciones = Robolectric.buildActivity(Instrucciones.class).setup().get();
        TextView texto = instrucciones.findViewById(R.id.tvinstrucciones);
        assertEquals(instrucciones.getString(R.string.textoinstrucciones), texto.getText().toString());
        // Back runs Pantalla's override, which starts the menu.
        instrucciones.onBackPressed();
        seAbre(MainActivity.class);
    }
}
