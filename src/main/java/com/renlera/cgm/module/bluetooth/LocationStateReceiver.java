/*
 * On a provider-change broadcast whose provider extra names GPS, posts an EventBusBean with the
 * provider-change event type and the provider name to the default EventBus. Other providers and
 * other actions are ignored.
 */
package com.renlera.cgm.module.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.renlera.cgm.base.bean.EventBusBean;

import org.greenrobot.eventbus.EventBus;

// 监听定位提供者变化，GPS变化时通过EventBus通知
public class LocationStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive (Context context, Intent intent){
        String action = intent.getAction();

        // Switching on a String throws NullPointerException when the intent carries no action.
        switch (action) {
            case "android.location.PROVIDERS_CHANGED"://定位提供者变化
                String locationProvider = intent.getStringExtra(LocationManager.EXTRA_PROVIDER_NAME);

                if (LocationManager.GPS_PROVIDER.equals(locationProvider)) {
                    sendLocationEvent(EventBusBean.EVENT_TYPE_LOCATION_PROVIDERS_CHANGED, locationProvider);
                }
                break;
        }
    }

    private void sendLocationEvent(int event) {
        // The one-argument form posts the event with an empty message.
        sendLocationEvent(event,"");
    }
    private void sendLocationEvent(int event,String msg) {
        EventBus.getDefault().post(new EventBusBean(event,msg));
    }
}
