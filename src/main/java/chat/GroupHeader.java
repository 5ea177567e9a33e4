/*
 * Holds the name and icon of one header row; only the name has a getter.
 */
package chat;

/**
 * Header row of the teacher's class panel: a class (or the groups / applications section).
 */
public class GroupHeader {
    private String name;
    private String icon;

    public GroupHeader(String name, String icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }
}
