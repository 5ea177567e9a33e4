/*
 * Answers to a submission: AssessRepository reports success through onSubmitted with a ClassLevel
 * and any failure through onFailure with a message.
 */
package assesspage;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassLevel;

// Assessment hand-in
public interface AssessSubmitCallback {

    void onSubmitted(Object data);

    /**
     * The class level the server gives back for the answers.
     */
    void onError(ClassLevel response);

    void onFailure(String errorMessage);
}
