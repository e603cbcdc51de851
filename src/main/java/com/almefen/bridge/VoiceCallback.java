/*
 * Receives each bridge result as the request's VoiceParams, with errCode and errMsg set.
 */
package com.almefen.bridge;

public interface VoiceCallback {
  void onResult(VoiceParams voiceParams);
}
