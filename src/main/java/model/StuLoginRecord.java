/*
 * One login-history row: an auto id plus the class id text, which the single-argument constructor
 * sets and getName returns.
 */
package model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A class id a student logged in with, kept as login history. Stored through xUtils DbUtils (db.DbManager).
 */
@Table(name = "StuLoginRecord")
public class StuLoginRecord {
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
    public StuLoginRecord() {
    }

    public StuLoginRecord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
