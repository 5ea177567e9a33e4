/*
 * Lists the calls a reading screen makes into its presenter: lifecycle, selection, title and page
 * changes, answer checks and option toggling.
 */
package app.reading.request;

import model.ResourceInfo;

public interface ReadingPresenter {
    void showMessage(String message);

    void onViewCreated();

    void onResourceSelected(String model);

    void onUrlLoaded(String url);

    void onTitleSet(String title);

    void setOptionEnabled(int position, boolean enable);

    void onPageChanged(int page);

    void bindModel(ResourceInfo model);

    void onAnswerChecked(String answer, int position, String id);

    void onDestroy();

    void onResume();
}
