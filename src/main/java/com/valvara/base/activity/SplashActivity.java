/*
 * Shows a splash background for three seconds and then hands control to
 * ActivityTrafficController.startApp. Before that, a database app creates and opens its database,
 * and Mobile Ads initialization starts with a completion listener that does nothing. The database
 * helper is opened and closed within the same creation call.
 */
package com.valvara.base.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.DbHelper;
import com.valvara.base.provider.DbQuery;
import com.valvara.base.util.Constants;
import com.valvara.base.vo.ApplicationDetails;

import java.io.IOException;

public class SplashActivity extends BaseActivity implements Constants {

    DbHelper dbHelper;

    @Override
    public void onCreation(Bundle savedInstanceState) {
        initUI();
    }

    private void initUI() {
        // dbHelper stays null when the app is not a database app, which is why the close below
        // sits behind the same check. An IOException is turned into an Error, which nothing here
        // catches, so startup ends.
        if (ApplicationDetails.isDatabaseApp()) {
            try {
                dbHelper = new DbHelper(this);
                dbHelper.createDb();
                dbHelper.openDb();
            } catch (IOException ioe) {
                throw new Error("Unable to create database");
            }
        }

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            
            public void onInitializationComplete(InitializationStatus status) {
                
            }
        });
        
        setDeviceDetailsAndSplashScreen();

        // show splash screen activity for 3 seconds
	    Handler handler= new Handler();
        // The Handler is bound to the calling thread's looper, so the start runs at least 3000 ms
        // later and only after this method has returned.
        handler.postDelayed(new Runnable() {
            public void run() {
                ActivityTrafficController.startApp(SplashActivity.this);

            }
        }, 3000); 
	    
        // This query and the close run synchronously now, before the delayed start can run; the
        // query's return value is not kept.
        if (ApplicationDetails.isDatabaseApp()) {
            DbQuery.getFirstTabList(SplashActivity.this);
            dbHelper.close();
        }
    }

    // set white background and load splash screen according to screen resolution
    public void setDeviceDetailsAndSplashScreen() {

        LinearLayout containerLayout = new LinearLayout(this);
        containerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(containerLayout);

        // if splash layout exist then set screen background
        int resId = getResources().getIdentifier("splash_screen",
                "drawable", getPackageName());

        // getIdentifier returns 0 when no drawable named splash_screen exists, which selects the
        // opaque white fallback.
        if (resId != 0) {
            containerLayout.setBackgroundDrawable(getResources().getDrawable(resId));
        } 
        else {
            // if not set white background
            containerLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
        }
    }

    /**
     * Building the content view again loads the background for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setDeviceDetailsAndSplashScreen();
    }
}
