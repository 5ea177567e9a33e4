/*
 * Uploads recorded voice over HTTP on a dedicated audio-priority thread. start stores the
 * VoiceUploader and posts a connect message. sendVoices queues byte chunks into a
 * ByteQueueInputStream that the uploader reads from, and finishRecognition ends that stream, sends
 * the request and copies the response fields into the results map. Messages run in posting order
 * on the one worker thread, so start must be called before the other two. Outcomes, including
 * errors wrapped as SDKError, are read through getResults and isConnected.
 */
package app.speech;

import android.os.HandlerThread;
import android.os.Message;

import com.unisound.edu.oraleval.sdk.sep15.SDKError;
import com.unisound.edu.oraleval.sdk.sep15.utils.LogBuffer;
import com.unisound.edu.oraleval.sdk.sep15.utils.ByteQueueInputStream;

import app.renrinia.VoiceUploader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpSpeechHandler extends LooperHandler {

    // message codes handled on the worker thread
    private static final int MSG_CONNECT = 1;
    private static final int MSG_FINISH_VOICE = 2;
    private static final int MSG_SEND_VOICE = 3;
    private static final int MSG_STOP = 4;

    /**
     * The map is written on the worker thread and read by callers on other threads, hence a
     * concurrent map. Its keys are isconnected, exception, url, code, error and result.
     */
    ConcurrentHashMap<String, Object> results = new ConcurrentHashMap<>(3);

    private final String serverUrl;
    private VoiceUploader client;
    /**
     * Created only after a successful open; it stays null if the connect failed.
     */
    ByteQueueInputStream voiceBuffer;
    private HandlerThread thread;

    public HttpSpeechHandler(String serverUrl) {
        super(new WorkerThread("http"));
        this.serverUrl = serverUrl;
        this.thread = getThread();
    }

    /**
     * Quits the looper at once, which drops any queued messages, then closes the client on the
     * calling thread.
     */
    public void stop(){
        thread.quit();
        release();
    }
    public void start(VoiceUploader client){
        this.client=client;
        sendEmptyMessage(MSG_CONNECT);
    }

    @Override
    public void handleMessage(Message msg) {
        LogBuffer.ONE.i("HTTP-Thread", "to handle " + msg.what);
        switch (msg.what) {
            case MSG_SEND_VOICE:
                // Voice is copied into the buffer only while isEof() is false.
                if (this.voiceBuffer != null && !this.voiceBuffer.isEof()) {
                    int count = 0;
                    // msg.obj is the list passed to sendVoices; count only totals the bytes for
                    // the log line.
                    for(byte[] i : (List<byte[]>)msg.obj) {
                        this.voiceBuffer.append(i,0,i.length);
                        count += i.length;
                    }

                    LogBuffer.ONE.i("HTTP-Thread", "send " + count + " bytes voices to buffer");
                }
                break;
            case MSG_FINISH_VOICE:
                // The buffer is ended before connect and writeBody so the upload takes the voice
                // gathered so far. Without a buffer (the connect failed) there is nothing to send.
                if (this.voiceBuffer == null) {
                    break;
                }
                this.voiceBuffer.markEof();

                // Each step records its failure as a Network SDKError: -7 for connect, -9 for
                // writing the body and -8 for reading the response. A failure ends the handling of
                // this message.
                try {
                    client.connect();
                }catch (Exception ex){
                    results.put("exception",new SDKError(SDKError.Category.Network, -7, ex));
                    break;
                }

                try {
                    client.writeBody();
                    client.closeRequestStream();
                }catch (Exception ex){
                    results.put("exception",new SDKError(SDKError.Category.Network, -9, ex));
                    break;
                }

                try{
                    // Only keys present in the response are copied, so a missing session ID or
                    // status code leaves that results entry unset.
                    HashMap<Integer,Object> resp=client.readResponse();
                    if (resp.get(VoiceUploader.KEY_SESSION_ID)!= null) {
                        LogBuffer.ONE.i("HTTP-Thread", "url:" + resp.get(VoiceUploader.KEY_SESSION_ID));
                        results.put("url", resp.get(VoiceUploader.KEY_SESSION_ID));
                    }
                    if (resp.get(VoiceUploader.KEY_RESPONSE_CODE)!=null) {
                        LogBuffer.ONE.i("HTTP-Thread", "http status code:" + resp.get(VoiceUploader.KEY_RESPONSE_CODE));
                        results.put("code", resp.get(VoiceUploader.KEY_RESPONSE_CODE));
                    }
                    if (resp.get(VoiceUploader.RESULT_TEXT)!=null) {
                        LogBuffer.ONE.i("HTTP-Thread", "error msg:" + resp.get(VoiceUploader.RESULT_TEXT));
                        results.put("error", resp.get(VoiceUploader.RESULT_TEXT));
                    }
                    if (resp.get(VoiceUploader.RESULT_JSON)!=null) {
                        LogBuffer.ONE.i("HTTP-Thread", "result:" + resp.get(VoiceUploader.RESULT_JSON));
                        results.put("result", resp.get(VoiceUploader.RESULT_JSON));
                    }

                }catch (Exception ex){
                    results.put("exception",new SDKError(SDKError.Category.Network,-8,ex));
                }

                break;
            case MSG_CONNECT:
                try{
                    client.open(serverUrl);
                    results.put("isconnected",true);
                    // The buffer is created only after open succeeds and is then handed to the
                    // client as its voice source. Voice sent before this point is dropped by the
                    // MSG_SEND_VOICE check.
                    voiceBuffer = new ByteQueueInputStream();
                    client.setVoiceSource(voiceBuffer);
                }catch (Exception ex){
                    results.put("exception",new SDKError(SDKError.Category.Network, -7, ex));
                    results.put("isconnected",false);
                    // On open failure the client is closed and isconnected is set to false.
                    // voiceBuffer stays null, so later voice and finish messages do nothing.
                    release();
                }

                break;
            case MSG_STOP:
                release();
                thread.quit();
                break;
            default:
                LogBuffer.ONE.w("HTTP-Thread", "unhandled message:" + msg.what);
                break;
        }
    }

    /**
     * Close errors are swallowed, so the stop and failure paths can both call this.
     */
    private void release() {
        try{
            client.close();
        }catch (Exception ex){
        }
    }
    public Map<String, Object> getResults(){
        return results;
    }

    public boolean isConnected() {
        // Returns false until a connect message has run and succeeded, because a missing key is
        // not equal to TRUE.
        return Boolean.TRUE.equals(results.get("isconnected"));
    }

    public void sendVoices(List<byte[]> vs) {
        // The list object itself is queued, so any later change the caller makes to it is seen
        // when the message is handled.
        this.obtainMessage(MSG_SEND_VOICE, vs).sendToTarget();
    }
    public void finishRecognition(){
        this.sendEmptyMessage(MSG_FINISH_VOICE);
    }
}
