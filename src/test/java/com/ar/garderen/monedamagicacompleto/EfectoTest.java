/*
 * Tests the static hand motion in Efecto: preparaSacarMoneda puts the index finger at x=-1000 and
 * clears isRetirada, then each sacaMonedaAccion call steps the finger by efecto_mano_velocidad,
 * forward until it passes the coin and backward after that. The speed and the flag are static, so
 * the speed is set before preparing and the flag carries over between calls.
 */
package com.ar.garderen.monedamagicacompleto;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EfectoTest {

    @Test
    public void theHandApproachesUntilItPassesTheCoinThenOnlyRetreats() {
        Efecto.efecto_mano_velocidad = 10;
        Mano mano = Efecto.preparaSacarMoneda(100, 50, 300, 500);
        assertEquals(-1000, mano.indicecoordX, 0);
        assertEquals(300, mano.indicecoordY, 0);
        assertEquals(500, mano.pulgarcoordY, 0);
        assertFalse(Efecto.isRetirada);

        // The finger's edge is 90% of its width: it turns when 90 + x passes 200 + 50.
        assertEquals(170, Efecto.sacaMonedaAccion(160, 200), 0);
        assertFalse(Efecto.isRetirada);
        // 160 + 90 = 250 is not past 250, so the finger steps on to 170; 161 + 90 = 251 is past
        // it, so the call turns without moving.
        assertEquals(161, Efecto.sacaMonedaAccion(161, 200), 0);
        assertTrue(Efecto.isRetirada);
        assertEquals(151, Efecto.sacaMonedaAccion(161, 200), 0);
        assertEquals(-10, Efecto.sacaMonedaAccion(0, 200), 0);

        Efecto.preparaSacarMoneda(100, 50, 300, 500);
        assertFalse(Efecto.isRetirada);
    }
}
