/*
 * One login-history row: an auto id plus the user name, which the single-argument constructor sets
 * and getName returns.
 */
package model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A user name logged in with on the phone login, kept as login history. Stored through xUtils DbUtils (db.DbManager).
 */
@Table(name = "UserRecord")
public class UserRecord {
    /**
     * Neither constructor assigns the id and there is no setter, so only the database layer ever
     * fills it.
     */
    @Id
    private int id;
    private String name;

    /**
     * The no-argument constructor lets the database layer create rows by reflection when it reads
     * them.
     */
    public UserRecord() {
    }

    public UserRecord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
