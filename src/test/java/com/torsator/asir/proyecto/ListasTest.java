/*
 * Checks the two list screens against the in-memory server: the ranking table in both orderings,
 * and the unfinished-games lists for each turn along with the Juego launch from them. Games are
 * set up directly through pagina. esperar and sinEsperarAlServidor let the background replies
 * reach the views.
 */
package com.torsator.asir.proyecto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ListasTest extends PruebaServidor {

    /**
     * Flattens the table to one string, with cells separated by spaces and each four-cell row
     * closed by "|", as in "1 beto 1 0|".
     */
    private static String tabla(Clasificacion clasificacion) {
        TableLayout tabla = clasificacion.findViewById(R.id.tablaclasificacion);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tabla.getChildCount(); i++) {
            TableRow fila = (TableRow) tabla.getChildAt(i);
            for (int j = 0; j < fila.getChildCount(); j++) {
                sb.append(((TextView) fila.getChildAt(j)).getText()).append(j < 3 ? " " : "|");
            }
        }
        return sb.toString();
    }

    @Test
    public void laClasificacionOrdenaPorVictoriasYPorDerrotas() throws InterruptedException {
        String ana = registrar("ana");
        String beto = registrar("beto");
        registrar("carla");
        // beto gana una partida a ana
        String partida = pagina("nuevapartida.php", "idusuario=" + ana + "&numero=3");
        pagina("nuevapartida.php", "idusuario=" + beto + "&numero=8");
        pagina("finpartida.php", "idpartida=" + partida + "&idusuario=" + beto + "&rendicion=false");

        Clasificacion clasificacion = Robolectric.buildActivity(Clasificacion.class).setup().get();
        // Lets the ranking request made when the screen opened arrive and fill the table.
        esperar(0);
        assertEquals("# Usuario Victorias Derrotas|1 beto 1 0|2 ana 0 1|3 carla 0 0|", tabla(clasificacion));
        // The losses button must return while the server is busy, and the table is refilled once
        // the reply arrives.
        sinEsperarAlServidor(() -> clasificacion.findViewById(R.id.derrotas).performClick());
        // Ordered by losses, ana leads; beto and carla tie at zero and keep their registration
        // order.
        assertEquals("# Usuario Victorias Derrotas|1 ana 0 1|2 beto 1 0|3 carla 0 0|", tabla(clasificacion));
    }

    @Test
    public void lasPartidasSinTerminarSeListanPorTurnoYAbrenElJuego() throws InterruptedException {
        String ana = registrar("ana");
        String beto = registrar("beto");
        String carla = registrar("carla");
        // partida 1: le toca a ana; partida 2: le toca a carla
        pagina("nuevapartida.php", "idusuario=" + ana + "&numero=3");
        pagina("nuevapartida.php", "idusuario=" + beto + "&numero=8");
        pagina("nuevapartida.php", "idusuario=" + carla + "&numero=5");
        pagina("nuevapartida.php", "idusuario=" + ana + "&numero=6");
        entrarComo("ana", ana);

        Recuperar recuperar = Robolectric.buildActivity(Recuperar.class).setup().get();
        esperar(0);
        ListView lista = recuperar.findViewById(R.id.listaturnojugador);
        // Only game 1 is waiting on ana.
        assertEquals(1, lista.getCount());
        assertEquals("Partida 1 contra beto", lista.getItemAtPosition(0));

        sinEsperarAlServidor(() -> recuperar.findViewById(R.id.suturno).performClick());
        lista = recuperar.findViewById(R.id.listaturnojugador);
        assertEquals("Partida 2 contra carla", lista.getItemAtPosition(0));
        // Clicking an entry opens Juego with that game's id as the "Partida" extra, which Juego
        // uses to resume it.
        shadowOf(lista).performItemClick(0);
        assertEquals("2", seAbre(Juego.class).getStringExtra("Partida"));
    }
}
