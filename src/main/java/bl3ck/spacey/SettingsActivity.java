/*
 * Shows a phone settings screen where the user edits a caption text and picks a background tile,
 * stores the choices through Configuration, and sends them as messages to connected wearable
 * nodes. onCreate registers two receivers: a local one that answers a "sendConfig" request by
 * resending the stored configuration, and a system battery receiver that forwards the battery
 * level. onCreate then builds the Google API client, which onStart connects and onStop
 * disconnects. Every outgoing message goes through SendToDataLayerThread on "/message_path" and
 * uses the shared googleClient from a background thread. The selected tile name lives in
 * backgroundImageName between clicks.
 */
package bl3ck.spacey;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import bl3ck.spacey.utils.Configuration;
import bl3ck.spacey.utils.DisplayUtils;
import bl3ck.spacey.utils.StringUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

public class SettingsActivity extends Activity  implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Shared by every SendToDataLayerThread; built in onCreate, connected in onStart and
     * disconnected in onStop.
     */
    GoogleApiClient googleClient;

    private EditText text;

    /**
     * Always set from TEXT_COLOR_VALUE as a decimal string; Color.WHITE is the int -1, so the
     * stored value is "-1".
     */
    private String textColor;

    private BroadcastReceiver mBatInfoReceiver;

    private MessageReceiver messageReceiver;

    private String batteryTxt;

    private final int TEXT_COLOR_VALUE = Color.WHITE;

    private boolean mAlphaSliderEnabled = true;

    private static final String TAG = "SettingsActivity";

    private static int IMAGE_REQUEST_CODE = 0;

    /**
     * Name of the selected tile, used both as a view id name and as a drawable name; null until a
     * saved image is loaded or a tile is clicked.
     */
    private String backgroundImageName;

    private boolean is24HourFormat = false;

    /*********************
     * Activity Methods
     * ******************
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        //receiver for received messages
        IntentFilter messageFilter = new IntentFilter(Intent.ACTION_SEND);
        messageReceiver = new MessageReceiver();
        // Local broadcasts with action ACTION_SEND reach MessageReceiver; the matching unregister
        // is in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, messageFilter);

        //receiver to know the battery level
        mBatInfoReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context arg0, Intent intent) {
                final int level = intent.getIntExtra("level", 0);
                // Uses the same key=value; format as Configuration.toString, so level 57 gives
                // "battery=57;"; a missing extra gives "battery=0;".
                batteryTxt =  "battery" + "=" + String.valueOf(level) + ";";
                //send the battery level to the wearable
                new SendToDataLayerThread("/message_path", batteryTxt).start();
            }
        };
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // init only reads the stored configuration and sets up views, so it does not need
        // googleClient, which is built afterwards.
        init();

        //initialize the Google Wear API
        googleClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    /*********************
     * Activity Methods
     * ******************
     */
    private void init(){
        Button saveConfig = findViewById(R.id.saveConfig);
        saveConfig.setOnClickListener(this);

        // The constructor reads the stored file at once; if there is no file, every getter here
        // returns null.
        Configuration config = new Configuration(getApplicationContext());

        text = findViewById(R.id.text);
        text.setTypeface(Typeface.SERIF);
        if (StringUtils.isNotBlank(config.getText())){
            text.setText(config.getText());
        }else {
            // Default caption used when no non-blank text has been saved.
            text.setText("by " + this.getResources().getString(R.string.app_name));
        }

        textColor = String.valueOf(TEXT_COLOR_VALUE);

        // Loaded here and written back unchanged by save; nothing on this screen changes it.
        is24HourFormat = config.is24HourFormat();

        if (StringUtils.isNotBlank(config.getImage())) {
            backgroundImageName = config.getImage();
            // Shows the saved tile in its selected look before any click happens.
            selectUnselect(backgroundImageName, true);
        }

        // onClick casts the clicked tile's tag to String and uses it as backgroundImageName, so
        // each tag must name both the tile's view id and its drawable.
        final ImageView imgRosso = findViewById(R.id.rosso);
        imgRosso.setOnClickListener(this);

        final ImageView imgVerde = findViewById(R.id.verde);
        imgVerde.setOnClickListener(this);

        final ImageView imgBlu = findViewById(R.id.blu);
        imgBlu.setOnClickListener(this);

        final ImageView imgViola = findViewById(R.id.viola);
        imgViola.setOnClickListener(this);

        final ImageView imgArancione = findViewById(R.id.arancione);
        imgArancione.setOnClickListener(this);

        final ImageView imgBianco = findViewById(R.id.bianco);
        imgBianco.setOnClickListener(this);

        final ImageView imgGrigio = findViewById(R.id.grigio);
        imgGrigio.setOnClickListener(this);

        final ImageView imgMulti = findViewById(R.id.multi);
        imgMulti.setOnClickListener(this);
    }

    /**
     * Finds the tile view by id name and swaps its drawable; a selected tile uses the name plus
     * "_sel". For example, "blu" selected looks up id/blu and drawable/blu_sel, while deselected
     * it uses drawable/blu. A blank name or a missing drawable changes nothing.
     */
    private void selectUnselect(String bgName, boolean selected) {
        if (StringUtils.isNotBlank(bgName)){
            int resID = getResources().getIdentifier("id/" + bgName, null, getApplicationContext().getPackageName());
            String s = bgName;
            if (selected && resID != 0){
                s += "_sel";
            }
            int bgResID = getResources().getIdentifier("drawable/" + s, "drawable", getApplicationContext().getPackageName());
            if (bgResID != 0){
                Drawable backgroundDrawable = getResources().getDrawable(bgResID);
                ImageView img = findViewById(resID);
                img.setImageDrawable(backgroundDrawable);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The save button is handled separately; any other registered view is a background tile.
        if (R.id.saveConfig == v.getId()){
            if (save()){
                DisplayUtils.showMessage(this, R.string.configUpdated);
            }else {
                DisplayUtils.showMessage(this, R.string.configNotUpdated);
            }
        }else if(v != null){
            //deselect old
            selectUnselect(backgroundImageName, false);
            //select new
            backgroundImageName = (String)v.getTag();
            selectUnselect(backgroundImageName, true);
        }
    }

    /*********************
     * Settings Activity Methods
     * ******************
     */
    private boolean save(){
        Configuration config = new Configuration(getApplicationContext());
        // Takes the caption from the EditText at save time, so the latest edit is stored.
        config.setText(StringUtils.getValue(text.getEditableText()));
        textColor = String.valueOf(TEXT_COLOR_VALUE);
        config.setTextColor(textColor);
        config.setImage(backgroundImageName);
        config.set24HourFormat(is24HourFormat);
        // The configuration is sent to the wearable only if the file write succeeded.
        boolean saved = config.save();
        if (saved){
            // Example payload: "text=hello;textcolor=-1;image=blu;hour24=false;".
            String message = config.toString();
            //send a message to the wearable
            new SendToDataLayerThread("/message_path", message).start();
        }
        return saved;
    }


    /*****************************
     * Google Message Wear Methods
     * ***************************
     */
    @Override
    public void onConnected(Bundle connectionHint) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        //connect to your wearable
        googleClient.connect();
    }

    @Override
    protected void onStop() {
        if (googleClient != null && googleClient.isConnected()) {
            googleClient.disconnect();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the two registrations in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        unregisterReceiver(mBatInfoReceiver);
        super.onDestroy();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Runs off the UI thread because each await blocks until the API answers. Sends the message to
     * every node connected at that moment, so with no nodes nothing is sent. The result is only
     * logged.
     */
    class SendToDataLayerThread extends Thread {
        String path;
        String message;

        SendToDataLayerThread(String p, String msg) {
            path = p;
            message = msg;
        }

        @Override
        public void run() {
            NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(googleClient).await();
            for (Node node : nodes.getNodes()) {
                // The payload is the string's bytes in the platform default charset; the receiving
                // side must decode it the same way.
                MessageApi.SendMessageResult result = Wearable.MessageApi.sendMessage(googleClient, node.getId(), path, message.getBytes()).await();
                if (result.getStatus().isSuccess()) {
                    Log.v(TAG, "Message: {" + message + "} sent to: " + node.getDisplayName());
                }
                else {
                    // Log an error
                    Log.v(TAG, "Message: {" + message + "} not sent to: " + node.getDisplayName());
                }
            }
        }
    }

    /**
     * Replies only to messages that start with "sendConfig". It reloads the file, so it sends the
     * last saved settings and not unsaved edits on screen.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            Log.v(TAG, "Got Message: {" + message + "} ");
            try {
                if (StringUtils.isNotBlank(message) && message.startsWith("sendConfig")){
                    Configuration config = new Configuration(getApplicationContext());
                    String configToSend = config.toString();
                    new SendToDataLayerThread("/message_path", configToSend).start();
                }
                Log.d(TAG, "Message received [" + message + "]");
            }
            catch (Exception e) {
                Log.e(TAG, "Error getting message [" + message + "]: ", e);
            }
        }
    }

}
