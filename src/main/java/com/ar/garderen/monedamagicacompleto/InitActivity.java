package com.ar.garderen.monedamagicacompleto;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.ar.garderen.monedamagicacompleto.util.GetPremiumService;

import java.util.Calendar;
import java.util.Date;

public class InitActivity extends Activity {

    GetPremiumService premiumService;

    boolean isInitActivity=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_init);

        checkConsultaApp();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The flag keeps onStart from building a second service each time the activity returns to
        // the foreground.
        if (!isInitActivity){
            premiumService = new GetPremiumService(this);
            premiumService.init(this,true);
            isInitActivity=true;
        }
    }

    /**
     * Se ejecuta cuando cuando la activity es destruida o finalizada.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // onDestroy expects onStart to have set premiumService; any error from dispose is ignored.
        if (premiumService.mHelper != null) {
            try {
                premiumService.mHelper.dispose();
            } catch (Exception e) {
            }
        }
        premiumService.mHelper = null;
    }

    /**
     * Metodo que checka si se debe consultar o no la app
     * Se consulta cada 3 ingresos siempre y cuando no sea en el mismo dia desde el primer ingreso
     */
    private void checkConsultaApp(){

        Date today = new Date(System.currentTimeMillis());
        SharedPreferences prefe= PreferenceManager.getDefaultSharedPreferences(this);

        int qIngresos = prefe.getInt(Config.Q_INGRESOS, 0);
        // With no stored time, 0L is used, the epoch, which is never the same day as today.
        long timeFirstInit = prefe.getLong(Config.TIME_FIRT_INIT, 0L);
        Date firstInitDate = new Date(timeFirstInit);


        // We're using Calendar object to extract the year and the day of the year
        Calendar calendarHoy = Calendar.getInstance();
        Calendar calendarPrimero = Calendar.getInstance();
        calendarHoy.setTime(today);
        calendarPrimero.setTime(firstInitDate);


        // Both day of year and year must match; the day alone would repeat every year.
        boolean isMismoDia = calendarHoy.get (Calendar.DAY_OF_YEAR) == calendarPrimero.get (Calendar.DAY_OF_YEAR) &&
                calendarHoy.get (Calendar.YEAR) == calendarPrimero.get (Calendar.YEAR);

        SharedPreferences.Editor editor = prefe.edit();
        // Si es mayor a 0, es multiplo de 3 y es distinto de el primer dia del ingreso
        if (qIngresos > 0 && qIngresos % 3 == 0 && !isMismoDia) {
            editor.putBoolean(Config.IS_CONSULTAR_APP, true); //Agrega si debe consultar   o no la app
        } else {
            editor.putBoolean(Config.IS_CONSULTAR_APP, false); //Agrega si debe consultar   o no la app
        }

        if (qIngresos==0){
            //Agrega fecha del primer ingreso a la app
            editor.putLong(Config.TIME_FIRT_INIT, today.getTime()).apply();
        }

        qIngresos += 1;
        editor.putInt(Config.Q_INGRESOS, qIngresos);
        editor.commit();
    }
}
