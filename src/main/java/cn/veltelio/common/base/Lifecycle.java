/*
 * Declares the Android activity lifecycle callbacks, plus activity-result, back-press and
 * new-intent hooks, for an implementing component to receive; onBackPressed reports its outcome as
 * a boolean.
 */
package cn.veltelio.common.base;

import android.content.Intent;

public abstract interface Lifecycle
{
  public abstract void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent);

  public abstract boolean onBackPressed();

  public abstract void onDestroy();

  public abstract void onNewIntent(Intent paramIntent);

  public abstract void onPause();

  public abstract void onResume();

  public abstract void onStart();

  public abstract void onStop();
}
