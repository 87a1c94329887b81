/*
 * Background task that compares the installed version name with the one published in a remote
 * version JSON. When the two differ and the server demands it, the task shows a dialog that offers
 * only a store update or exit. doInBackground fetches the JSON off the main thread. onPostExecute
 * runs on the UI thread, reads the first version entry and builds the dialog from the held
 * Activity. Any parsing or lookup error is printed and the check ends without a dialog.
 */
package com.welviro.trivialsclusib.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.welviro.trivialsclusib.Utils.JsonParser;
import com.welviro.trivialsclusib.varGlobal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the installed version against the server and forces an update if required.
 * */
public class CheckHardUpdate extends AsyncTask<String, String, JSONObject> {

    // Progress Dialog
    private ProgressDialog pDialog;
    /**
     * Supplies the package manager, the package name and the dialog context, and is finished when
     * the user chooses to exit.
     */
    private Activity mActivity;

    public CheckHardUpdate(Activity myActivity) {
        mActivity = myActivity;
    }
    @Override
    protected void onPreExecute() {
        Log.d("versionAndroid", "lanzamos en pre execute");
    }

    /**
     * Downloads the version control JSON
     * */
    protected JSONObject doInBackground(String... args) {
        Log.d("versionAndroid", "lanzamos en backgroubnd");
        // Returns whatever the parser produces. If that is null, the first use in onPostExecute
        // throws and the generic catch absorbs it.
        return new JsonParser().getJSONFromUrl(varGlobal.URLCONTROLVERSION);
    }

    @Override
    protected void onPostExecute(final JSONObject json) {
        Log.d("versionAndroid", "lanzamos en post");
        Log.d("prueba","Login: Esta comprobando");
        try {

            PackageInfo pInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            String versionLocal = pInfo.versionName;
            Log.d("versionAndroid", "estoy aqui3");

            // Only the first entry of the version array is consulted. Its actual field is compared
            // with versionName, and its force field decides whether to block.
            JSONObject c = json.getJSONArray("version").getJSONObject(0);

            Log.d("versionAndroid", "onPostExecute: " + c.getString("actual"));

            Log.d("prueba","Login: Va a entrar en el dialog");
            // Exact string equality, so "1.2" and "1.2.0" count as different versions.
            if (versionLocal.equals(c.get("actual"))){

                Log.d("versionAndroid", "misma versión");
                Log.d("prueba","Login: Esta en dialog. Misma version");

            }else{

                Log.d("prueba","Login: Esta en dialog. Diferente version");
                Log.d("versionAndroid", "versión diferente");

                // Matches only a value equal to the string "true"; any other value just logs and
                // lets the app continue.
                if(c.get("force").equals("true")){

                    final DialogInterface.OnClickListener acceptListener =
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog,
                                                    final int which) {
                                    final String appPackageName = mActivity.getPackageName(); // getPackageName() from Context or Activity object
                                    try {
                                        // The market: scheme opens the store app. If no activity
                                        // handles it, ActivityNotFoundException falls back to the
                                        // store's web page for the same package.
                                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (ActivityNotFoundException anfe) {
                                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                }
                            };
                    final DialogInterface.OnClickListener cancelListener =
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog,
                                                    final int which) {
                                    mActivity.finish();
                                }
                            };

                    // Not cancelable, so the back key or an outside tap cannot dismiss it.
                    // Choosing update opens the store without finishing the Activity.
                    new AlertDialog.Builder(mActivity)
                            .setTitle("Nueva versión")
                            .setCancelable (false)
                            .setMessage("Para poder seguir disfrutando de los trivials, tienes que actualizar a la nueva versión que hemos hecho para ti.")
                            .setPositiveButton("Actualizar", acceptListener)
                            .setNegativeButton("Salir :(", cancelListener)
                            .show();
                }else{
                    Log.d("versionAndroid", "no forzamos");
                }
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }catch (Exception e) {

            e.printStackTrace();
        }


    }

}
