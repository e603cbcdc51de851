/*
 * Timer task that, on each run, posts a what-1 message to the bridge's handler, which moves each
 * poll onto that handler's looper thread.
 */
package com.almefen.bridge;

import android.os.Message;

import java.util.TimerTask;

class PollTask extends TimerTask {
  final VoiceBridge bridge;

  PollTask(VoiceBridge bridge) {
    this.bridge = bridge;
  }

  @Override
  public void run() {
    Message message = new Message();
    message.what = 1;
    bridge.handler.sendMessage(message);
  }
}
