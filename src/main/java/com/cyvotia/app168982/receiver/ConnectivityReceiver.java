/*
 * Turns each connectivity broadcast into a connection state on the connection system from
 * SystemManager, and returns nothing to the broadcaster. Airplane mode is checked first and wins
 * over the broadcast's extras; otherwise the no-connectivity extra chooses between the two
 * remaining states.
 */
package com.cyvotia.app168982.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.systems.ConnectionSystem;
import com.cyvotia.app168982.systems.LogSystem;
import com.cyvotia.app168982.util.ConnectionUtils;

public class ConnectivityReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        ConnectionSystem manager  = SystemManager.getInstance().getConnectionSystem();
        
        // Tested before the intent's extras, so airplane mode is reported even when the broadcast
        // also flags no connectivity.
        boolean          airplane = ConnectionUtils.isAirplaneModeOn(context);
        // Outside airplane mode, a broadcast that reports no connectivity marks the state
        // NOT_CONNECTED, and any other marks it CONNECTED.
        if (airplane)
        {
            LogSystem.getLogger().info( "Airplane mode on" );
            manager.setConnectionState( ConnectionSystem.State.AIRPLANE_MODE );
        }
        else if (intent.getBooleanExtra( ConnectivityManager.EXTRA_NO_CONNECTIVITY, false ))
        {
            manager.setConnectionState( ConnectionSystem.State.NOT_CONNECTED );
        }
        else
        {
            // The extra defaults to false, so a broadcast that lacks it counts as connected.
            manager.setConnectionState( ConnectionSystem.State.CONNECTED );   
        }
    }
}
