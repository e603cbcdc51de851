/*
 * Adapts voice-recording results for the Unity bridge. It copies the error message and record type
 * into a JSON object, pairs that object with the error code, and sends it to Unity as "record".
 */
package com.jalveren.gamesdk.bridge;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.model.ResultBase;
import com.almefen.bridge.VoiceCallback;
import com.almefen.bridge.VoiceParams;

final class RecordCallback implements VoiceCallback {

    @Override
    public void onResult(VoiceParams voiceParams) {
        Log.w("pu->fyjsb", "onGvVoiceCallback: voiceResult->" + voiceParams.toString());
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("recordCallback", voiceParams.getErrMsg());
            jsonObject.put("recordType", voiceParams.getRecordType());
            ResultBase rb = new ResultBase(voiceParams.getErrCode(), jsonObject);
            FYJavaUnityBridge.callUnity(FYJavaUnityBridge.buildResult("record", rb));
        }catch (Exception err){
            err.printStackTrace();
            Log.w("pu->fyjsb", "onGvVoiceCallback: err->" + err.toString());
            ResultBase rb = new ResultBase(voiceParams.getErrCode(), "onGvVoiceCallback err");
            FYJavaUnityBridge.callUnity(FYJavaUnityBridge.buildResult("record", rb));
        }
    }
}
