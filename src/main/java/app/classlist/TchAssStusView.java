/*
 * Lists what a screen for choosing a class and its students must offer: showing a class choice
 * with its students, setting the class options from name and value lists, toasts from a resource
 * id or from text, and a loading indicator.
 */
package app.classlist;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.StudentProfile;

import java.util.List;

// Picking a class's students
public interface TchAssStusView {

    void showClassSelection(List<String> names, List<String> values, int selected, List<StudentProfile> studentProfileList, String clsId);

    void setClassOptions(List<String> names, List<String> values);

    void showToast(int sourceId);

    void showToast(String msg);

    void hideLoading();

    void showLoading();
}
