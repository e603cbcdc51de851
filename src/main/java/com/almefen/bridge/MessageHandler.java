/*
 * Handler that runs on the looper it was created on; a message with what 1 makes the voice engine
 * poll once, and other codes do nothing.
 */
package com.almefen.bridge;

import android.os.Handler;
import android.os.Message;

import com.tencent.gcloud.voice.GCloudVoiceEngine;

class MessageHandler extends Handler {
  final VoiceBridge bridge;

  MessageHandler(VoiceBridge bridge) {
    this.bridge = bridge;
  }

  @Override public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        GCloudVoiceEngine.getInstance().Poll();
        break;
    }
  }
}
