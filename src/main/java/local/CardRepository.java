/*
 * Static reads and writes of word cards in the shared xUtils database. Both operations create the
 * WordCard table first, so they also work on a database that does not have it yet.
 */
package local;

import com.lidroid.xutils.exception.DbException;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCard;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import db.DbManager;

import java.util.List;

/**
 * Local store of the word cards and their study counts (xUtils table of WordCard).
 */
public class CardRepository {

    public static List<WordCard> queryAll() {
        try {
            DbManager.getDb().createTableIfNotExist(WordCard.class);
            return DbManager.getDb().findAll(WordCard.class);
        } catch (DbException e) {
            LogUtils.e("CardRepository queryAll " + e.getMessage());
            return null;
        }
    }

    /**
     * A null list is ignored. Cards are saved one at a time with saveOrUpdate, and the first
     * exception ends the loop at the failing card and is only logged.
     */
    public static void saveAll(List<WordCard> cards) {
        if (cards == null) {
            return;
        }
        try {
            DbManager.getDb().createTableIfNotExist(WordCard.class);
            for (WordCard card : cards) {
                DbManager.getDb().saveOrUpdate(card);
            }
        } catch (DbException e) {
            LogUtils.e("CardRepository saveAll " + e.getMessage());
        }
    }
}
