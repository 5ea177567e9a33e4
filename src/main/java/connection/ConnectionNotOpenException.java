/*
 * Unchecked exception that the connection wrappers throw when they are used after release or
 * without a connection.
 */
package connection;

public class ConnectionNotOpenException extends IllegalStateException {
    private static final long serialVersionUID = 5868657401162844497L;
}
