// Stand-in for the game's launcher activity: the game that loads the SDKs. It shows one line of
// text, hands every lifecycle call to the channel the way the publishing framework does, and
// starts the host (stub.Host), which inits XData and the channel.
package stub;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import cn.dallevan.base.adapter.IActivityLifeCycle;

/**
 * Builds and inits the Host in onCreate before any forwarding, since life() reads
 * host.channel().lifeCycle() on each call and skips the call when that is null; pause, stop and
 * destroy go to the channel before super, the rest after it, and onNewIntent stores the intent
 * with setIntent first.
 */
public class GameActivity extends Activity {
    public Host host;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("game");
        setContentView(text);
        host = new Host(this);
        host.init();
        if (life() != null) {
            life().onCreate(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (life() != null) {
            life().onStart(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (life() != null) {
            life().onRestart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (life() != null) {
            life().onResume(this);
        }
    }

    @Override
    protected void onPause() {
        if (life() != null) {
            life().onPause(this);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (life() != null) {
            life().onStop(this);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (life() != null) {
            life().onDestroy(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (life() != null) {
            life().onNewIntent(this, intent);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (life() != null) {
            life().onSaveInstanceState(this, outState);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (life() != null) {
            life().onConfigurationChanged(this, newConfig);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (life() != null) {
            life().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /** The channel's lifecycle forwarding, there once the channel has inited. */
    private IActivityLifeCycle life() {
        return host.channel().lifeCycle();
    }
}
