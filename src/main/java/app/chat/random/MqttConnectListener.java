/*
 * Receives the result of an MQTT connect attempt made for MsgService. On failure it tells the
 * service, then schedules a repeating alarm that restarts MsgService if a network is up, or asks
 * the service to check its connection if none is. On success it checks the connection, resets the
 * shared retry counter and subscribes to MsgService.topic. Both paths print and swallow any
 * exception.
 */
package app.chat.random;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elrevan.livevideocall.strangerchat.videocall.activities.random_msg.MsgService;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttConnectListener implements
    IMqttActionListener {

    public final MsgService service;

    public MqttConnectListener(final MsgService service) {
        this.service = service;
    }

    @Override
    public void onFailure(final IMqttToken asyncActionToken, final Throwable exception) {
        exception.printStackTrace();

        // The service is told of the failure before the retry is decided.
        service.handleConnectionFailure();

        // While the network is up, restart the service every 35 seconds
        try {
            final NetworkInfo activeNetwork = ((ConnectivityManager) service
                .getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                final AlarmManager alarmManager = (AlarmManager) service
                    .getSystemService(Context.ALARM_SERVICE);
                // Request code 0 and the same intent each time, so a later failure replaces the
                // earlier alarm instead of adding one. From target SDK 31 the PendingIntent needs a
                // mutability flag.
                final PendingIntent pendingIntent = PendingIntent.getService(
                    service, 0, new Intent(service, MsgService.class), PendingIntent.FLAG_IMMUTABLE);
                // RTC_WAKEUP wakes the device. For a failure at time t the service is started at
                // t+35 s, t+70 s and so on, until the same PendingIntent is cancelled.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    35000L + System.currentTimeMillis(), 35000L,
                    pendingIntent);
            } else {
                service.checkConnection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(final IMqttToken asyncActionToken) {
        try {
            service.checkConnection();
            // Resetting the static counter makes a later run of failures count from zero.
            MsgService.retryCount = 0;
            new MqttMessage().setQos(1);
            // QoS 1 asks the broker for at-least-once delivery on this topic.
            MsgService.instance.subscribe(MsgService.topic,
                1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
