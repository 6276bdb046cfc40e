/*
 * Plays whole games through Juego activities against the fresh in-memory server of PruebaServidor.
 * pagina stands in for a second device where only one screen is needed. Each test registers its
 * users on an empty server, so user ids and game ids start at 1.
 */
package com.torsator.asir.proyecto;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class JuegoTest extends PruebaServidor {

    private static Juego abrir(String nombre, String id, String partida) {
        // The user is saved before the activity is built, so onCreate reads this ID; a null
        // partida starts a new game.
        entrarComo(nombre, id);
        return Robolectric.buildActivity(Juego.class, new Intent().putExtra("Partida", partida)).setup().get();
    }

    private static void numero(Juego juego, String numero) {
        ((EditText) juego.findViewById(R.id.etnumero)).setText(numero);
        // Types into the number field and clicks the send button, as a player would.
        juego.findViewById(R.id.enviar).performClick();
    }

    private static String texto(Juego juego, int id) {
        return ((TextView) juego.findViewById(id)).getText().toString();
    }

    @Test
    public void unaPartidaEnteraHastaQueUnoAcierta() throws InterruptedException {
        String ana = registrar("ana");
        String beto = registrar("beto");
        Juego juegoAna = abrir("ana", ana, null);
        // Alone in the game, ana only waits for a rival.
        numero(juegoAna, "42");
        assertEquals(juegoAna.getString(R.string.esperando), texto(juegoAna, R.id.tvestado));

        Juego juegoBeto = abrir("beto", beto, null);
        // beto joins ana's game, and the turn goes to ana, who opened it.
        numero(juegoBeto, "7");
        assertEquals(juegoBeto.getString(R.string.notificacionnoturno), texto(juegoBeto, R.id.tvestado));
        // Advancing 3 seconds fires ana's poll, which notices her turn.
        esperar(3);
        assertEquals(juegoAna.getString(R.string.notificacionturno), texto(juegoAna, R.id.tvestado));

        // beto's secret is 7, and 7 - 5 = 2 > 0, so the hint is mayor and the turn passes.
        numero(juegoAna, "5");
        assertEquals(juegoAna.getString(R.string.mayor, "5"), texto(juegoAna, R.id.tvpista));
        assertEquals(juegoAna.getString(R.string.notificacionnoturno), texto(juegoAna, R.id.tvestado));
        esperar(3);
        assertEquals(juegoBeto.getString(R.string.notificacionturno), texto(juegoBeto, R.id.tvestado));
        // ana's secret is 42, and 42 - 50 < 0 gives menor.
        numero(juegoBeto, "50");
        assertEquals(juegoBeto.getString(R.string.menor, "50"), texto(juegoBeto, R.id.tvpista));
        esperar(3);

        // 7 matches beto's number, so ana wins at once, and beto learns it on his next poll.
        numero(juegoAna, "7");
        assertEquals(juegoAna.getString(R.string.ganado), texto(juegoAna, R.id.tvestado));
        esperar(3);
        assertEquals(juegoBeto.getString(R.string.perdido), texto(juegoBeto, R.id.tvestado));
        // The ranking reply lists name, wins and losses for each user, most wins first.
        assertEquals("ana 1 0 beto 0 1", pagina("clasificacion.php", "clasificacion=victorias"));
    }

    @Test
    public void rendirseDaLaVictoriaAlRival() {
        String ana = registrar("ana");
        String beto = registrar("beto");
        Juego juego = abrir("ana", ana, null);
        numero(juego, "42");
        // beto joins the game directly on the server, with no screen of his own.
        pagina("nuevapartida.php", "idusuario=" + beto + "&numero=7");
        juego.findViewById(R.id.rendirse).performClick();
        assertEquals(juego.getString(R.string.perdido), texto(juego, R.id.tvestado));
        // As beto sees it: two players, no turn after the end, his 7, ana's 42, and himself as
        // winner.
        assertEquals("2 -1 7 42 " + beto, pagina("estadopartida.php", "idpartida=1&idusuario=" + beto));
        assertEquals("beto 1 0 ana 0 1", pagina("clasificacion.php", "clasificacion=victorias"));
    }

    @Test
    public void unaPartidaRecuperadaSigueDondeEstaba() throws InterruptedException {
        String ana = registrar("ana");
        String beto = registrar("beto");
        // Built on the server only: ana opens, beto joins with the turn on ana, and ana passes the
        // turn to beto.
        String partida = pagina("nuevapartida.php", "idusuario=" + ana + "&numero=42");
        pagina("nuevapartida.php", "idusuario=" + beto + "&numero=7");
        pagina("pasarturno.php", "idpartida=" + partida + "&idusuario=" + ana);

        // Opening with the game id reads the state at once, so the turn message needs no wait.
        Juego juego = abrir("beto", beto, partida);
        assertEquals(juego.getString(R.string.notificacionturno), texto(juego, R.id.tvestado));
        // beto's own 7 came from the server, so 40 is taken as a guess: 42 - 40 > 0 gives mayor.
        numero(juego, "40");
        assertEquals(juego.getString(R.string.mayor, "40"), texto(juego, R.id.tvpista));
        // ana hands the turn back, and the poll after 3 seconds lets beto guess again.
        pagina("pasarturno.php", "idpartida=" + partida + "&idusuario=" + ana);
        esperar(3);
        numero(juego, "42");
        assertEquals(juego.getString(R.string.ganado), texto(juego, R.id.tvestado));
    }

    @Test
    public void unCampoVacioOFueraDeTurnoNoCambiaNada() {
        String ana = registrar("ana");
        Juego juego = abrir("ana", ana, null);
        // An empty field only shows a toast; the status text stays as it was.
        numero(juego, "");
        assertEquals(juego.getString(R.string.numerovacio), ShadowToast.getTextOfLatestToast());
        assertEquals(juego.getString(R.string.introducenumero), texto(juego, R.id.tvestado));

        numero(juego, "42");
        // Alone in the game, ana does not hold the turn, so 5 is refused as out of turn.
        numero(juego, "5");
        assertEquals(juego.getString(R.string.noturno), ShadowToast.getTextOfLatestToast());
        // The server still holds only ana's 42: one player, no turn, no rival number, no winner.
        assertEquals("1 -1 42 -1 -1", pagina("estadopartida.php", "idpartida=1&idusuario=" + ana));
    }
}
