/*
 * Extends the oral evaluation SDK interface with what an evaluation run reads: context, app key,
 * user id, core type, retry limit, start configuration, callback and audio path. It also adds a
 * handler factory and reset and quit operations.
 */
package oraleval;

import android.content.Context;
import android.os.Handler;

import com.unisound.edu.oraleval.sdk.sep15.IOralEvalSDK;
import com.unisound.edu.oraleval.sdk.sep15.OralEvalSDKFactory;

public interface EvalContext extends IOralEvalSDK {

    Context getContext();

    String getAppKey();

    String getUserId();

    String getCoreType();

    int getMaxRetries();

    OralEvalSDKFactory.StartConfig getStartConfig();

    void reset();

    ICallback getCallback();

    String getAudioPath();

    Handler createHandler(String name, OralEvalMessageHandler msgHandler);

    void quit();

}
