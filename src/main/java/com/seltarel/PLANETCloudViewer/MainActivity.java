/*
 * Runs the login screen. It restores a remembered email and password from private preferences, and
 * on a Login click it checks the input and calls restApiTable.api_key("login", ...). On success it
 * stores or clears the remembered credentials, loads the reply into the application-wide
 * RestoreAllData and starts SecondActivity through Ganesh. The remembered password is sealed by
 * encryptPassword and opened by decryptPassword with an AES/GCM key held in the Android Keystore
 * under the alias PREF_USERPASSWORD. A static progress dialog is shown during each attempt, and
 * loginFlag blocks further attempts until a 2-second delayed reset runs.
 */
package com.seltarel.PLANETCloudViewer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Set while an attempt runs. Failed api results clear it at once, and a delayed handler clears
     * it 2 seconds after every attempt.
     */
    private Boolean loginFlag = false;
    /**
     * Static, so one dialog is shared. It is assigned at the end of onCreate, before any click can
     * reach the listener.
     */
    public static ProgressDialog mProgressDialog;
    TextView textView;
    EditText userNameText;
    EditText passWordText;
    SwitchCompat rememberBtn;
    CheckBox restoreFlag;

    /**
     * The Application object, which outlives this activity; login results are stored there.
     */
    private RestoreAllData global;

    private Handler btnClickHandler;

    @RequiresApi(api = Build.VERSION_CODES.O)
    @SuppressLint({"SetTextI18n", "WrongThread"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        textView = findViewById(R.id.text);
        userNameText = findViewById(R.id.username);
        passWordText = findViewById(R.id.password);
        rememberBtn = findViewById(R.id.rememberSwitchBtn);

        // The cast succeeds only when the app's Application object is a RestoreAllData.
        global = (RestoreAllData)super.getApplicationContext();

        // read from sharepreference
        SharedPreferences prefs = getSharedPreferences("NMSviewer", MODE_PRIVATE);
        // Missing keys fall back to "", so a first run shows empty fields.
        String restoredText = prefs.getString("PREF_USERACCOUNT", "");
        userNameText.setText(restoredText);
        restoredText = prefs.getString("PREF_USERPASSWORD", "");
        // decryptPassword turns "" or any unreadable stored value into "", so a lost key just
        // leaves the password field empty.
        passWordText.setText(decryptPassword(restoredText));

        // The switch shows the last choice, which is saved only after a successful login.
        Boolean savedSwitchStatus = prefs.getBoolean("PREF_RESTOREFLAG", false);
        rememberBtn.setChecked(savedSwitchStatus);

        setWindowStatusBarColor(this, R.color.black);

        // Signup link
        TextView txt = findViewById(R.id.signup);
        // LinkMovementMethod lets link spans in the text react to taps, and the underline covers
        // the whole text from 0 to its length.
        txt.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString content = new SpannableString(txt.getText());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        txt.setText(content);
        // forget password link
        txt = findViewById(R.id.text_forget_pwd);
        txt.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString content2 = new SpannableString(txt.getText());
        content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);
        txt.setText(content2);

        final Button button = findViewById(R.id.login);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while an attempt is still marked as running.
                if (!loginFlag) {
                    // The custom layout and transparent background are applied after show(), once
                    // the dialog's window exists.
                    mProgressDialog.show();
                    mProgressDialog.setContentView(R.layout.custom_dailog);
                    Objects.requireNonNull(mProgressDialog.getWindow())
                            .setBackgroundDrawableResource(android.R.color.transparent);
                    loginFlag = true;

                    // The button stays disabled while this handler runs its synchronous work, and
                    // is enabled again at its end.
                    final Button button = findViewById(R.id.login);
                    button.setEnabled(false);

                    restApiTable restApi = new restApiTable();

                    String userName = userNameText.getText().toString();
                    String passWord = passWordText.getText().toString();


                    try {
                        TextView tv = findViewById(R.id.result_message);
                        // Input is checked before any network call. A bad email and an empty
                        // password show the same message and leave loginFlag set until the delayed
                        // reset.
                        Boolean userNameCorrect = global.isEmailValid(userName);
                        if (!userNameCorrect) {
                            tv.setText("Invalid email or password.");
                            mProgressDialog.dismiss();



                        } else if ((passWord.length() == 0)) {
                            tv.setText("Invalid email or password.");
                            mProgressDialog.dismiss();
                        } else {
                            // Credentials go to the api as a JSON object with the keys userName
                            // and passWord.
                            JSONObject credentials = new JSONObject();
                            credentials.put("userName", userName);
                            credentials.put("passWord", passWord);
                            // The result picks the branch. Null is shown as a connection problem,
                            // "401", "404" and "500" as bad credentials, and any other string is
                            // parsed as the login JSON.
                            String result = restApi.api_key("login", credentials, null, null);

                            if (result == null) {
                                tv.setText("Please confirm internet connection.");
                                loginFlag = false;
                                mProgressDialog.dismiss();
                            } else if (result.equals("401")) {
                                tv.setText("Invalid email or password.");
                                loginFlag = false;
                                mProgressDialog.dismiss();
                            } else if (result.equals("404")) {
                                tv.setText("Invalid email or password.");
                                loginFlag = false;
                                mProgressDialog.dismiss();
                            } else if (result.equals("500")) {
                                tv.setText("Invalid email or password.");
                                loginFlag = false;
                                mProgressDialog.dismiss();
                            } else {
                                // set account
                                if (rememberBtn.isChecked()) {
                                    SharedPreferences.Editor editor = getSharedPreferences("NMSviewer", MODE_PRIVATE).edit();
                                    editor.putString("PREF_USERACCOUNT", userName);
                                    editor.apply();
                                    // encryptPassword returns "" when the keystore or cipher
                                    // fails, so in that case the remembered password is simply
                                    // empty.
                                    editor.putString("PREF_USERPASSWORD", encryptPassword(passWord));
                                    editor.apply();
                                    editor.putBoolean("PREF_RESTOREFLAG", true);
                                    editor.apply();
                                } else {
                                    // With the switch off, all three entries are reset to "" and
                                    // false, so the next start shows empty fields and the switch
                                    // off.
                                    SharedPreferences.Editor editor = getSharedPreferences("NMSviewer", MODE_PRIVATE).edit();
                                    editor.putString("PREF_USERACCOUNT", "");
                                    editor.apply();
                                    editor.putString("PREF_USERPASSWORD", "");
                                    editor.apply();
                                    editor.putBoolean("PREF_RESTOREFLAG", false);
                                    editor.apply();
                                }
                                tv.setText("");//reset error message

                                // The result must be a JSON object with a name field. Otherwise a
                                // JSONException skips the rest, including starting the next
                                // screen.
                                JSONObject jsonObject = new JSONObject(result);
                                global.deviceListUpdateToMappingTable(jsonObject);


                                // A second call with the key device_data gives the service URL,
                                // which is kept in the shared application object.
                                String url = restApi.api_key("device_data", null, null, null);
                                global.setServiceURL(url);

                                global.setEmailAccount(userName);
                                global.setAliasAccount(jsonObject.getString("name"));
                                // Proceeds to the next screen only after the account, alias and
                                // URL are stored, so SecondActivity finds them set.
                                Ganesh(v);
                            }
                        }
                    } catch (IOException | JSONException e) {
                        // IOException or JSONException from the api calls or parsing is only
                        // logged. The delayed reset below still clears the attempt state.
                        e.printStackTrace();
                    }

                    // Runs after every attempt, success or failure. After 2000 ms it clears
                    // loginFlag and dismisses the dialog, even if a branch already did.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loginFlag = false;
                            mProgressDialog.dismiss();
                        }
                    }, 2000);

                    // Re-enabled as soon as the synchronous work above ends. Until the delayed
                    // reset, loginFlag alone blocks new attempts.
                    button.setEnabled(true);

                }
            }
        });


        // setCancelable(false) keeps the back key from dismissing the dialog during an attempt.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
    }

    /**
     * The remembered password is kept in the preferences only as "iv:ciphertext", AES/GCM with a
     * key that stays in the Android Keystore. When the key cannot be had, nothing is kept.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static SecretKey rememberKey() throws GeneralSecurityException, IOException {
        // Loads the keystore and reuses the key under alias PREF_USERPASSWORD if it exists.
        // Otherwise it creates that key once, so every later encrypt and decrypt call uses the
        // same key.
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        if (keyStore.containsAlias("PREF_USERPASSWORD")) {
            return (SecretKey) keyStore.getKey("PREF_USERPASSWORD", null);
        }
        // The key is limited to GCM with no padding, matching the "AES/GCM/NoPadding" cipher that
        // both callers request.
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder("PREF_USERPASSWORD",
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }

    /**
     * Lets the cipher pick a fresh IV, then returns Base64 IV, a colon and Base64 ciphertext with
     * its tag. Base64 has no colon, and NO_WRAP adds no line breaks, so the colon stays the only
     * separator. Any keystore or cipher failure returns "".
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static String encryptPassword(String passWord) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, rememberKey());
            byte[] encrypted = cipher.doFinal(passWord.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":"
                    + Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IOException e) {
            return "";
        }
    }

    /** The remembered password, or "" when none is kept or it cannot be read back. */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static String decryptPassword(String stored) {
        // A value without exactly one colon, such as the "" default, splits into other than two
        // parts and returns "" without touching the keystore.
        String[] parts = stored.split(":");
        if (parts.length != 2) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // A tag length of 128 bits matches the GCM default used when encrypting. A wrong key,
            // a wrong IV or altered text makes doFinal throw, and bad Base64 throws
            // IllegalArgumentException; all of these return "".
            cipher.init(Cipher.DECRYPT_MODE, rememberKey(),
                    new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IOException | IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * Appends each string followed by the delimiter, then cuts off the final character. For
     * example, ["a","b"] with "," builds "a,b," and returns "a,b".
     */
    private static String convertStringArrayToString(String[] strArr, String delimiter) {
        StringBuilder sb = new StringBuilder();
        for (String str : strArr)
            sb.append(str).append(delimiter);
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Colors the status bar on API 21 and above. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for
     * setStatusBarColor to take effect, and any exception is only logged so styling never stops
     * the screen.
     */
    public static void setWindowStatusBarColor(Activity activity, int colorResId){
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(colorResId));
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Same steps for a dialog's window, taking resources from the dialog's context.
     */
    public static void setWindowStatusBarColor(Dialog dialog, int colorResId){
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = dialog.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(dialog.getContext().getResources().getColor(colorResId));
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Starts SecondActivity only when v is a Button whose text is exactly "Login"; a view that is
     * not a Button throws ClassCastException.
     */
    public void Ganesh(View v){
        if(((Button)v) .getText().toString().equals("Login")) {
            Intent intent = new Intent(this, SecondActivity.class);

           startActivity(intent);
        }
    }

    /**
     * Show_forget_pwd and Show_signup take a View so they fit the click-handler signature, and
     * each opens its web view screen.
     */
    public void Show_forget_pwd(View v){
        Intent intent = new Intent(this, WebViewForgetPwdActivity.class);
        startActivity(intent);
    }
    public void Show_signup(View v){
        Intent intent = new Intent(this, WebViewSignupActivity.class);
        startActivity(intent);
    }

    /**
     * These lifecycle overrides only call super and add no behavior.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

}
