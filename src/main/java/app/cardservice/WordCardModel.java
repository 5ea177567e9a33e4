/*
 * Declares the word card network requests; each takes the user token and reports its outcome
 * through the given WordCardListener rather than returning a value.
 */
package app.cardservice;

public interface WordCardModel {
    void requestWordCardRpt(String token, WordCardListener<Object> listener);

    void requestSavePlayWordCard(String token, WordCardListener<Object> listener);

    // 单词卡商品
    void requestCardProduct(String token, String genera, WordCardListener<Object> listener);

    // 单词列表
    void requestWordCardList(String token, WordCardListener<Object> listener);

    // 保存购买
    void requestSaveBuyCardProduct(String token, String orderId, String result, WordCardListener<Object> listener);
}
