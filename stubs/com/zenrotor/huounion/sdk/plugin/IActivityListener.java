// Stand-in for the union SDK's IActivityListener: the game's Activity events, handed on by the host.
package com.zenrotor.huounion.sdk.plugin;

import android.content.Intent;

public interface IActivityListener {

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
