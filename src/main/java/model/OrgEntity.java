/*
 * xUtils table row of one organisation login entry: an id key and the entered name.
 */
package model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * An organisation (group) id entered on the organisation login, kept as login history. Stored through xUtils DbUtils (db.DbManager).
 */
@Table(name = "OrgEntity")
public class OrgEntity {
    /**
     * The table key; neither constructor sets it, so it stays 0 in a newly built object.
     */
    @Id
    private int id;
    private String name;

    public OrgEntity() {
    }

    public OrgEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
