/*
 * Immutable pair of a contact's user id and display name, set once by the constructor and only
 * read afterwards.
 */
package contact;

/**
 * A chat contact as the contact picker lists it.
 */
public class ContactItem {
    private String userId;
    private String name;

    public ContactItem(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
