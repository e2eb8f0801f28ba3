// Stand-in for Firebase Cloud Messaging's service (com.google.firebase.messaging), served only as
// an AAR: the app overrides onMessageReceived / onNewToken; a test or the system delivers messages.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
